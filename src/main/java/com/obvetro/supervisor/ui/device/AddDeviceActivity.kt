/*
 * Runs a form screen that creates a new device under a project or edits an existing one, built
 * from four template sections: info rows (no 1), certificate photos (no 2), proof photos (no 3)
 * and a drawing document (no 4), plus a list of check items. initData reads the extras and
 * subscribes to the view model's LiveData, and initView then fills the adapters from the template.
 * Save goes from onToolbarMenuItemSelected through an optional upload of local photos to
 * saveDevice, which calls addDevice or editDevice. Results come back through the observers, and
 * edits to the document come back through an EventBus DocEvent.
 */
package com.obvetro.supervisor.ui.device

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.ActivityStack
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.AddTemplateEntity
import com.obvetro.supervisor.entity.PhotoAddEntity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.DeviceEvent
import app.event.DocEvent
import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.model.bean.SupervisionDevice
import com.obvetro.supervisor.model.bean.TemplateItemBean
import com.obvetro.supervisor.model.bean.TemplateJsonItem
import app.common.util.PermissionUtils
import com.obvetro.supervisor.ui.adapter.AddTemplateAdapter
import com.obvetro.supervisor.ui.adapter.DeviceInfoEditAdapter
import com.obvetro.supervisor.ui.adapter.PhotoItemAddAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import app.ui.dialog.QrDialogFragment
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import common.ext.CommonUtils
import app.util.UriImageLoader
import app.util.MoShiUtils
import com.obvetro.supervisor.ext.fromJsonOrNull
import com.obvetro.supervisor.viewmodel.DeviceViewModel
import app.supervisor.task.UploadFile
import app.supervisor.task.UploadSuccess

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

//新增设备
class AddDeviceActivity : BaseToolBarViewModelActivity<DeviceViewModel>() {
    /**
     * Holds the server record from the most recent device-detail load and is set only in
     * setDeviceDetailViewData.
     */
    private var supervisionDevice: SupervisionDevice? = null

    /**
     * Holds the drawing-document section that is edited and sent on save. It comes from the
     * template's no 4 item, or from div4Json in edit mode, and is null when neither supplies one.
     */
    private var docEntity: TemplateJsonItem? = null

    /**
     * Holds the template passed in through the TEMPLATE_ENTITY extra, or null when none was
     * passed.
     */
    private var templateEntity: TemplateItemBean? = null

    /**
     * Holds the project that a new device is added to; addDevice uses it only when deviceUuid is
     * blank.
     */
    private var projectUuid = ""

    /**
     * Stays empty for a new device. A non-blank value switches the screen into edit mode.
     */
    private var deviceUuid = ""

    //当前选择图片的类型：111 合格证，222 证明照片
    private var checkGalleryType = 111

    /**
     * Defines one toolbar entry with id 1. onToolbarMenuItemSelected does not check the id, so any
     * selection starts a save.
     */
    override fun setToolbarMenu(): MutableList<ToolBarMenu> {
        return mutableListOf(
            ToolBarMenu(
                1, getString(R.string.save)
            )
        )
    }

    //添加检查项adapter
    private val checkItemAdapter: AddTemplateAdapter by lazy { AddTemplateAdapter() }
    //设备信息adapter
    private val deviceInfoAdapter: DeviceInfoEditAdapter by lazy { DeviceInfoEditAdapter() }

    //合格证adapter
    private val certificateAdapter: PhotoItemAddAdapter by lazy {
        // initAddItem runs when the adapter is first used, before it is bound in
        // setCertificateData, so the grid starts with its add cell.
        PhotoItemAddAdapter().apply {
            initAddItem()
        }
    }

    //证明照片adapter
    private val proveAdapter: PhotoItemAddAdapter by lazy {
        PhotoItemAddAdapter().apply {
            initAddItem()
        }
    }


