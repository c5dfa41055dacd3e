/*
 * Lets the user write a comment on a task, or a rectification entry when the abarbeitung extra is
 * true, and attach either photos or one video, plus an optional voice recording, before publishing
 * it. Photos live in the adapter list, where type 1 entries are photos and a type 2 entry is the
 * add button; the video and the recording are held in path fields. Publishing sends the text
 * straight to the view model when there is nothing to attach, otherwise it uploads the files
 * first. The view model's upload state then drives a progress dialog and, once the upload
 * succeeds, the comment call that carries the uploaded paths. Gallery and recorder access go
 * through runtime permission requests with codes 200 and 201, whose results come back to the
 * permission callbacks near the end.
 */
package com.obvetro.supervisor.ui.task

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.PhotoAddEntity
import com.obvetro.supervisor.event.TaskCommentEvent
import app.common.util.PermissionUtils
import com.obvetro.supervisor.ui.adapter.PhotoAddAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import app.ui.record.RecordFinishCallback
import app.ui.record.RecordSheetBottomFragment
import app.util.ImageChecker
import app.util.UriImageLoader
import com.obvetro.supervisor.viewmodel.TaskViewModel
import app.supervisor.task.UploadFile
import app.supervisor.task.UploadState
import com.obvetro.supervisor.widget.RecordClearCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick
import pub.devrel.easypermissions.EasyPermissions
import kotlinx.android.synthetic.main.activity_task_comment.*
import common.ext.getFileOrFilesSize
import common.ext.loadVideoCover

