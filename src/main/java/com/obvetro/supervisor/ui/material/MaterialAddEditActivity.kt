/*
 * Shows one material record as a form of ten text fields, used to add, edit or only view it
 * depending on the extras. initData reads the uuid, the edit flag and the project uuid from the
 * extras; the title, the save menu, field enabling and the detail request all depend on these
 * values. A loaded detail fills the fields in the order of the fields list, and saving reads them
 * back in that same order. Saving then sends either an add with the project uuid or an edit with
 * the material uuid. Both successful saves post OnMaterialChangeEvent, show a message and close
 * the screen.
 */
package com.obvetro.supervisor.ui.material

import android.content.Context
import android.widget.EditText
import android.widget.Toast
import app.base.ActivityStack
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.OnMaterialChangeEvent
import com.obvetro.supervisor.model.bean.MaterialDetailBean
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.viewmodel.MaterialViewModel
import kotlinx.android.synthetic.main.activity_material_add_edit.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 材料标识：新增(从项目列表进入，带 PROJECT_UUID/PROJEDCT_NAME)、编辑或查看(带材料uuid)
 */
class MaterialAddEditActivity : BaseToolBarViewModelActivity<MaterialViewModel>() {

    /**
     * Blank means a new material; otherwise it is the record that is loaded and edited.
     */
    private var mUuid = ""
    /**
     * Defaults to true when the extra is absent, so a screen opened without CAN_EDIT is editable.
     */
    private var mCanEdit = true
    private var mProjectUuid = ""

    /**
     * A getter, so the list is rebuilt from the current views on each access; its order is the
     * index order that setDetail and the save handler depend on.
     */
    private val fields: List<EditText>
        get() = listOf(
            editName, editModel, editBatchNo, editInTime, editInNumber, editProducers,
            editCertificateNo, editUse, editConclusion, editAccepter
        )

    override fun getLayoutId() = R.layout.activity_material_add_edit

    /**
     * Example: no uuid gives 新增材料 even when mCanEdit is false; a uuid with mCanEdit false gives
     * 材料详情.
     */
    override fun getToolbarTitle() = when {
        mUuid.isBlank() -> "新增材料"
        mCanEdit -> "编辑材料"
        else -> "材料详情"
    }

    /**
     * Read-only mode gets no save entry.
     */
    override fun setToolbarMenu(): List<ToolBarMenu> =
        if (mCanEdit) listOf(ToolBarMenu(1, getString(R.string.save))) else emptyList()

    override fun providerVMClass() = MaterialViewModel::class.java

    override fun initData() {
        super.initData()
        mUuid = intent?.getStringExtra(UUID) ?: ""
        mCanEdit = intent?.getBooleanExtra(CAN_EDIT, true) ?: true
        // Used only by the add call; edits send the material uuid instead.
        mProjectUuid = intent?.getStringExtra("PROJECT_UUID") ?: ""
        mViewModel.detailLiveData.observe(this) { setDetail(it) }
        mViewModel.addLiveData.observe(this) {
            // Also closes an open MyProjectActivity screen, the project list that the add flow
            // starts from.
            ActivityStack.getInstance().finishActivity(MyProjectActivity::class.java)
            onSaved("新增成功")
        }
        mViewModel.editLiveData.observe(this) { onSaved("修改成功") }
    }

    override fun initView() {
        super.initView()
        // Shown at once from the extras; a loaded detail replaces it with bean.projectName.
        txtProjectName.text = intent?.getStringExtra("PROJEDCT_NAME") ?: ""
        // In read-only mode every field is disabled, so the values can be seen but not changed.
        fields.forEach { it.isEnabled = mCanEdit }
        if (mUuid.isNotBlank()) {
            mViewModel.getDetail(mUuid)
        }
    }

    private fun setDetail(bean: MaterialDetailBean) {
        txtProjectName.text = bean.projectName ?: ""
        val values = listOf(
            bean.name, bean.model, bean.batchNo, bean.inTime, bean.inNum, bean.proCompany,
            bean.qualifiedNo, bean.usePosition, bean.acceptResult, bean.acceptPerson
        )
        // values has the same length and order as fields, so each index pairs a value with its
        // field; a null value shows as empty text.
        fields.forEachIndexed { index, edit -> edit.setText(values[index] ?: "") }
    }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        // Trimmed, so a field holding only spaces counts as blank.
        val values = fields.map { it.text.toString().trim() }
        // 名称、型号、批次号必填，按此顺序只提示第一个
        when {
            values[0].isBlank() -> return toast("请输入材料名称")
            values[1].isBlank() -> return toast("请输入规格型号")
            values[2].isBlank() -> return toast("请输入批次号")
        }
        // The two calls differ only in the first argument: mProjectUuid for a new material, mUuid
        // for an existing one; the ten field values follow in fields order.
        if (mUuid.isBlank()) {
            mViewModel.add(
                mProjectUuid, values[0], values[1], values[2], values[3], values[4],
                values[5], values[6], values[7], values[8], values[9]
            )
        } else {
            mViewModel.edit(
                mUuid, values[0], values[1], values[2], values[3], values[4],
                values[5], values[6], values[7], values[8], values[9]
            )
        }
    }

    private fun onSaved(message: String) {
        // Posted for both add and edit, before the screen closes.
        EventBus.getDefault().post(OnMaterialChangeEvent())
        toast(message)
        finish()
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val UUID = "UUID"
        const val CAN_EDIT = "CAN_EDIT"

        /**
         * @param canEdit false 时只查看，不能保存
         */
        fun start(context: Context, uuid: String, canEdit: Boolean) {
            // No project extras are passed, so this entry opens an existing material and
            // mProjectUuid stays blank.
            context.startActivity<MaterialAddEditActivity>(UUID to uuid, CAN_EDIT to canEdit)
        }
    }
}
