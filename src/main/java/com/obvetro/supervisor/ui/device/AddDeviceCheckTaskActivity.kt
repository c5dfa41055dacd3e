/*
 * Builds and submits a device inspection task. initData registers observers on DeviceViewModel,
 * and initView requests the device detail, which fills the check items and wires the pickers.
 * Check-item choices, photos or a single video, a voice recording, people, the deadline and the
 * location collect in activity fields and views, filled by adapter callbacks, onActivityResult and
 * EventBus subscribers. Publishing validates those fields and uploads local files through
 * upLoadFiles. uploadLiveData then feeds setUploadState, which calls sendTask with the server
 * paths. The addDeviceCheckTaskLiveData result reaches showSuccessDialog. EventBus registration in
 * initView pairs with unregistration in onDestroy.
 */
package com.obvetro.supervisor.ui.device

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import app.cache.AccountCache
import com.obvetro.supervisor.entity.DeviceCheckItemActionEntity
import com.obvetro.supervisor.entity.PhotoAddEntity
import com.obvetro.supervisor.entity.ToolBarMenu
import app.event.OnCheckRectificationEvent
import com.obvetro.supervisor.event.OnLocationCheck
import com.obvetro.supervisor.event.OnMemberSelect
import com.obvetro.supervisor.event.OnTaskPublished
import app.common.util.PermissionUtils
import common.ext.dp2px
import com.obvetro.supervisor.ext.fromJsonOrNull
import common.ext.getFileOrFilesSize
import common.ext.orDefault
import common.ext.CommonUtils.loadVideoCover
import app.util.clickWithTrigger
import com.obvetro.supervisor.ext.visible
import com.obvetro.supervisor.model.bean.AddDeviceTaskBean
import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.ui.adapter.DeviceCheckItemActionAdapter
import com.obvetro.supervisor.ui.adapter.PhotoItemAddAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.notification.AddEditNotificationActivity
import app.ui.record.RecordFinishCallback
import app.ui.record.RecordSheetBottomFragment
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import app.util.DateUtils
import app.util.UriImageLoader
import app.util.ImageChecker
import app.util.MoShiUtils
import app.device.callbacks.*
import com.obvetro.supervisor.viewmodel.DeviceViewModel
import app.supervisor.task.UploadFile
import app.supervisor.task.UploadState
import app.supervisor.task.UploadSuccess
import com.obvetro.supervisor.widget.RecordClearCallback
import com.squareup.moshi.Types
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.activity_add_device_check.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import pub.devrel.easypermissions.EasyPermissions

class AddDeviceCheckTaskActivity : BaseToolBarViewModelActivity<DeviceViewModel>() {
    companion object {
        /**
         * Only DEVICE_UUID is read back from the intent, in initData; projectUuid and projectName
         * are filled from the device detail response instead.
         */
        const val DEVICE_UUID = "DEVICE_UUID"
        const val PROJECT_UUID = "PROJECT_UUID"
        const val PROJECT_NAME = "PROJEDCT_NAME"

        // 相机/文件/图库权限
        val cameraStoragePermissions = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // 录音权限
        val audioPermissions = arrayOf(
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.VIBRATE
        )

        /**
         * Puts the same three extras that start passes, for callers that need the Intent object
         * rather than an immediate launch.
         */
        fun newIntent(context: Context, deviceUuid: String, projectUuid: String, projectName: String): Intent = Intent(context, AddDeviceCheckTaskActivity::class.java).apply {
            putExtra(DEVICE_UUID, deviceUuid)
            putExtra(PROJECT_UUID, projectUuid)
            putExtra(PROJECT_NAME, projectName)
        }

        /**
         * Anko's startActivity turns each pair into an extra and launches the activity in one
         * call.
         */
        fun start(context: Context, deviceUuid: String, projectUuid: String, projectName: String) = context.startActivity<AddDeviceCheckTaskActivity>(
                DEVICE_UUID to deviceUuid,
                PROJECT_UUID to projectUuid,
                PROJECT_NAME to projectName
        )
    }
    override fun getLayoutId(): Int = R.layout.activity_add_device_check

    override fun getToolbarTitle(): String = getString(R.string.title_add_device_check) ?: ""

    /**
     * onToolbarMenuItemSelected never inspects the item it receives, so this single entry is what
     * triggers publishing.
     */
    override fun setToolbarMenu(): List<ToolBarMenu> = mutableListOf(
        ToolBarMenu(1, "发布")
    )