class TaskCommentActivity : BaseToolBarViewModelActivity<TaskViewModel>(),
    BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        private val photoPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        private val recordPermissions = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.VIBRATE
        )

        /**
         * The extra keys here must match the ones initData reads, or the screen starts with an
         * empty task id and rectification mode off.
         */
        fun start(
            context: Context,
            taskUuid: String,
            abarbeitung: Boolean,
        ) {
            AnkoInternals.internalStartActivity(
                context,
                TaskCommentActivity::class.java,
                arrayOf(
                    "TASK_UUID" to taskUuid,
                    "abarbeitung" to abarbeitung,
                ),
            )
        }
    }

    /**
     * Stays empty until initData reads the intent, and is sent as-is with every comment call.
     */
    private var taskUuid: String = ""

    /**
     * 是否是整改
     */
    private var abarbeitung = false

    private val commonDialog by lazy {
        CommonDialogFragment()
    }

    private val progressDialog by lazy {
        ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("正在上传文件...")
        }
    }

    /**
     * A blank recordLocalPath means there is no voice attachment, yet recordTime is always sent
     * with an upload-backed comment, so a comment without a recording carries "0.0".
     */
    private var recordTime = 0f
    private var recordLocalPath = ""
    private val recordFragment by lazy {
        RecordSheetBottomFragment()
    }

    /**
     * When this path is non-blank the video replaces the photos: the grid is hidden and photo
     * entries are not uploaded.
     */
    private var videoLocalPath = ""

    private val photoAdapter by lazy { PhotoAddAdapter() }

    override fun providerVMClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_comment
    }

    override fun getToolbarTitle(): String {
        return "评论"
    }

    override fun initData() {
        super.initData()
        taskUuid = intent?.getStringExtra("TASK_UUID") ?: ""
        abarbeitung = intent?.getBooleanExtra("abarbeitung", false) ?: false

        // Both observers use this activity as lifecycle owner, so updates arrive only while the
        // screen is active.
        mViewModel.commentSuccess.observe(this) {
            onCommentSuccess(it)
        }
        mViewModel.uploadState.observe(this) {
            onUploadState(it)
        }
    }

    override fun initView() {
        super.initView()

        // Keeps the recorded path and duration and shows the playback button; the button's clear
        // callback resets both fields, so a cleared recording is left out when publishing.
        recordFragment.setRecordOverListener(object : RecordFinishCallback {
            override fun onRecordFinish(path: String, time: Float) {
                recordLocalPath = path
                recordTime = time
                btnRecordPlay.visibility = View.VISIBLE
                btnRecordPlay.setRecordPath(path, time, object : RecordClearCallback {
                    override fun onClear() {
                        recordLocalPath = ""
                        recordTime = 0f
                    }
                }) {

                }
            }
        })
        // 点击事件，回调在协程中执行
        imbRecord.onClick {
            showRecordFragment()
        }
        // The grid has three columns, and resetPhotoList seeds it with only the add entry, so the
        // add button starts at position 0.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        photoAdapter.bindToRecyclerView(recyclerView)
        photoAdapter.onItemChildClickListener = this
        resetPhotoList()

        if (abarbeitung){
            setToolbarTitle("整改")
            editComment.hint = "请发表您的整改内容，遵守网络言论行为规范，不得违反国家法律法规。"
        }

        imgPlayer.onClick {
            VideoPlayerActivity.start(this@TaskCommentActivity, videoLocalPath)
        }
        // The photo list was already emptied when the video was picked, so restoring the grid
        // shows just the add button.
        imgVideoDel.onClick {
            videoLocalPath = ""
            recyclerView.visibility = View.VISIBLE
            rlVideo.visibility = View.GONE
        }
    }

    /**
     * setNewData replaces the whole list, discarding every photo entry.
     */
    fun resetPhotoList() {
        // 类型 1 为照片，2 为加号按钮
        photoAdapter.setNewData(
            mutableListOf(PhotoAddEntity(2))
        )
    }

    /**
     * Without every recording permission this requests them with code 201; a full grant calls this
     * method again from onPermissionsGranted.
     */
    fun showRecordFragment() {
        if (EasyPermissions.hasPermissions(
                this,
                *recordPermissions
            )
        ) {
            recordFragment.showSheet(supportFragmentManager, TaskCommentActivity::class.java.simpleName)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(2131820759),
                201,
                *recordPermissions
            )
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.camera_image_view -> {
                showGallery()
            }

            R.id.imgPhoto -> {
                // addPhoto inserts photos at index 0 and the add entry is only ever appended, so
                // the add button stays last and the clicked position is also the photo's index in
                // photoList.
                val photoList = arrayListOf<String>()
                (adapter as PhotoAddAdapter).data.forEachIndexed { _, bean -> // 筛选出添加按钮
                    if (bean.type == 1) {

                        photoList.add(bean.path)
                    }
                }
                PhotoDetailActivity.start(this, photoList, position)
            }

            R.id.delete_image_view -> {
                // After a removal the add entry is appended again once fewer than nine photos
                // remain and none is present; for example, deleting one of nine photos leaves
                // eight plus a newly appended add button.
                val remove = photoAdapter.getItem(position)
                if (remove != null) {
                    photoAdapter.data.remove(remove)
                    photoAdapter.notifyDataSetChanged()
                    // 删完后判断数量是否可以添加加号
                    val filter =
                        photoAdapter.data.filter { it.type == 1 }
                    if (filter.count() < 9) {
                        // 没有加号时补上
                        val findAddValue =
                            photoAdapter.data.filter { it.type == 2 }
                        if (findAddValue.isEmpty()) {
                            photoAdapter.addData(PhotoAddEntity(2))
                        }
                    }
                }
            }
        }
    }

    fun showGallery() {
        if (EasyPermissions.hasPermissions(this, *photoPermissions)) {
            // The picker result arrives in onActivityResult under request code 1001.
            val select =
                Matisse.from(this@TaskCommentActivity).choose(MimeType.ofAll())
            select.showSingleMediaType(true)
            select.capture(true)
            select.captureStrategy(CaptureStrategy(true, "PhotoPicker"))
            select.countable(true)

            // 限制图片总数
            val filter = photoAdapter.data.filter { it.type == 1 }
            // Caps images at what is left of nine and videos at one; with four photos already
            // shown, at most five more images can be picked.
            select.maxSelectablePerMediaType(9 - filter.size, 1)
            select.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            select.thumbnailScale(0.8f)
            select.theme(R.style.Matisse_Zhihu)
            select.imageEngine(UriImageLoader())
            select.forResult(1001)
        } else {
            // Missing permissions are requested with code 200; a full grant reopens the picker
            // from onPermissionsGranted.
            EasyPermissions.requestPermissions(
                this,
                getString(2131820608),
                200,
                *photoPermissions
            )
        }
    }

    /**
     * Only successful picker results are handled; a cancelled picker or any other request code
     * changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> {
                    val pathList = data?.getStringArrayListExtra("extra_result_selection_path")
                    if (!pathList.isNullOrEmpty()) { // 选择图片返回路径，需要上传的文件
                        // A single picked path may be a video. Several paths, or one image, are
                        // treated as photos.
                        if (pathList.size == 1) { // 可能有视频
                            if (ImageChecker.isVideo(pathList[0])) {
                                val filePath = pathList[0]
                                val videoSize = getFileOrFilesSize(filePath, 3)
                                // The size is checked against 50, the limit the dialog states; an
                                // oversized video only shows the dialog and returns, leaving the
                                // current photos and video untouched.
                                if (videoSize > 50) {
                                    val dialog = MaterialDialog(this)
                                    dialog.cornerRadius(16f)
                                    dialog.title(text = "提示")
                                    dialog.message(text = "您选择的视频太大了,上传视频文件最大支持50MB.")
                                    dialog.positiveButton(text = "好的")

                                    dialog.show()
                                    return
                                }
                                // Accepting a video first clears any chosen photos, so a comment
                                // never carries both.
                                resetPhotoList()
                                recyclerView.visibility = View.GONE
                                rlVideo.visibility = View.VISIBLE
                                imgVideo.loadVideoCover(filePath)
                                videoLocalPath = filePath
                            } else {
                                addPhoto(pathList)
                            }
                        } else {
                            addPhoto(pathList)
                        }
                    }
                }
            }
        }
    }

    /**
     * New photos go in front of the existing ones, in picker order, ahead of the add entry. When
     * the count reaches exactly nine the add entry is removed; for example, six photos plus three
     * picked gives nine and hides the button.
     */
    private fun addPhoto(pathList: List<String>) {
        photoAdapter.addData(
            0,
            pathList.map { PhotoAddEntity(1, path = it) }
        )
        // 选完照片后判断数量，是否可以添加照片
        val filter = photoAdapter.data.filter { it.type == 1 }
        if (filter.size == 9) {
            // 去掉加号图片
            photoAdapter.data.removeAll(photoAdapter.data.filter { it.type == 2 })
            photoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Code 200 is the gallery request and any other code is treated as the recording request. A
     * toast appears only when every permission of the group was denied; a partial denial shows
     * nothing here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            200 -> {
                if (EasyPermissions.somePermissionPermanentlyDenied(
                        this,
                        perms
                    )
                ) {
                    PermissionUtils.showPermissionDeniedDialog(this)
                } else if (perms.size == photoPermissions.size) {
                    Toast.makeText(
                        this@TaskCommentActivity,
                        "您拒绝了APP的授权申请，无法调起相册进行选取和拍照，如要继续请重新点击",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                if (EasyPermissions.somePermissionPermanentlyDenied(
                        this,
                        perms
                    )
                ) {
                    PermissionUtils.showPermissionDeniedDialog(this)
                } else if (perms.size == recordPermissions.size) {
                    Toast.makeText(
                        this@TaskCommentActivity,
                        "您拒绝了APP的授权申请，无法进行录音，如要继续请重新点击",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * A full grant reopens the feature directly. A partial grant asks the user to continue, and
     * calling the feature again requests the missing permissions anew.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            200 -> {
                if (perms.size == photoPermissions.size) {
                    showGallery()
                } else {
                    commonDialog.show(supportFragmentManager) {
                        setContent("您有未允许的权限，请继续授权")
                        setPositiveButton("继续") {
                            showGallery()
                        }
                        setNegativeButton()
                    }
                }
            }

            201 -> {
                if (perms.size == recordPermissions.size) {
                    showRecordFragment()
                } else {
                    commonDialog.show(supportFragmentManager) {
                        setContent("您有未允许的权限，请继续授权")
                        setPositiveButton("继续") {
                            showRecordFragment()
                        }
                        setNegativeButton()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The playback button's player is released so no audio keeps running after the screen is
        // gone.
        btnRecordPlay.release()
    }

    override fun setToolbarTextRightText(): String {
        return getString(R.string.publish)
    }

    /**
     * Empty text blocks publishing even when files are attached.
     */
    override fun onToolbarTxtRightClick() {
        if (editComment.text.isNullOrEmpty()) {
            Toast.makeText(
                this,
                "说点什么吧",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val photoList = photoAdapter.data.filter { it.type == 1 }
            val uploadFiles = arrayListOf<UploadFile>()
            // Files are queued voice first, then either the single video or every photo; one
            // recording plus three photos gives four uploads.
            if (recordLocalPath.isNotBlank()) {
                uploadFiles.add(UploadFile(recordLocalPath, "VOICE"))
            }
            if (videoLocalPath.isNotBlank()) {
                uploadFiles.add(UploadFile(videoLocalPath, "VIDEO"))
            } else {
                photoList.forEach {
                    uploadFiles.add(UploadFile(it.path, "IMAGE"))
                }
            }
            // With nothing to upload, the comment is sent right away. Otherwise the comment is
            // sent later from onUploadState once the upload reports success.
            if (uploadFiles.isEmpty()) {
                mViewModel.commentTask(
                    taskUuid,
                    editComment.text.toString(),
                    abarbeitung = abarbeitung
                )
            } else {
                mViewModel.uploadFiles(this, uploadFiles)
            }
        }
    }

    /**
     * Each stage field is checked on its own, so a single state object can both update progress
     * and finish the dialog. The dialog is shown on start and dismissed only on finish; because it
     * cannot be cancelled, the user waits until then.
     */
    private fun onUploadState(uploadState: UploadState) {
        if (uploadState.onStart != null) { // 开始上传文件
            val state = uploadState.onStart!!
            progressDialog.max = state.maxProgress
            progressDialog.show()
        }
        if (uploadState.onProgress != null) { // 上传文件中
            val state = uploadState.onProgress!!
            progressDialog.progress = state.progress
        }
        if (uploadState.onSuccess != null) { // 文件上传成功
            val state = uploadState.onSuccess!!
            Log.e(this::class.java.simpleName, state.path.toString())

            // Only the first uploaded path of each of the video and voice types is used, and a
            // missing type becomes an empty string, or an empty list for images.
            val cover =
                state.path.filter { it.type == "VIDEO" }.firstOrNull()?.path ?: ""

            val audio =
                state.path.filter { it.type == "VOICE" }.firstOrNull()?.path ?: ""

            val imgs =
                state.path.filter { it.type == "IMAGE" }.map { it.path }

            // The comment text is read again at this point, not when publish was pressed.
            mViewModel.commentTask(
                taskUuid,
                editComment.text.toString(),
                imgs,
                cover,
                audio,
                recordTime.toString(),
                abarbeitung
            )
        }
        if (uploadState.onError != null) {
            val state = uploadState.onError!!
            Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
        }
        if (uploadState.onFinish != null) {
            progressDialog.dismiss()
        }
    }

    private fun onCommentSuccess(result: String) {
        Toast.makeText(
            this@TaskCommentActivity,
            "提交成功",
            Toast.LENGTH_SHORT
        ).show()
        // Other screens listening on the default EventBus learn that a comment was posted before
        // this one closes.
        EventBus.getDefault().post(TaskCommentEvent())

        finish()
    }
}