    //上传进度弹窗
    private val progressDialog: ProgressDialog by lazy {
        // The dialog cannot be cancelled, so the user cannot act while files upload. Only a state
        // with a complete value dismisses it.
        ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // 设置ProgressDialog 标题
            setTitle("正在上传文件...")
        }
    }

    //整理已有图片
    private fun collectUploadFiles(): MutableList<UploadFile> {
        // Gathers photos that are already on the server, tagged 111 for certificate and 222 for
        // proof, the same codes splitImagesByType reads. Each network path fills both of the first
        // two UploadFile arguments. If both adapters have none, the list is empty.
        val files = mutableListOf<UploadFile>()
        val certificates = certificateAdapter.getNetWorkPhotoPathList()
        val proves = proveAdapter.getNetWorkPhotoPathList()
        if (certificates.isNotEmpty()) {
            files += certificates.map {
                UploadFile(it, it, 111)
            }
        }
        if (proves.isNotEmpty()) {
            files += proves.map {
                UploadFile(it, it, 222)
            }
        }
        return files
    }

    //权限被拒绝
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Handles request code 200 from showGallery. A permanent denial shows the settings dialog.
        // A toast appears only when all three permissions were denied; a partial denial shows
        // nothing here because onPermissionsGranted handles that case.
        if (requestCode == 200) {
            //如果用户勾选了用户拒绝的选项（不再询问）
            if (EasyPermissions.somePermissionPermanentlyDenied(
                    this, perms
                )
            ) {
                //有权限被永久拒绝
                PermissionUtils.showPermissionDeniedDialog(this)
            }else if (perms.size == PERMISSIONS.size) {
                Toast.makeText(
                    this, "您拒绝了APP的授权申请，无法调起相册进行选取和拍照，如要继续请重新点击", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    //通过权限
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // When fewer than all three permissions were granted, the user is asked to continue.
        // Continuing calls showGallery, which requests the missing permissions again because
        // hasPermissions is still false.
        if (requestCode == 200) {
            if (perms.size != PERMISSIONS.size){
                commonDialog.apply {
                    setContent("您有未允许的权限，请继续授权")
                    setPositiveButton("继续"){
                        showGallery()
                    }
                    setNegativeButton()
                }
                commonDialog.show(
                    supportFragmentManager, commonDialog::class.java.simpleName
                )
            }else{
                showGallery()
            }
        }
    }


    //通用提示弹窗
    private val commonDialog: CommonDialogFragment by lazy {
        CommonDialogFragment()
    }

    //qr dialog
    private val qrDialog: QrDialogFragment by lazy {
        QrDialogFragment()
    }

    /**
     * Must run before initView, which reads the templateEntity and deviceUuid set here. Missing
     * extras fall back to empty strings, which means add mode with no project.
     */
    override fun initData() {
        super.initData()
        projectUuid = intent?.getStringExtra("PROJECT_UUID") ?: ""
        deviceUuid = intent?.getStringExtra("DEVICE_UUID") ?: ""
        // The template arrives as a Serializable extra, matching how start puts it. docEntity is
        // linked to the template's no 4 item, so edits to docEntity also change the template's
        // list.
        templateEntity = intent?.getSerializableExtra("TEMPLATE_ENTITY") as? TemplateItemBean
        templateEntity?.let { template ->
            docEntity = template.templateJsonList.find {
                it.no == 4
            }
        }
        //上传图片进度
        getMViewModel().uploadLiveData.observe(this) { state ->
            state.start?.let {
                // One upload state may carry several parts, and each is handled on its own. start
                // sets the bar maximum to the file total, progress moves the bar, success
                // continues into saveDevice with the uploaded paths, error shows its message, and
                // complete closes the dialog.
                progressDialog.max = it.total
                progressDialog.show()
            }
            state.progress?.let {
                progressDialog.progress = it.progress
            }
            state.success?.let {
                Log.e(AddDeviceActivity::class.java.simpleName, it.paths.toString())
                saveDevice(it)
            }
            state.error?.let {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            }
            if (state.complete != null) {
                progressDialog.dismiss()
            }
        }
        //新增设备
        getMViewModel().addDeviceLiveData.observe(this) { bean ->
            ActivityStack.getInstance().finishActivity(MyProjectActivity::class.java)
            // After a successful add, the project and template screens are closed and a
            // DeviceEvent is posted. A QR dialog then shows the returned code with "name-number"
            // on one line and the position below; null fields show as blank. Closing or saving the
            // QR finishes this screen, and a blank save path shows the storage-permission failure
            // toast.
            ActivityStack.getInstance().finishActivity(TemplateListActivity::class.java)
            EventBus.getDefault().post(DeviceEvent())
            qrDialog.show(supportFragmentManager, AddDeviceActivity::class.java.simpleName) {
                setTitleText("发布成功")
                setContentText("将二维码贴至设备处，扫描发起巡检")
                setQrUrl(bean.qrUrl ?: "")
                setDeviceInfo("${bean.deviceName ?: ""}-${bean.deviceNo ?: ""}\n${bean.devicePosition ?: ""}")
                setOnCloseListener {
                    this@AddDeviceActivity.finish()
                }
                setOnSaveListener { path ->
                    Toast.makeText(
                        this@AddDeviceActivity,
                        if (path.isBlank()) "保存失败，请检查APP是否有储存权限" else "保存成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    this@AddDeviceActivity.finish()
                }
            }
        }
        //编辑设备
        getMViewModel().editDeviceLiveData.observe(this) {
            // Edit mode skips the QR dialog. It posts the same DeviceEvent, shows a toast and
            // closes.
            EventBus.getDefault().post(DeviceEvent())
            Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show()
            finish()
        }
        //获取设备详情
        getMViewModel().deviceDetailLiveData.observe(this) {
            setDeviceDetailViewData(it)
        }
    }

    /**
     * Registers with EventBus here so onDocEditEvent receives DocEvent; onDestroy unregisters.
     */
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        findViewById<RecyclerView>(R.id.recyclerViewDeviceInfo).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewDeviceInfo).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(
                    CommonUtils.dp2px(
                        this, 1
                    ).toInt()
                ).color(
                    ContextCompat.getColor(
                        this, R.color.colorBackgroundDark
                    )
                ).build()
        )
        // Binds the info and check-item lists before any data is set. In edit mode, the detail
        // observer later replaces their data.
        deviceInfoAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerViewDeviceInfo))
        findViewById<RecyclerView>(R.id.recyclerViewCheckItems).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        checkItemAdapter.bindToRecyclerView(findViewById(R.id.recyclerViewCheckItems))
        // Template sections are found by their no value: all no 1 rows become info rows, and the
        // first no 2, 3 and 4 items fill the photo and document sections. A missing item hides its
        // section. If there is no template, none of these setters run here.
        templateEntity?.let {
            templateEntity?.templateJsonList?.let {
                deviceInfoAdapter.setNewData(it.filter { it.no == 1 })
                setCertificateData(it.find { item -> item.no == 2 })
                setProveData(it.find { item -> item.no == 3 })
                setDocData(it.find { item -> item.no == 4 })
            }
            setCheckItemAdapterData(templateEntity?.checkItem)
        }
        // A non-blank deviceUuid means edit mode. The title changes, details are fetched, and
        // saveDevice calls editDevice instead of addDevice.
        if (deviceUuid.isNotBlank()) {
            setToolbarTitle("编辑设备")
            getMViewModel().getDeviceDetail(deviceUuid)
        }
        // Leaves this form to start a new template. The project screen and this screen are closed,
        // so the new template flow starts a fresh form.
        findViewById<TextView>(R.id.txtAddTemplate).setOnClickListener {
            ActivityStack.getInstance().finishActivity(MyProjectActivity::class.java)
            AddTemplateActivity.start(this)
            finish()
        }
    }

    //设置图纸文档基础数据
    private fun setDocData(item: TemplateJsonItem?) {
        // A null item hides the document section and returns before the click listener is set, so
        // it cannot be opened.
        if (item == null) {
            findViewById<LinearLayout>(R.id.lyDoc).visibility = View.GONE
            return
        }
        // Copies the title, subtitle and detail into the template's no 4 item and into docEntity.
        // When both already point to this item, as they do from initView, the copy leaves the
        // values as they were.
        templateEntity?.templateJsonList?.find{it.no == 4}?.let{
            it.title = item.title
            it.subTitle = item.subTitle
            it.detail = item.detail
        }
        docEntity?.title = item.title
        docEntity?.subTitle = item.subTitle
        docEntity?.detail = item.detail
        findViewById<LinearLayout>(R.id.lyDoc).visibility = View.VISIBLE
        findViewById<TextView>(R.id.editDocName).text = item.title
        // Tapping the subtitle opens DocEditActivity on docEntity. The edited text returns through
        // a DocEvent handled in onDocEditEvent.
        findViewById<TextView>(R.id.textDocTitle).let {
            it.text = item.subTitle
            it.setOnClickListener {
                docEntity?.let{
                    DocEditActivity.start(this, it, false)
                }

            }
        }
    }

    //设置合格证基础数据
    private fun setCertificateData(item: TemplateJsonItem?) {
        // Binds the grid and click handler on every call, even when the section is hidden, because
        // it can run twice: once from the template and again from the device detail.
        findViewById<RecyclerView>(R.id.recyclerViewCertificate).layoutManager =
            GridLayoutManager(this, 3)
        certificateAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerViewCertificate))
        certificateAdapter.setOnItemChildClickListener { adapter, view, position ->
            onCertificateItemChildClick(
                adapter, view, position
            )
        }
        if (item == null) {
            findViewById<LinearLayout>(R.id.lyCertificate).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lyCertificate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.editCertificateName).text = item.title
            // The item's detail holds a JSON list of server paths. A blank detail parses as an
            // empty string. Any parsed paths are marked as network images and go in at position 0,
            // ahead of the add cell.
            MoShiUtils.getMoshiAdapter<String>().fromJsonOrNull(item.detail ?: "")
                ?.map {
                    PhotoAddEntity(path = it, isNetWorkImage = true)
                }?.let {
                    certificateAdapter.addDataTrimmingAddItem(0, it)
                }

        }
    }

    //设置证明照片基础数据
    private fun setProveData(item: TemplateJsonItem?) {
        // Mirrors setCertificateData for proof photos: a three-column grid, proof click handling,
        // and JSON paths from detail added as network images at position 0.
        findViewById<RecyclerView>(R.id.recyclerViewProve).layoutManager =
            GridLayoutManager(this, 3)
        proveAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerViewProve))
        proveAdapter.setOnItemChildClickListener { adapter, view, position ->
            onProveItemChildClick(
                adapter, view, position
            )
        }
        if (item == null) {
            findViewById<LinearLayout>(R.id.lyProve).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lyProve).visibility = View.VISIBLE
            findViewById<TextView>(R.id.editProveName).text = item.title
            // Parsed proof paths are marked as network images. collectUploadFiles later returns
            // them with code 222, and onToolbarMenuItemSelected does not upload them again.
            MoShiUtils.getMoshiAdapter<String>().fromJsonOrNull(item.detail ?: "")
                ?.map {
                    PhotoAddEntity(path = it, isNetWorkImage = true)
                }?.let {
                    proveAdapter.addDataTrimmingAddItem(0, it)
                }

        }
    }

    //设置设备详情
    private fun setDeviceDetailViewData(bean: DeviceDetailBean) {
        // Fills the form from the saved device in edit mode, where each divNJson string matches
        // template section N. The template link is hidden, so edit mode cannot switch templates.
        supervisionDevice = bean.supervisionDevice
        findViewById<RelativeLayout>(R.id.rlAddTemplate).visibility = View.GONE
        bean.supervisionDevice?.let {
            val div1Json = it.div1Json ?: ""
            val div2Json = it.div2Json ?: ""
            val div3Json = it.div3Json ?: ""
            val div4Json = it.div4Json ?: ""
            val checkItem = it.checkItem ?: ""
            val deviceAdapterData = mutableListOf<TemplateJsonItem>()
            // div1Json is parsed as a list of info rows. If it is blank or fails to parse, the
            // info list is set empty, and the first save check then reports a missing name.
            if (div1Json.isNotBlank()) {
                MoShiUtils.getMoshiAdapter<TemplateJsonItem>().fromJsonOrNull(div1Json)
                    ?.let {
                        deviceAdapterData.addAll(it)
                    }
            }
            deviceInfoAdapter.setNewData(deviceAdapterData)
            // div2Json holds one section object, not a list. When it is blank, null is passed and
            // the certificate section is hidden.
            setCertificateData(
                if (div2Json.isNotBlank()) {
                    MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java)
                        .fromJsonOrNull(div2Json)
                } else {
                    null
                }
            )
            // div3Json is passed to the parser even when blank, unlike div2Json, so an empty
            // string reaches fromJsonOrNull here.
            setProveData(MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java).fromJsonOrNull(div3Json))
            // Replaces the template-linked docEntity with the saved document. From here on,
            // DocEvent edits and saveDevice use this object.
            docEntity =
                MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java).fromJsonOrNull(div4Json)
            setDocData(docEntity)
            //设置添加检查项自定义状态
            val checkItems: MutableList<String> = mutableListOf()
            // checkItem is a JSON list of strings. This call uses fromJson, not fromJsonOrNull,
            // and a blank value leaves the list empty. Even an empty list still gets one blank row
            // from setCheckItemAdapterData.
            if (checkItem.isNotBlank()) {
                MoShiUtils.getMoshiAdapter<String>().fromJson(checkItem)
                    ?.let {
                        checkItems.addAll(it)
                    }
            }
            setCheckItemAdapterData(checkItems)
        }
    }

    /**
     * In the certificate grid, a tap deletes a photo, opens the full list in PhotoDetailActivity
     * at the tapped position, or opens the picker. getPhotoPathList is cast to ArrayList for the
     * start call.
     */
    private fun onCertificateItemChildClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        when (view.id) {
            R.id.delete_image_view -> {
                certificateAdapter.removeAndRefreshAddItem(position)
            }

            R.id.imgPhoto -> {
                PhotoDetailActivity.start(
                    this, certificateAdapter.getPhotoPathList() as ArrayList<String>, position
                )
            }

            // The type set here is also used as the picker's request code, so onActivityResult can
            // send the selection back to this grid.
            R.id.camera_image_view -> {
                checkGalleryType = 111
                showGallery()
            }
        }
    }

    /**
     * Works like onCertificateItemChildClick but for the proof grid, and sets type 222 before
     * opening the picker.
     */
    private fun onProveItemChildClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        when (view.id) {
            R.id.delete_image_view -> {
                proveAdapter.removeAndRefreshAddItem(position)
            }

            R.id.imgPhoto -> {
                PhotoDetailActivity.start(
                    this, proveAdapter.getPhotoPathList() as ArrayList<String>, position
                )
            }

            R.id.camera_image_view -> {
                checkGalleryType = 222
                showGallery()
            }
        }
    }

    /**
     * Removes a check-item row only when its delete icon is tapped; other child clicks are
     * ignored.
     */
    private fun onRemoveItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        if (view.id == R.id.iv_del) {
            adapter.remove(position)
        }
    }

    /**
     * A null list leaves the adapter's rows as they were but still sets the listeners.
     */
    private fun setCheckItemAdapterData(checkItem: List<String>?) {
        // Each saved item becomes an entry flagged true, and one blank entry is added after them.
        // For example, ["A","B"] gives three rows: A, B and a blank row.
        if (checkItem != null) {
            checkItemAdapter.setNewData(checkItem.map {
                AddTemplateEntity(it, true)
            })
            checkItemAdapter.addData(AddTemplateEntity())
        }
        // Calls setOnItemChildClickListener and setOnClickListener on every run. Each call
        // replaces the earlier listener, so running this twice does not stack handlers.
        checkItemAdapter.setOnItemChildClickListener { adapter, view, position ->
            onRemoveItemClick(
                adapter, view, position
            )
        }
        // Adds a blank check-item row.
        findViewById<LinearLayout>(R.id.rlAddItem).setOnClickListener {
            checkItemAdapter.addData(
                AddTemplateEntity()
            )
            // The scroll is posted so it runs after the new row has been laid out. Run right away,
            // it would stop short of the new row.
            findViewById<NestedScrollView>(R.id.scrollView).let { scroll ->
                scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
            }
        }
    }


    //图纸文档内容编辑改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocEditEvent(event: DocEvent) {
        // Updates both the template's no 4 item and docEntity because they may be different
        // objects in edit mode. Only subtitle and detail change; the title is taken from
        // editDocName at save time.
        templateEntity?.templateJsonList?.find{it.no == 4}?.let {
            it.subTitle = event.title
            it.detail = event.content
        }
        docEntity?.let {
            it.subTitle = event.title
            it.detail = event.content
        }
        findViewById<TextView>(R.id.textDocTitle).text = event.title
    }

    //销毁
    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so DocEvents stop arriving after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The request code is the checkGalleryType sent to Matisse.forResult, so 111 fills the
     * certificate grid and 222 fills the proof grid. Any other code, or a cancelled pick, adds
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Matisse returns the chosen file paths under this key. An empty or missing list ends
            // here.
            val result = data!!.getStringArrayListExtra("extra_result_selection_path")
            if (result.isNullOrEmpty()) {
                return
            }
            // New picks are local paths, not network images. They go in at position 0, and
            // onToolbarMenuItemSelected uploads them on save.
            when (requestCode) {
                111 -> {
                    certificateAdapter.addDataTrimmingAddItem(0, result.map {
                        PhotoAddEntity(path = it)
                    })
                }

                222 -> {
                    proveAdapter.addDataTrimmingAddItem(0, result.map {
                        PhotoAddEntity(path = it)
                    })
                }
            }
        }
    }

    /**
     * Called with null when there was nothing to upload, or with the upload result. It builds the
     * final payload from the adapters and views, so values are read at save time, not when the
     * form was filled.
     */
    private fun saveDevice(uploadSuccess: UploadSuccess?) {
        val divAdapterData = deviceInfoAdapter.data
        // The document title always comes from editDocName. A blank subtitle gets a fixed default
        // before saving.
        docEntity?.let {
            it.title = findViewById<TextView>(R.id.editDocName).text.toString()
            if (it.subTitle.isBlank()) {
                it.subTitle = "安全操作手册"
            }
        }
        // Rows with a blank title are dropped. If none are left, saving stops with a toast, even
        // when the upload has already finished.
        val checkItem = checkItemAdapter.let { adapter ->
            adapter.data.filter {
                !it.title.isBlank()
            }
        }.map {
            it.title
        }
        if (checkItem.size < 1) {
            Toast.makeText(this, "请至少填写一条检查项", Toast.LENGTH_SHORT).show()
            return
        }
        val originPhotoList = mutableListOf<String>()
        val originProveList = mutableListOf<String>()
        // Worked example: two local certificates and one local proof upload as codes 111, 111 and
        // 222. With one network certificate added by collectUploadFiles, the certificate list
        // becomes uploaded1, uploaded2, net1 and the proof list becomes uploaded3.
        uploadSuccess?.let {
            splitImagesByType(it.paths, originPhotoList, originProveList)
        }
        // The paths returned by the upload come first, then the photos already on the server. Both
        // are split by type code into the certificate and prove lists sent to the server.
        if (collectUploadFiles().isNotEmpty()) {
            splitImagesByType(collectUploadFiles(), originPhotoList, originProveList)
        }
        // Edit mode sends deviceUuid and add mode sends projectUuid; the other arguments are the
        // same. The results arrive through editDeviceLiveData or addDeviceLiveData.
        if (deviceUuid.isNotBlank()) {
            getMViewModel().editDevice(
                deviceUuid,
                divAdapterData,
                findViewById<TextView>(R.id.editCertificateName).text.toString(),
                originPhotoList,
                findViewById<TextView>(R.id.editProveName).text.toString(),
                originProveList,
                docEntity,
                checkItem
            )
        } else {
            getMViewModel().addDevice(
                projectUuid,
                divAdapterData,
                findViewById<TextView>(R.id.editCertificateName).text.toString(),
                originPhotoList,
                findViewById<TextView>(R.id.editProveName).text.toString(),
                originProveList,
                docEntity,
                checkItem
            )
        }
    }

    //按类型拆分图片地址
    private fun splitImagesByType(
        paths: List<UploadFile>,
        originPhotoList: MutableList<String>,
        originProveList: MutableList<String>
    ) {
        // Appends, never clears, so repeated calls add to what the earlier calls put in. Files
        // with any code other than 111 or 222 are dropped.
        originPhotoList += paths.filter {
            it.code == 111
        }.map {
            it.path
        }
        originProveList += paths.filter {
            it.code == 222
        }.map {
            it.path
        }
    }

    /**
     * Checks name, number and position in that order and stops at the first blank one, so only one
     * toast shows per tap.
     */
    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        val divAdapterData = deviceInfoAdapter.data
        // The first three device-info rows are read as name, number and position; a missing row
        // (no template, or edit mode before the detail has loaded) reads as blank and shows its toast.
        val deviceName = divAdapterData.getOrNull(0)?.detail ?: ""
        val deviceNo = divAdapterData.getOrNull(1)?.detail ?: ""
        val devicePosition = divAdapterData.getOrNull(2)?.detail ?: ""
        // Row order sets the meaning here: row 0 must be the name, row 1 the number and row 2 the
        // position, whatever their titles say.
        when {
            deviceName.isBlank() -> {
                Toast.makeText(this, "请填写设备名称", Toast.LENGTH_SHORT).show()
                return
            }
            deviceNo.isBlank() -> {
                Toast.makeText(this, "请填写设备编号", Toast.LENGTH_SHORT).show()
                return
            }
            devicePosition.isBlank() -> {
                Toast.makeText(this, "请填写所在位置", Toast.LENGTH_SHORT).show()
                return
            }
            else -> {}
        }
        // Only local photos are sent to upload, tagged 111 or 222 so the result can be split
        // again. If there are none, the save goes straight to saveDevice(null).
        val originPhotoList = certificateAdapter.getLocalPhotoPathList()
        val originProveList = proveAdapter.getLocalPhotoPathList()
        val files = mutableListOf<UploadFile>()
        if (originPhotoList.isNotEmpty()) {
            files += originPhotoList.map {
                UploadFile(it, "IMAGE", 111)
            }
        }
        if (originProveList.isNotEmpty()) {
            files += originProveList.map {
                UploadFile(it, "IMAGE", 222)
            }
        }
        when {
            // When files exist, saving continues in the uploadLiveData observer once upload
            // reports success. An upload error only shows a toast, and nothing is saved.
            files.isNotEmpty() -> {
                files.let { getMViewModel().upload(this, it) }
            }

            else -> saveDevice(null)
        }
    }

    //显示图库
    private fun showGallery() {
        // The picker shows images only, can take photos, and returns to onActivityResult under
        // checkGalleryType. The image limit comes from canCheckPhotoCount on the grid being
        // filled. Without all three permissions, it asks for them with request code 200, which
        // both permission callbacks check.
        if (EasyPermissions.hasPermissions(this, *PERMISSIONS)) {
            // Already have permission, do the thing
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "PhotoPicker"))
                .countable(true)
                .maxSelectablePerMediaType(
                    if (checkGalleryType == 111) {
                        certificateAdapter.canCheckPhotoCount()
                    } else {
                        proveAdapter.canCheckPhotoCount()
                    }, 1
                )
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.PhotoPickerTheme)
                .imageEngine(UriImageLoader())
                .forResult(checkGalleryType)
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.text_manage_all_files_permission_apply),
                200,
                *PERMISSIONS
            )
        }
    }

    override fun providerVMClass() = DeviceViewModel::class.java

    override fun getLayoutId() = R.layout.activity_add_device

    override fun getToolbarTitle(): String {
        return "新增设备"
    }

    companion object {
        //拍照、相册访问权限
        private val PERMISSIONS = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )

        /**
         * Both IDs default to empty strings, so a call with no IDs opens add mode with no project.
         */
        fun start(
            context: Context,
            projectUuid: String = "",
            deviceUuid: String = "",
            templateEntity: TemplateItemBean? = null,
        ) {
            context.startActivity(Intent(context, AddDeviceActivity::class.java).apply {
                putExtra("PROJECT_UUID", projectUuid)
                putExtra("DEVICE_UUID", deviceUuid)
                // The template is put only when it is given, so initData's cast gives null and no
                // template sections are filled.
                if (templateEntity != null) {
                    putExtra("TEMPLATE_ENTITY", templateEntity)
                }
            })
        }
    }
}
