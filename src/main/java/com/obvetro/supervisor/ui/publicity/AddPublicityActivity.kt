/*
 * Lets the user build or edit a project publicity record from a logo image, several in-progress
 * photos, one video and two text fields, then saves it through PublicityViewModel. Picking always
 * goes through showGallery: mGalleryType must be set first, because a permission retry calls
 * showGallery again with no arguments and reads it. The picker result comes back in
 * onActivityResult, routed by request code into the path fields or the photo adapter. Saving
 * builds a tagged UploadFile list; upload progress comes back through uploadState, and its success
 * callback calls send. send then calls addPublicity or editPublicity, whose results arrive in
 * onAddSuccess or onEditSuccess.
 */
package com.obvetro.supervisor.ui.publicity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.base.ActivityStack
import app.common.util.PermissionUtils
import app.event.PublicityRefreshEvent
import app.util.MoShiUtils
import app.util.UriImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.PhotoAddEntity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.model.bean.PublicityAddBean
import com.obvetro.supervisor.model.bean.PublicityDetailBean
import com.obvetro.supervisor.ui.adapter.PublicityPhotoAddAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import app.ui.dialog.QrDialogFragment
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import com.obvetro.supervisor.viewmodel.PublicityViewModel
import app.supervisor.task.UploadFile
import app.supervisor.task.UploadState
import app.supervisor.task.UploadSuccess
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_add_publicity.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 * 新增工程公示页面
 */
