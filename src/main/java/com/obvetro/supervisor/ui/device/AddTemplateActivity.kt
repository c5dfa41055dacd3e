/*
 * Builds and saves a new custom template. The list starts with three preset field rows plus one
 * blank row. Users add rows with the add button and delete a row by clicking a child view in it.
 * The save menu item checks four text inputs, turns the non-blank row titles and the three named
 * entries into a JSON list, and passes that list with the template name to
 * DeviceViewModel.saveTemplate. When templateSaveLiveData emits, the screen posts
 * TemplateSavedEvent, shows a success toast and closes.
 */
package com.obvetro.supervisor.ui.device

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.AddTemplateEntity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.model.bean.TemplateJsonItem
import com.obvetro.supervisor.ui.adapter.AddTemplateAdapter
import com.obvetro.supervisor.viewmodel.DeviceViewModel
import app.event.TemplateSavedEvent
import app.util.MoShiUtils
import com.squareup.moshi.Types
import kotlinx.android.synthetic.main.activity_add_template.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 新增自定义模板
 */
class AddTemplateActivity : BaseToolBarViewModelActivity<DeviceViewModel>() {

    private lateinit var mAdapter: AddTemplateAdapter

    override fun getLayoutId() = R.layout.activity_add_template

    override fun getToolbarTitle() = "新增自定义模板"

    override fun setToolbarMenu(): List<ToolBarMenu> {
        return mutableListOf(
            ToolBarMenu(1, getString(R.string.save))
        )
    }

    /**
     * The checks run in order: template name, certificate, proof, then document. The first blank
     * one shows its toast and returns, so nothing is saved.
     */
    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        val certificateName = editCertificateName.text.toString()
        val proveName = editProveName.text.toString()
        val docName = editDocName.text.toString()
        val templateName = editTemplateName.text.toString()
        if (templateName.isBlank()){
            Toast.makeText(this, "请输入模板名称", Toast.LENGTH_SHORT).show()
            return
        }
        if (certificateName.isBlank()) {
            Toast.makeText(this, "请输入资格证名称", Toast.LENGTH_SHORT).show()
            return
        }
        if (proveName.isBlank()) {
            Toast.makeText(this, "请输入证明名称", Toast.LENGTH_SHORT).show()
            return
        }

        if (docName.isBlank()) {
            Toast.makeText(this, "请输入文档名称", Toast.LENGTH_SHORT).show()
            return
        }
        val jsonItems = mutableListOf<TemplateJsonItem>()
        //类型（1-自定义字段；2-资格证；3-证明；4-文档）
        val customData = mAdapter.data.filter { !it.title.isBlank() }
        customData.map { it.title }.forEach {
            jsonItems.add(TemplateJsonItem(1, it))
        }
        jsonItems.add(TemplateJsonItem(2, certificateName))
        jsonItems.add(TemplateJsonItem(3, proveName))
        jsonItems.add(TemplateJsonItem(4, docName))

        try {
            val type = Types.newParameterizedType(List::class.java, TemplateJsonItem::class.java)
            val adapter = MoShiUtils.getMoShiBuilder()
                .adapter<List<TemplateJsonItem>>(type)
            // A null result from toJson becomes an empty string before it is passed to
            // saveTemplate.
            val json = adapter.toJson(jsonItems)?: ""
            mViewModel.saveTemplate(templateName, json)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun providerVMClass() = DeviceViewModel::class.java

    override fun initData() {
        super.initData()
        mViewModel.templateSaveLiveData.observe(this){
            EventBus.getDefault().post(TemplateSavedEvent())
            Toast.makeText(this, "模板保存成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun initView() {
        super.initView()
        mAdapter = AddTemplateAdapter().apply {
            val data = mutableListOf(
                AddTemplateEntity("设备名称", false),
                AddTemplateEntity("设备编号", false),
                AddTemplateEntity("所在位置", false),)
            // The no-argument entry adds one empty row that is ready for input.
            data.add(AddTemplateEntity())
            setNewData(data)
        }
        imgQuestion.onClick {

        }
        rlAddItem.onClick {
            mAdapter.addData(AddTemplateEntity())
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recyclerView)

        // A click on any child view removes the whole row at the position the adapter reports.
        mAdapter.setOnItemChildClickListener { adapter, _, position ->
            mAdapter.remove(position)
        }
    }

    companion object {
        fun start(context: Context) {
            AnkoInternals.internalStartActivity(context, AddTemplateActivity::class.java, emptyArray())
        }
    }
}