    override fun providerVMClass(): Class<DeviceViewModel> = DeviceViewModel::class.java

    /**
     * 上传进度
     */
    private val progressDialog: ProgressDialog by lazy {
        // Not cancelable by back press or an outside touch; setUploadState shows it on a start
        // state and dismisses it only when a complete state arrives.
        ProgressDialog(this@AddDeviceCheckTaskActivity).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("正在上传文件...")
        }
    }

    /**
     * Set only after a single picked video passes the size check in onActivityResult; a blank
     * value means no video is uploaded.
     */
    internal var videoPath = ""
    private var voicePath = ""
    /**
     * Sent as a string in sendTask; the recording's clear callback resets it to 0 together with
     * voicePath.
     */
    private var recordDuration = 0f
    private var projectUuid = ""
    private var projectName = ""
    private var deviceUuid = ""
    private var deviceName = ""
    /**
     * 整改期限
     */
    internal var rectifyTime = ""
    /**
     * Computed once when the activity instance is constructed; that one value is both shown in
     * txtCheckTime and submitted, whatever the publish time.
     */
    private val checkTime = DateUtils.format("yyyy-MM-dd HH:mm") ?: ""

    /**
     * 复检人
     */
    internal val examinePeople = arrayListOf<MemberListItem>()

    /**
     * 整改人
     */
    internal val rectificationPeople = arrayListOf<MemberListItem>()

    private val recordDialog: RecordSheetBottomFragment by lazy {
        RecordSheetBottomFragment()
    }

    private val commonDialog: CommonDialogFragment by lazy { CommonDialogFragment() }

    private val checkItemAdapter: DeviceCheckItemActionAdapter by lazy { DeviceCheckItemActionAdapter() }

    /**
     * initAddItem runs once when the adapter is first used, and onActivityResult calls it again
     * when a video replaces the photo grid.
     */
    private val photoAddAdapter: PhotoItemAddAdapter by lazy {
        PhotoItemAddAdapter().apply {
            initAddItem()
        }
    }


    override fun initData() {
        super.initData()
        // A missing extra leaves an empty uuid, which is still passed to getDeviceDetail in
        // initView.
        deviceUuid = intent?.getStringExtra(DEVICE_UUID) ?: ""
        // Each LiveData feeds one handler: upload progress, device detail, and the publish result.
        mViewModel.uploadLiveData.observe(this@AddDeviceCheckTaskActivity, Observer(::setUploadState))
        mViewModel.deviceDetailLiveData.observe(this@AddDeviceCheckTaskActivity, Observer(::setDetailViewData))
        mViewModel.addDeviceCheckTaskLiveData.observe(this@AddDeviceCheckTaskActivity, Observer(::showSuccessDialog))

        // 添加当前登录用户
        AccountCache.getLoginUser()?.let {
            // select = true marks the current user as already chosen; with no logged-in user the
            // list stays empty, and publishing stops at the reviewer check.
            examinePeople.add(0, MemberListItem(it.uuid, it.headImgUrl, it.mobile, it.name, select = true))
        }
        setViewByList(txtPeople, examinePeople)
    }

    /**
     * 上传状态
     */
    private fun setUploadState(state: UploadState) {
        // A state may carry several parts, handled in the order start, progress, success, error,
        // complete. A state with both success and complete therefore submits before the dialog
        // closes.
        state.start?.let {
            progressDialog.max = it.total
            progressDialog.show()
        }
        state.progress?.let {
            progressDialog.progress = it.progress
        }
        state.success?.let {
            Log.e(AddDeviceCheckTaskActivity::class.java.simpleName, it.path.toString())
            // Success hands the uploaded server paths to sendTask, which performs the actual task
            // submission.
            sendTask(it)
        }
        state.error?.let {
            // An error only shows a toast; the dialog stays open until a state with complete
            // arrives.
            toast(it.message)
        }
        if (state.complete != null) {
            progressDialog.dismiss()
        }
    }

    override fun initView() {
        super.initView()
        // Registration lets the @Subscribe handlers below receive deadline, location and
        // member-selection events from other screens.
        EventBus.getDefault().register(this)
        recyclerViewCheckItems.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        checkItemAdapter.bindToRecyclerView(recyclerViewCheckItems)
        // 检查项分割线
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(this)
        // Check items are separated by a 1 dp line.
        dividerBuilder.size(dp2px(1).toInt())
        dividerBuilder.color(ContextCompat.getColor(this, R.color.color_e7e7e7))
        recyclerViewCheckItems.addItemDecoration(HorizontalDividerItemDecoration(dividerBuilder))
        checkItemAdapter.setOnItemChildClickListener(::onCheckItemChildClick)

        // Photos are laid out three per row.
        recyclerViewPhoto.layoutManager = GridLayoutManager(this, 3)
        photoAddAdapter.bindToRecyclerView(recyclerViewPhoto)
        photoAddAdapter.setOnItemChildClickListener(::onPhotoChildClick)

        recordDialog.setRecordOverListener(object : RecordFinishCallback {
            override fun onRecordFinish(path: String, duration: Float) {
                // The recorded file path and length are kept for upload; the clear callback blanks
                // the path, so onToolbarMenuItemSelected then skips the voice upload.
                voicePath = path
                recordDuration = duration
                btnRecordPlay.visible(true)
                btnRecordPlay.setRecordPath(path, duration,
                        object : RecordClearCallback {
                            override fun onClear() {
                                voicePath = ""
                                recordDuration = 0f
                            }
                        }, {})
            }
        })
        imbRecord.clickWithTrigger { showRecordFragment() }
        rgpResult.setOnCheckedChangeListener(::onResultChanged)
        // The response arrives in setDetailViewData, which fills the check items and attaches the
        // click handlers for people, deadline and location.
        mViewModel.getDeviceDetail(deviceUuid)
        // These defaults run after the result listener is attached, so checking ribPass also hides
        // the rectification rows through onResultChanged.
        ribUsually.isChecked = true
        ribPass.isChecked = true
    }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        // Checks run in order: every check item answered, at least one reviewer, then a rectifier
        // and deadline only for continue-check. The first failure shows a toast and returns.
        if (checkItemAdapter.getUnselectedList().isNotEmpty()) {
            toast("请完成全部检查内容！")
            return
        }

        if (examinePeople.size <= 0) {
            toast("请选择复检人")
            return
        }
        // 判断是否已指定整改人及整改期限
        if (rgpResult.checkedRadioButtonId == R.id.ribContinueCheck) {
            if (rectificationPeople.size <= 0) {
                toast("请选择整改人")
                return
            }
            if (rectifyTime.isBlank()) {
                toast("请选择整改期限")
                return
            }
        }

        // 组装待上传文件
        val uploadFiles = ArrayList<UploadFile>()

        // Files are queued as the video, then the voice, then each local photo. For example, a
        // recording plus two photos gives three UploadFile entries.
        if (videoPath.isNotBlank()) uploadFiles.add(UploadFile(videoPath, "VIDEO"))
        if (voicePath.isNotBlank()) uploadFiles.add(UploadFile(voicePath, "VOICE"))
        if (photoAddAdapter.getLocalPhotoPathList().isNotEmpty()) {
            uploadFiles.addAll(
                photoAddAdapter.getLocalPhotoPathList().map {
                    UploadFile(it, "IMAGE")
                }
            )
        }
        if (uploadFiles.isNotEmpty()) {
            mViewModel.upLoadFiles(this@AddDeviceCheckTaskActivity, uploadFiles)
        } else {
            // With nothing to upload, an empty UploadSuccess goes straight to sendTask, so the
            // task is sent with no media paths.
            sendTask(UploadSuccess())
        }
    }


    /**
     * 提交任务
     */
    fun sendTask(uploadSuccess: UploadSuccess) {
        // These locals shadow the fields of the same names and hold server paths taken from
        // uploadSuccess, not the local files.
        var imgeList = emptyList<String>()
        var videoPath = ""
        var voicePath = ""
        // 紧急程度
        val levelValue = when (rgpLevel.checkedRadioButtonId) {
            // Urgency maps to 1–3, and 0 when no level button is checked.
            R.id.ribUsually -> 1
            R.id.ribUrgent -> 2
            R.id.ribStrongly -> 3
            else -> 0
        }
        // 检查结果值
        val resultValue = when (rgpResult.checkedRadioButtonId) {
            // Result maps pass to 1, not pass to 2 and continue-check to 3, with 0 when nothing is
            // checked.
            R.id.ribPass -> 1
            R.id.ribNotPass -> 2
            R.id.ribContinueCheck -> 3
            else -> 0
        }

        // 整改人信息
        val rectificationPeopleName = rectificationPeople.map { it.name } as MutableList<String>
        val rectificationPeopleIds = rectificationPeople.map { it.accountUuid } as MutableList<String>

        // 复检人信息
        val examinePeopleName = examinePeople.map { it.name } as MutableList<String>
        val examinePeopleIds = examinePeople.map { it.accountUuid } as MutableList<String>

        // 检查项目信息
        val checkItemListType = Types.newParameterizedType(List::class.java, DeviceCheckItemActionEntity::class.java)
        // The answered check items are serialized as a JSON array; any serialization exception
        // sends an empty string instead.
        val checkItemListString = MoShiUtils.getMoShiBuilder().adapter<List<DeviceCheckItemActionEntity>>(checkItemListType).let {
            try {
                it.toJson(
                    checkItemAdapter.getSelectedList() as MutableList<DeviceCheckItemActionEntity>
                ) ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        if (uploadSuccess.path.isNotEmpty()) {
            // All IMAGE paths are kept in upload order, but only the first VIDEO and first VOICE
            // entry is used.
            imgeList = uploadSuccess.path.filter { it.type == "IMAGE" }.map { it.path }
            videoPath = uploadSuccess.path.find { it.type == "VIDEO" }?.path ?: ""
            voicePath = uploadSuccess.path.find { it.type == "VOICE" }?.path ?: ""
        }
        // Project and device names are read from the text views filled by setDetailViewData, not
        // from the projectName or deviceName fields.
        mViewModel.addDeviceTask(
            projectUuid,
            txtProjectName.text.toString(),
            deviceUuid,
            txtDeviceName.text.toString(),
            levelValue,
            checkItemListString,
            editQuote.text.toString(),
            resultValue,
            rectificationPeopleName, rectificationPeopleIds, rectifyTime,
            examinePeopleName, examinePeopleIds, checkTime,
            txtLocal.text.toString(),
            imgeList, videoPath, voicePath,recordDuration.toString()
        )
    }

    /**
     * 当发布成功时弹出提示对话框
     */
    private fun showSuccessDialog(bean: AddDeviceTaskBean) {
        // 发布成功事件
        EventBus.getDefault().post(OnTaskPublished())
        // The flag is compared as the string "true". A first publish offers to set up a reminder;
        // otherwise the screen just toasts and closes.
        if (bean.isFirstPublish == "true") {
            commonDialog.show(supportFragmentManager, javaClass.simpleName) {
                setContent("发布成功！开启任务定时提醒，重要工作不遗漏")
                // Both buttons end this screen: the negative one through onBackClick, the positive
                // one after opening the notification editor.
                setNegativeButton("暂不开启", ::onBackClick, ContextCompat.getColor(this@AddDeviceCheckTaskActivity, R.color.color_ff8100))
                setPositiveButton("立即开启", ::onNextClick)
            }
        } else {
            toast("发布成功")
            finish()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onNextClick(view: View) {
        // Passes this device's project and device identifiers so the reminder screen can be tied
        // to the task just published.
        AddEditNotificationActivity.start(
            this@AddDeviceCheckTaskActivity,
            projectUuid,
            projectName,
            deviceName = deviceName,
            deviceUuid = deviceUuid
        )
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The playback view is released after unregistering, so no events or audio outlive the
        // activity.
        btnRecordPlay.release()
    }

    /**
     * 显示录音界面
     */
    private fun showRecordFragment() {
        // Request code 201 marks the recording permission request; onPermissionsGranted and
        // onPermissionsDenied branch on it.
        if (EasyPermissions.hasPermissions(this, *audioPermissions)) {
            recordDialog.show(
                supportFragmentManager,
                this::class.java.simpleName
            )
        } else {
            val message = getString(R.string.perms_record)
            EasyPermissions.requestPermissions(this, message,
                201, *audioPermissions)
        }
    }

    /**
     * Used as the "继续" button action when the recording permissions were only partly granted.
     */
    private fun onRecordClick(view: View) {
        showRecordFragment()
    }

    private fun onPhotoChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.delete_image_view -> {
                // Deleting goes through the adapter so the add placeholder can be restored after
                // removal.
                photoAddAdapter.removeAndRefreshAddItem(position)
            }
            R.id.camera_image_view -> showGallery()
            R.id.imgPhoto -> {
                // The tapped position indexes getPhotoPathList, so that list must keep the same
                // order as the grid.
                PhotoDetailActivity.start(
                    this@AddDeviceCheckTaskActivity,
                    photoAddAdapter.getPhotoPathList() as ArrayList<String>,
                    position
                )
            }
        }
    }

    /**
     * 显示图库
     */
    private fun showGallery() {
        // Request code 200 marks the camera and storage request. Picker results come back under
        // 1001 in onActivityResult.
        if (EasyPermissions.hasPermissions(this, *cameraStoragePermissions)) {
            Matisse.from(this)
                .choose(MimeType.ofAll())
                .apply {
                    countable(true)
                    capture(true)
                    captureStrategy(CaptureStrategy(true, "PhotoPicker"))
                    showSingleMediaType(true)
                    // Limits images to the slots the photo adapter still has free and videos to
                    // one. showSingleMediaType keeps one pick from mixing both types.
                    maxSelectablePerMediaType(photoAddAdapter.canCheckPhotoCount(), 1)
                    restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    thumbnailScale(0.8f)
                    theme(R.style.Matisse_Zhihu)
                    imageEngine(UriImageLoader())
                }
                .forResult(1001)
        } else {
            val message = getString(R.string.perms_camera_storage)
            EasyPermissions.requestPermissions(this, message,
                200, *cameraStoragePermissions)
        }
    }

    /**
     * 选择检查结果时显示/隐藏整改人，整改期限布局
     */
    private fun onResultChanged(view: RadioGroup, id: Int) {
        // Rectifier and deadline rows are shown only for continue-check, matching the check in
        // onToolbarMenuItemSelected.
        val isVisibility = id == R.id.ribContinueCheck
        rlAbarbeitungName.visible(isVisibility)
        rlAbarbeitungTime.visible(isVisibility)
    }

    /**
     * 隐私权限被拒绝
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 200) {
            // A permanent denial opens the settings dialog. The toast appears only when every
            // permission in the group was denied; denying just the camera of three gives
            // perms.size 1 and no toast.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                PermissionUtils.showPermissionDeniedDialog(this)
            } else if (perms.size == cameraStoragePermissions.size) {
                toast("您拒绝了APP的授权申请，无法调起相册进行选取和拍照，如要继续请重新点击")
            }
        } else {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                PermissionUtils.showPermissionDeniedDialog(this)
            } else if (perms.size == audioPermissions.size) {
                toast("您拒绝了APP的授权申请，无法进行录音，如要继续请重新点击")
            }
        }
    }


    /**
     * 隐私权限授权成功
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 200) {
            // A partial grant asks the user to continue, and the button re-runs showGallery to
            // request the rest; a full grant opens the picker at once.
            if (perms.size != cameraStoragePermissions.size) {
                commonDialog.show(supportFragmentManager) {
                    setContent("您有未允许的权限，请继续授权")
                    setPositiveButton("继续", ::onGalleryClick)
                    setNegativeButton()
                }
            } else {
                showGallery()
            }
        } else if (requestCode == 201) {
            // The same partial-grant handling for recording, re-entering through onRecordClick.
            if (perms.size != audioPermissions.size) {
                commonDialog.show(supportFragmentManager) {
                    setContent("您有未允许的权限，请继续授权")
                    setPositiveButton("继续", ::onRecordClick)
                    setNegativeButton()
                }
            } else {
                showRecordFragment()
            }
        }
    }

    private fun onGalleryClick(view: View) {
        showGallery()
    }

    private fun onCheckItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // Pass and fail are stored per position in the adapter; getUnselectedList and
            // getSelectedList read them at publish time.
            R.id.aivRight -> checkItemAdapter.onPass(position)
            R.id.aivError -> checkItemAdapter.onNotPass(position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Paths come from the picker's result extra. A single video goes through the size check,
        // and any other selection is treated as photos.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            val result = data?.getStringArrayListExtra("extra_result_selection_path")
            if (!result.isNullOrEmpty()) {
                if (result.size == 1) {
                    if (ImageChecker.isVideo(result[0])) {// 视频
                        // The dialog text states the limit as 50MB. An oversized video leaves the
                        // current photos and videoPath untouched.
                        if (getFileOrFilesSize(result[0], 3) > 50) {// 视频大小检测
                            MaterialDialog(this).show {
                                cornerRadius(16f)
                                title(text = "提示")
                                message(text = "您选择的视频太大了,上传视频文件最大支持50MB.")
                                positiveButton(text = "好的")
                            }
                        } else {
                            // Choosing a video resets the photo adapter and swaps the grid for the
                            // video preview, so one task carries either photos or a video.
                            photoAddAdapter.initAddItem()
                            recyclerViewPhoto.visible(false)
                            rlVideo.visible(true)
                            loadVideoCover(imgVideo, result[0])
                            imgPlayer.clickWithTrigger { handlePlayVideo(result[0]) }
                            imgVideoDel.clickWithTrigger { handleResetVideoView() }
                            videoPath=result[0]
                        }
                    } else {
                        addPhoto(result)
                    }
                } else {
                    addPhoto(result)
                }
            }
        }

    }

    /**
     * MATISSE 添加照片
     */
    private fun addPhoto(list: MutableList<String>) {
        // New photos are inserted at position 0 of the adapter's data, ahead of any photos already
        // picked.
        photoAddAdapter.addDataTrimmingAddItem(
            0,
            list.map { PhotoAddEntity(path = it) })
    }

    /**
     * 显示 检查到期
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckRectificationEvent(event: OnCheckRectificationEvent) {
        // The deadline is both stored for submission and shown; the publish check only tests that
        // it is not blank.
        rectifyTime = event.rectification
        txtAbarbeitungTime.text=rectifyTime
    }

    /**
     * 显示 地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocatinChcekEvent(event: OnLocationCheck) {
        txtLocal.text = event.address
    }

    /**
     * 显示  整改人 复检人
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeemberSelectEvent(event: OnMemberSelect) {
        // Type 1 replaces the rectifiers and any other type replaces the reviewers; the whole list
        // is swapped, not merged.
        if (event.type == 1) {
            rectificationPeople.clear()
            rectificationPeople.addAll(event.selectList)
            //显示整改人
            setViewByList(txtAbarbeitungName, rectificationPeople)
        } else {
            examinePeople.clear()
            examinePeople.addAll(event.selectList)
            //显示复检人
            setViewByList(txtPeople, examinePeople)
        }
    }

    /**
     * 设置人员
     */
    private fun setViewByList(view: TextView, list: List<MemberListItem>) {
        val builder = StringBuilder()
        // Only the first two names are shown, joined by a comma. [A, B, C] gives "A,B...等3人", [A]
        // gives "A", and an empty list gives an empty text.
        list.forEachIndexed { index, item ->
            if (index < 2) {
                if (index == 1) {
                    builder.append(",")
                }
                builder.append(item.name)
            }
        }
        if (list.size > 2) {
            builder.append("...等${list.size}人")
        }
        view.text = builder.toString()
    }

    /**
     * 检查的设置界面数据
     */
    private fun setDetailViewData(deviceDetailBean: DeviceDetailBean?) {
        // The check time is shown even when the detail is null; a null detail or missing
        // supervisionDevice skips everything else.
        txtCheckTime.text = checkTime
        deviceDetailBean?.supervisionDevice?.let {
            projectUuid = it.projectUuid ?: ""
            txtProjectName.text = it.projectName.orDefault()
            projectName = it.projectName.orDefault("")
            deviceName = it.deviceName.orDefault("")
            txtDeviceName.text = it.deviceName.orDefault()
            val checkItemListType = Types.newParameterizedType(List::class.java, String::class.java)
            // The device's check items arrive as a JSON string list; when parsing yields null, the
            // adapter keeps its current data.
            val checkItemList: List<String>? = MoShiUtils.getMoShiBuilder().adapter<List<String>>(checkItemListType).fromJsonOrNull(it.checkItem ?: "")
            checkItemList?.let { list ->
                checkItemAdapter.setNewData(list.map { DeviceCheckItemActionEntity(it) })
            }
            //点击选择整改人
            txtAbarbeitungName.clickWithTrigger { _ -> handleSelectRectifier(it) }
            //点击选择复检人
            txtPeople.clickWithTrigger { _ -> handleSelectInspector(it) }
            //点击选择检查到期
            txtAbarbeitungTime.clickWithTrigger { handleCheckRectification() }
            //点击设置地址
            txtLocal.clickWithTrigger { handleShowLocalMap() }

        }
    }

}
