/*
 * Screen for creating or renaming an examine type, depending on whether an ExamineItem arrives in
 * the launching intent. The right toolbar action reads the typed name and either adds it under the
 * project stored in preferences or edits the existing item by uuid, both through the view model.
 * The view model's add and edit LiveData then drive one shared finish path: post a change event,
 * show a toast and close.
 */
package com.obvetro.supervisor.ui.workbench

import android.content.Context
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.base.AppContextWrapper
import app.common.util.Otherwise
import app.common.util.ValueHolder
import app.event.ExamineTypeChangedEvent
import app.util.MoShiUtils
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.viewmodel.ExamineTypeViewModel
import org.greenrobot.eventbus.EventBus

class ExamineTypeAddActivity :
    BaseToolBarViewModelActivity<ExamineTypeViewModel>() {

    companion object {
        /**
         * A null bean leaves the extra out, so the screen opens in add mode; a non-null bean opens
         * edit mode for that item.
         */
        fun start(context: Context, bean: ExamineItem?) {
            val intent = Intent(context, ExamineTypeAddActivity::class.java)
            if (bean != null) {
                intent.putExtra("bean", bean)
            }
            context.startActivity(intent)
        }
    }

    private var mExamineType: ExamineItem? = null

    override fun getLayoutId(): Int = 2131492923

    override fun getToolbarTitle(): String = "添加新检查类型"

    override fun setToolbarTextRightText(): String = getString(2131820825)

    override fun onToolbarTxtRightClick() {
        val name = findViewById<AppCompatEditText>(R.id.editItemName).text.toString()
        // isBlank also rejects whitespace-only input, but an accepted name is sent untrimmed.
        if (name.isBlank()) {
            Toast.makeText(this, "请输入检查类型", Toast.LENGTH_SHORT).show()
            return
        }
        val item = mExamineType
        if (item == null) {
            // The currently selected project is stored as JSON in preferences
            val json = AppContextWrapper.context
                .getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
                .getString("CheckProject", "") ?: ""
            // A blank stored value yields a null project without parsing; any other value goes to
            // the Moshi adapter.
            val flag = if (json.isBlank()) ValueHolder<MyProjectList?>(null) else Otherwise
            val project = when (flag) {
                is Otherwise -> MoShiUtils.adapter(MyProjectList::class.java).fromJson(json)
                is ValueHolder<*> -> flag.data as MyProjectList?
                else -> throw IllegalAccessException()
            }
            // With no stored project, or JSON that parses to null, the type is added under an
            // empty project uuid.
            mViewModel.addExamineType(project?.projectUuid ?: "", name)
        } else {
            mViewModel.editExamineType(item.uuid, name)
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.txtTypeName).text = "检查类型"
        // The existing name is only filled in if initData has already read the extra into
        // mExamineType.
        val item = mExamineType
        if (item == null) {
            setToolbarTitle("添加新检查类型")
        } else {
            setToolbarTitle("修改新检查类型")
            findViewById<AppCompatEditText>(R.id.editItemName).setText(item.name)
        }
    }

    override fun initData() {
        super.initData()
        // Stays null when the intent has no bean, which keeps the screen in add mode.
        mExamineType = intent?.getSerializableExtra("bean") as ExamineItem?
        mViewModel.mExamineTypeEditLiveData.observe(this) {
            onUpdateSuccess(it)
        }
        mViewModel.mExamineTypeAddLiveData.observe(this) {
            onAddSuccess(it)
        }
    }

    override fun providerVMClass(): Class<ExamineTypeViewModel> =
        ExamineTypeViewModel::class.java

    private fun onAddSuccess(result: String) {
        // Subscribers receive the event before the screen finishes.
        EventBus.getDefault().post(ExamineTypeChangedEvent())
        Toast.makeText(this, "新增成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun onUpdateSuccess(result: String) {
        EventBus.getDefault().post(ExamineTypeChangedEvent())
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
        finish()
    }

}