class AddPublicityActivity : BaseToolBarViewModelActivity<PublicityViewModel>() {
    companion object {
        /**
         * 跳转到编辑页面
         */
        fun start(context: Context, uuid: String) {
            // Only the publicity uuid is passed, and PROJECT_UUID stays empty, so a screen opened
            // this way always takes the edit branch in send.
            context.startActivity<AddPublicityActivity>(
                "PARAM_PUBLICITY_UUID" to uuid
            )
        }

        /**
         * Every picker is gated on all three permissions, and onPermissionsGranted compares the
         * granted count against this array's size.
         */
        private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //映射uuid
    private var mProjectUuid: String = ""
    private var mPublicityUuid: String = ""

    //logo图片 入参
    private var mLogoPath: String = ""//新增的logo图片
    private var mLogoPathUrl: String = ""//原来的logo图片

    //在建工程图片
    private var mProjectImageList = ArrayList<String>()

    //监理调研视频入参 url
    private var mVideoPath: String = ""
    /**
     * Pairs with mVideoPath the same way the two logo fields pair: a new local file versus the url
     * loaded from the detail.
     */
    private var mVideoPathUrl: String = ""

    //标记是选择logo还是选择公示视频
    private var mGalleryType: Int = 1001

    override fun providerVMClass() = PublicityViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_add_publicity

    override fun getToolbarTitle(): String = "项目工程公示"

    override fun setToolbarMenu(): MutableList<ToolBarMenu> {
        return mutableListOf(
            ToolBarMenu(1, getString(R.string.save))
        )
    }

    override fun initData() {
        super.initData()
        mProjectUuid = intent?.getStringExtra("PROJECT_UUID") ?: ""
        mPublicityUuid = intent?.getStringExtra("PARAM_PUBLICITY_UUID") ?: ""
        // getDetail runs only when a publicity uuid was given, and its result fills the form
        // through detailData and setDetailViewData.
        mViewModel.uploadState.observe(this, Observer {
            onUploadState(it)
        })
        mViewModel.addResult.observe(this, Observer {
            onAddSuccess(it)
        })
        mViewModel.detailData.observe(this, Observer {
            setDetailViewData(it)
        })
        mViewModel.editResult.observe(this, Observer {
            onEditSuccess(it)
        })

        if (mPublicityUuid.isNotBlank()) {
            mViewModel.getDetail(mPublicityUuid)
        }
    }


    override fun initView() {
        super.initView()
        //选择图片
        imgLogo.onClick {
            // Each click sets mGalleryType before showGallery, because both the picker choice and
            // any permission retry depend on it.
            mGalleryType = 1001
            showGallery()
        }
        imgAddVideo.onClick {
            mGalleryType = 1003
            showGallery()
        }
        // Clearing both the new and the original value means an edited save with no new logo falls
        // back to an empty mLogoPathUrl, so an empty logo path is sent.
        imageLogo.setOnDelClickListener {
            imgLogo.isVisible = true
            imageLogo.isVisible = false
            mLogoPath = ""
            mLogoPathUrl = ""
        }
        imgVideo.setOnDelClickListener {
            imgAddVideo.isVisible = true
            imgVideo.isVisible = false
            mVideoPath = ""
            mVideoPathUrl = ""
        }
        // Three-column photo grid; every child click in it is dispatched by view id in
        // onPhotoItemChildClick.
        recyclerViewPhoto.layoutManager = GridLayoutManager(this, 3)
        mPhotoAdapter.bindToRecyclerView(recyclerViewPhoto)
        mPhotoAdapter.setOnItemChildClickListener { adapter, view, position ->
            onPhotoItemChildClick(adapter, view, position)
        }
    }

    private val commonDialog by lazy { CommonDialogFragment() }

    /**
     * With all permissions held, the matching picker opens; otherwise a request is made with code
     * 200, and onPermissionsGranted reopens the picker once everything is granted.
     */
    private fun showGallery() {
        if (EasyPermissions.hasPermissions(
                this,
                *permissions
            )
        ) {
            //图库 可多选图片
            when (mGalleryType) {
                1002 -> {
                    Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .showSingleMediaType(true)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "PhotoPicker"))
                        .theme(R.style.MoGuPhotoPickerTheme_Dark)
                        .maxSelectable(mPhotoAdapter.getCanSendImageSize()) // 数量
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.8f)
                        .imageEngine(UriImageLoader())
                        .forResult(1002)
                }
                1001 -> {
                    Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .showSingleMediaType(true)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "PhotoPicker"))
                        .theme(R.style.MoGuPhotoPickerTheme_Dark)
                        .maxSelectable(1) // 数量
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.8f)
                        .imageEngine(UriImageLoader())
                        .forResult(1001)
                }
                else -> {
                    Matisse.from(this)
                        .choose(MimeType.ofVideo())
                        .showSingleMediaType(true)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "PhotoPicker"))
                        .theme(R.style.MoGuPhotoPickerTheme_Dark)
                        .maxSelectable(1) // 数量
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.8f)
                        .imageEngine(UriImageLoader())
                        .forResult(1003)
                }
            }
        } else {
            // The rationale text shown by EasyPermissions before the system prompt.
            val permission = getString(R.string.permission_camera)
            EasyPermissions.requestPermissions(
                this,
                permission,
                200,
                *permissions
            )
        }
    }

    /**
     * 调起打开摄像头成功
     */
    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        if (requestCode == 200) {
            // Example: granting 2 of the 3 permissions gives list.size 2 against 3, so the dialog
            // offers to ask again through onContinueClick instead of opening the picker.
            if (list.size == permissions.size) {
                showGallery()
            } else {
                commonDialog.show(supportFragmentManager) {
                    setContent("您有未允许的权限，请继续授权")
                    setPositiveButton("继续") {
                        //重新授权
                        onContinueClick(it)
                    }
                    setNegativeButton()
                }
            }
        }
    }

    /**
     * 调起打开摄像头失败
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanently denied permission leads to the settings dialog. The toast appears only
        // when every requested permission was denied, so a partial denial shows nothing from this
        // method.
        if (requestCode == 200) {
            //重新申请权限
            if (EasyPermissions.somePermissionPermanentlyDenied(
                    this,
                    perms
                )
            ) {
                //用户选择了不再提示,弹窗提示跳转到设置界面
                PermissionUtils.showPermissionDeniedDialog(this)
            } else if (perms.size == permissions.size) {
                val message = "您拒绝了APP的授权申请，无法调起相册进行选取和拍照，如要继续请重新点击"
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 图库选择返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or an empty selection leaves all fields and views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val selected = Matisse.obtainPathResult(data)
            if (selected?.isNotEmpty() == true) {
                //图片路径 同样视频地址也是这个 根据requestCode来区分
                when (requestCode) {
                    1001 -> {
                        // Only the first path is taken, matching maxSelectable(1) for the logo
                        // picker.
                        mLogoPath = selected[0]
                        imageLogo.isVisible = true
                        imgLogo.isVisible = false
                        imageLogo.loadImage(mLogoPath)
                    }
                    1002 -> {
                        // The adapter receives the new paths as non-network entries, kept separate
                        // from photos that came from the server.
                        setUploadPhotoData(selected)
                        // Every pick is appended and uploaded with code 111 on save; a photo removed
                        // from the grid is dropped from this list again.
                        mProjectImageList.addAll(selected)
                    }
                    1003 -> {
                        // The log call runs before the assignment below.
                        Log.e(AddPublicityActivity::class.java.simpleName, mVideoPath)
                        mVideoPath = selected[0]
                        imgAddVideo.isVisible = false
                        imgVideo.isVisible = true
                        imgVideo.loadVideoCover(mVideoPath)
                    }
                }
            }
        }
    }

    /**
     * 在建工程图片适配器
     */
    private val mPhotoAdapter by lazy { PublicityPhotoAddAdapter() }

    private fun onPhotoItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.imgAddPhoto -> {
                //去添加
                mGalleryType = 1002
                showGallery()
            }
            R.id.iv_del -> {
                // For a network photo the path is not in mProjectImageList, so only the adapter
                // removal matters, and the photo is then left out of getNetWorkImageList at save
                // time.
                mProjectImageList.remove(mPhotoAdapter.getItem(position)?.path)
                mPhotoAdapter.removeItem(position)
            }
            R.id.container -> {
                PhotoDetailActivity.start(this, mPhotoAdapter.getImageAllList() as ArrayList<String>, position)
            }
        }
    }

    /**
     * Wraps each picked path as a local (isNetWorkImage = false) PhotoAddEntity before handing the
     * list to the adapter.
     */
    private fun setUploadPhotoData(selected: List<String>) {
        val newDataList = selected.map { PhotoAddEntity(path = it, isNetWorkImage = false) }
        Log.e(AddPublicityActivity::class.java.simpleName, "list = $newDataList")
        mPhotoAdapter.refreshList(newDataList as MutableList<PhotoAddEntity>)
    }

    /**
     * Non-cancelable so the user cannot leave the dialog while files upload; its max is set from
     * the onStart state.
     */
    private val mProgressDialog by lazy {
        ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("正在上传文件...")
        }
    }

    /**
     * One state may carry several parts; each non-null part is handled in the order start,
     * progress, success, error, finish. Success hands the uploaded paths to send, so the server
     * save starts only after the upload reports success.
     */
    private fun onUploadState(state: UploadState) {
        //准备上传
        state.onStart?.apply {
            mProgressDialog.max = maxProgress
            mProgressDialog.show()
        }
        //上传进度
        state.onProgress?.apply {
            mProgressDialog.progress = progress
        }
        //上传成功
        state.onSuccess?.apply {
            Log.e(UploadSuccess::class.java.`package`.name, path.toString())
            send(this)
        }

        //上传失败
        state.onError?.apply {
            Toast.makeText(this@AddPublicityActivity, message, Toast.LENGTH_SHORT).show()
        }
        //上传完成
        state.onFinish?.apply {
            mProgressDialog.dismiss()
        }
    }

    /***
     *  确定提交 封装图片数据,视频数据
     */
    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        // Rejects the save only when nothing at all is present: no new or existing logo, no
        // photos, no new or existing video and both texts blank. Example: editing a record that
        // has only survey text passes this check.
        if (mLogoPath.isBlank() &&
            mProjectImageList.isEmpty() &&
            mVideoPath.isBlank() &&
            mLogoPathUrl.isBlank() &&
            mPhotoAdapter.getImageList().isEmpty() &&
            mVideoPathUrl.isBlank() &&
            editInfo.text.toString().isBlank() &&
            editTutelage.text.toString().isBlank()) {
            Toast.makeText(this, "请至少上传一项资料", Toast.LENGTH_SHORT).show()
        } else {
            // Codes tag each file kind, 11 for the logo, 111 for each photo and 1111 for the
            // video, so send can sort the uploaded results back out.
            val list = ArrayList<UploadFile>()
            if (mLogoPath.isNotBlank()) {
                list.add(UploadFile(mLogoPath, "IMAGE", 11))
            }
            if (!mProjectImageList.isNullOrEmpty()) {
                for (item in mProjectImageList) {
                    list.add(UploadFile(item, "IMAGE", 111))
                }
            }
            if (mVideoPath.isNotBlank()) {
                list.add(UploadFile(mVideoPath, "VIDEO", 1111))
            }
            // When no new file was picked, for example when only the text changed, the upload is
            // skipped and send runs at once.
            if (list.isEmpty()) {
                //没有更改过 直接保存
                Log.e(AddPublicityActivity::class.java.simpleName, "没有更改过，直接保存")
                send(UploadSuccess())
            } else {
                mViewModel.upLoadFiles(this, list)
            }
        }
    }

    /**
     * 保存文件数据到服务器
     */
    private fun send(uploadSuccess: UploadSuccess) {
        Log.e("UploadSuccess", "UploadSuccess = $uploadSuccess")
        // Walks the uploaded results by code: the last code-11 and code-1111 entries win, blank
        // photo paths are skipped and unknown codes are ignored.
        val list = uploadSuccess.path
        var logoPath = ""
        val imageList = ArrayList<String>()
        var videoPath = ""
        list.forEach {
            when (it.code) {
                11 -> {
                    logoPath = it.path
                }
                111 -> {
                    if (it.path.isNotBlank()) {
                        imageList.add(it.path)
                    }
                }
                1111 -> {
                    videoPath = it.path
                }
            }
        }
        // Add only with a project uuid and no publicity uuid; every other combination, including
        // both blank, goes to edit.
        if (mProjectUuid.isNotBlank() && mPublicityUuid.isBlank()) {
            //保存
            mViewModel.addPublicity(
                mProjectUuid,
                logoPath,
                editInfo.text.toString(),
                editTutelage.text.toString(),
                imageList,
                videoPath)
        } else {
            //编辑
            logoPath = list.find { it.code == 11 }?.let { logoPath } ?: mLogoPathUrl
            videoPath = list.find { it.code == 1111 }?.let { videoPath } ?: mVideoPathUrl
            // In edit mode the newly uploaded images come first, followed by the adapter's
            // getNetWorkImageList() entries.
            imageList.addAll(mPhotoAdapter.getNetWorkImageList())
            mViewModel.editPublicity(
                mPublicityUuid,
                logoPath,
                editInfo.text.toString(),
                editTutelage.text.toString(),
                imageList,
                videoPath)
        }
    }

    private val qrDialog by lazy { QrDialogFragment() }

    /**
     * 新增公示保存成功
     */
    private fun onAddSuccess(bean: PublicityAddBean) {
        // Closes MyProjectActivity in the activity stack and posts a refresh event. It then shows
        // the QR dialog, with an empty code when qrUrl is null, and this screen finishes when that
        // dialog is dismissed or after its image is saved.
        ActivityStack.getInstance().finishActivity(MyProjectActivity::class.java)
        EventBus.getDefault().post(PublicityRefreshEvent())
        qrDialog.showWithConfig(supportFragmentManager, this@AddPublicityActivity::class.java.simpleName) {
            this.setTitle("发布成功")
            this.setTips("扫码二维码，查看工程项目公示")
            this.setQrContent(bean.qrUrl ?: "")
            this.setQrTitle("工程项目公示")
            //点击关闭按钮
            this.setOnDismissListener {
                finish()
            }
            //保存到图库
            this.setOnSaveQrImageListener {
                Toast.makeText(this@AddPublicityActivity, "保存成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * 编辑保存成功
     */
    private fun onEditSuccess(result: String) {
        // Unlike adding, editing shows no QR dialog: the screen posts the refresh event, shows a
        // toast and closes.
        EventBus.getDefault().post(PublicityRefreshEvent())
        Toast.makeText(this@AddPublicityActivity, "更新成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Used as the dialog's continue action, so it reopens the picker for the mGalleryType that was
     * last set.
     */
    private fun onContinueClick(view: View) {
        showGallery()
    }

    /**
     * 获取公示详情内容 显示在界面上
     */
    private fun setDetailViewData(bean: PublicityDetailBean) {
        //获取logo数据
        bean.logoUrl?.apply {
            // Only a non-blank logo url replaces the add button and is kept as the fallback for
            // send.
            if (this.isNotBlank()) {
                imgLogo.isVisible = false
                imageLogo.isVisible = true
                imageLogo.loadImage(this)
                mLogoPathUrl= this
            }
        }
        //项目信息调研
        editInfo.setText(bean.survey ?: "")
        //委托监理内容
        editTutelage.setText(bean.custody ?: "")
        //监理调研视频
        bean.videoUrl?.apply {
            // Only a non-blank video url shows the cover and is stored as the edit-mode fallback.
            if (this.isNotBlank()) {
                imgAddVideo.isVisible = false
                imgVideo.isVisible = true
                imgVideo.loadVideoCover(this)
                mVideoPathUrl = this
            }
        }
        //在建工程部分
        bean.progressPics.apply {
            try {
                // progressPics is read as a JSON list, with null treated as an empty string, and
                // each element's toString becomes a network photo entry.
                val mutableList = MoShiUtils.getMoShiAdapter(MutableList::class.java).fromJson(this ?: "") as List<*>?
                val newDataList = mutableList?.map { PhotoAddEntity(path = it.toString(),
                    isNetWorkImage = true) }
                mPhotoAdapter.refreshList(newDataList as MutableList<PhotoAddEntity>)
            } catch (e: Exception) {
                // Any exception from parsing or the cast is caught and printed, leaving the photo
                // grid as it was.
                e.printStackTrace()
            }
        }
    }
}
