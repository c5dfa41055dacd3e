/*
 * Adds or edits a second-level examine category, with a name and detail text, under a parent
 * `ExamineItem`. `start` puts the parent under "parentUuid" and an optional child under "BEAN".
 * `initData` reads both extras and observes the view model's add and edit results. `initView`
 * wires a character counter and prefills the form in edit mode. Save branches on whether a child
 * was passed. Edit sends the parent and child uuids, while add takes the project uuid from stored
 * preferences. Success posts `RefreshExamineChildItemEvent`, and after an edit also
 * `OnExamineItemSelect`, then closes the screen.
 */
package com.obvetro.supervisor.ui.workbench

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import app.base.AppContextWrapper
import app.event.RefreshExamineChildItemEvent
import app.event.OnExamineItemSelect
import app.util.MoShiUtils
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.viewmodel.ExamineItemChildViewModel
import kotlinx.android.synthetic.main.workbench_activity_examine_item_add_next.*
import org.greenrobot.eventbus.EventBus

/**
 * 新增、修改 二级审查类目
 * 传[mItemBean] 的属性时 为修改，否在为新增
 */
class ExamineItemChildAddActivity : BaseToolBarViewModelActivity<ExamineItemChildViewModel>() {
    companion object {
        fun start(context: Context, parentItem:ExamineItem,item: ExamineChildItem?) {
            Intent(context, ExamineItemChildAddActivity::class.java).apply {
                // The "parentUuid" key carries the whole parent `ExamineItem`, not just its uuid,
                // and `initData` reads it back with the same key.
                putExtra("parentUuid",parentItem)
                if (item != null) {
                    putExtra("BEAN", item)
                }
                context.startActivity(this)
            }
        }
    }

    //父类目
    private var mParentItem:ExamineItem?= null
    //子类目实体
    private  var mItemBean:ExamineChildItem? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // The watcher is added before the edit-mode prefill below, so that `setText` also updates
        // the counter.
        editItemDetail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val size = editItemDetail.text.toString().length
                // Shows the current length against 300, e.g. 42 characters gives "42/300".
                txtLength.text="$size/300"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mParentItem?.apply {
            txtLastItem.text = this.name
        }

        // A non-null child switches the title and fills both fields with its stored values.
        mItemBean?.apply {
            setToolbarTitle("修改子类目")
            editItemName.setText(this.name)
            editItemDetail.setText(this.content)
        }

    }

    private fun onEditSuccess(msg: String) {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
        //通知刷新
        EventBus.getDefault().post(RefreshExamineChildItemEvent())

        //同步修改后的数据并通知更新UI
        mParentItem?.let {
            // Copies the submitted text into the in-memory child so `OnExamineItemSelect`
            // receivers see the new values. This runs only when a parent exists, and stores the
            // full name even when the view model received "" for an unchanged one.
            mItemBean?.name=editItemName.text.toString()
            mItemBean?.content=editItemDetail.text.toString()
            EventBus.getDefault().post(OnExamineItemSelect(it,mItemBean))
        }
        finish()
    }

    private fun onAddSuccess(msg: String) {
        Toast.makeText(this, "新增成功", Toast.LENGTH_SHORT).show()
        //通知刷新
        EventBus.getDefault().post(RefreshExamineChildItemEvent())
        finish()
    }

    override fun initData() {
        super.initData()
        intent?.apply {
            // The nullable casts give null for a missing extra, but throw if the extra holds
            // another type.
            mParentItem = getSerializableExtra("parentUuid") as ExamineItem?
            mItemBean = getSerializableExtra("BEAN") as ExamineChildItem?
        }
        mViewModel.mExamineChildItemEditLiveData.observe(this){
            onEditSuccess(it)
        }
        mViewModel.mExamineChildItemAddLiveData.observe(this){
            onAddSuccess(it)
        }

    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.workbench_item_child_add_title)
    }

    override fun onToolbarTxtRightClick() {
        // The child's presence selects edit, and its absence falls through to the add branch in
        // `run`.
        mItemBean?.let {
            // Only an empty name is rejected; whitespace-only names pass this check.
            if (editItemName.text.toString().isEmpty()){
                Toast.makeText(this, "请填写类目名称", Toast.LENGTH_SHORT).show();return
            }
            val name = editItemName.text.toString()

            mViewModel.editExamineChildItem(
                //父类目id
                mParentItem?.uuid ?: "",
                //子类目id
                it.uuid,
                //名称，未修改时传""
                if (name == it.name) "" else name
                    //内容
                ,editItemDetail.text.toString()
            )

        } ?: run {
            if (editItemName.text.toString().isEmpty()){
                Toast.makeText(this, "请填写类目名称", Toast.LENGTH_SHORT).show();return
            }
            // Reads the chosen project as JSON stored under "CheckProject"; a missing or blank
            // value leaves `project` null and sends "" as the project uuid.
            val projectJson = AppContextWrapper.getInstance().getSharedPreferences("CheckProject",0).getString("CheckProject","")?:""
            val project = if (projectJson.isBlank()) null else MoShiUtils.getMoShiAdapter(MyProjectList::class.java).fromJson(projectJson)
            // Both fields are sent as typed, so an empty detail is sent as "".
            mViewModel.addExamineChildItem(
                //项目uuid
                project?.projectUuid ?: "",
                //父类目
                mParentItem?.uuid ?: "",
                //名称  内容
                editItemName.text.toString(), editItemDetail.text.toString()
            )
        }
    }

    override fun setToolbarTextRightText(): String {
        return resources.getString(R.string.save)
    }
    override fun providerVMClass() =
        ExamineItemChildViewModel::class.java

    override fun getLayoutId() = R.layout.workbench_activity_examine_item_add_next
}
