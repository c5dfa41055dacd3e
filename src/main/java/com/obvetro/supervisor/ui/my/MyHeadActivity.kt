/*
 * Shows the user's head image and replaces it with a photo from the camera or the gallery; a long
 * press saves it. The right toolbar text opens a two-item sheet whose handler receives this
 * activity. Both openCamera and openGallery start an activity for a result, and onActivityResult
 * turns that result into a file path, shows it at once and uploads it. When the upload succeeds,
 * the head is shown again from the cached user. The camera path needs the CAMERA permission, and a
 * grant resumes openCamera through onPermissionsGranted.
 */
package com.obvetro.supervisor.ui.my

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import app.base.fragment.BottomSelectItem
import app.cache.AccountCache
import app.storage.AppDirectories
import app.ui.dialog.BottomSelectListFragment
import app.ui.my.handlers.MyHeadSavePhotoCoroutine
import app.ui.my.handlers.MyHeadSelectHandler
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.viewmodel.EditHeadViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import common.ext.CommonUtils
import common.ext.loadImage
import org.jetbrains.anko.sdk27.coroutines.onLongClick
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.IOException

/**
 * 个人头像：显示当前头像；"更换"从拍照或相册选一张图上传为新头像，长按头像保存到本地
 */
class MyHeadActivity : BaseToolBarViewModelActivity<EditHeadViewModel>() {

    companion object {
        /**
         * Used both as the permission request code and as the camera result code, so a permission
         * grant with it reopens the camera.
         */
        private const val REQUEST_CAMERA = 3001
        private const val REQUEST_GALLERY = 3002
    }

    /**
     * The file the camera writes the photo into, set when the camera opens.
     */
    private var cameraFile: File? = null

    override fun getLayoutId() = R.layout.activity_my_head

    override fun providerVMClass() = EditHeadViewModel::class.java

    override fun getToolbarTitle() = "个人头像"

    override fun setToolbarTextRightText() = "更换"

    override fun onToolbarTxtRightClick() {
        // Position 0 is the camera and 1 the gallery, as MyHeadSelectHandler reads them.
        BottomSelectListFragment().show(
            supportFragmentManager,
            data = mutableListOf(BottomSelectItem(name = "拍照"), BottomSelectItem(name = "从相册选择")),
            block = MyHeadSelectHandler(this)
        )
    }

    override fun initData() {
        super.initData()
        // The view model has already stored the new head URL in the cached user.
        mViewModel.editHeadResult.observe(this) {
            Toast.makeText(this, "头像修改成功", Toast.LENGTH_SHORT).show()
            showHead(AccountCache.getLoginUser()?.headImgUrl)
        }
    }

    override fun initView() {
        super.initView()
        showHead(AccountCache.getLoginUser()?.headImgUrl)
        // returnValue true marks the long press as consumed.
        findViewById<AppCompatImageView>(R.id.imgHead).onLongClick(returnValue = true) {
            with(MyHeadSavePhotoCoroutine(this@MyHeadActivity)) { invoke() }
        }
    }

    private fun showHead(url: String?) {
        findViewById<AppCompatImageView>(R.id.imgHead).loadImage(url, iconRes = R.drawable.ic_head_default)
    }

    /**
     * The system camera writes into a new file of the pictures folder, shared through the app's
     * FileProvider ("PhotoPicker").
     */
    fun openCamera() {
        // Without the permission, a request is made and this call stops; onPermissionsGranted
        // calls openCamera again.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.ask_camera), REQUEST_CAMERA, Manifest.permission.CAMERA)
            return
        }
        // The timestamped name gives each capture a new file.
        val file = File(AppDirectories.imagesDir, "head_${System.currentTimeMillis()}.jpg")
        try {
            val uri = FileProvider.getUriForFile(this, "PhotoPicker", file)
            // Stored only after the URI is obtained, so a failed provider lookup leaves cameraFile
            // unchanged.
            cameraFile = file
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION),
                REQUEST_CAMERA
            )
        } catch (e: IllegalArgumentException) {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths; ActivityNotFoundException means no app handles the capture intent.
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show()
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show()
        }
    }

    fun openGallery() {
        // Only the first returned path is used in onActivityResult.
        Matisse.from(this).choose(MimeType.ofImage()).forResult(REQUEST_GALLERY)
    }

    /**
     * Writes [bitmap] as a JPEG into the pictures folder and returns its path.
     */
    fun saveBitmap(bitmap: Bitmap): String =
        CommonUtils.saveIamge(AppDirectories.imagesDir, "head_save_${System.currentTimeMillis()}.jpg", bitmap)
            .ifEmpty { throw IOException("image not saved") }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return
        val path = when (requestCode) {
            // A missing or empty camera file has length 0, which gives null and ends the method.
            REQUEST_CAMERA -> cameraFile?.takeIf { it.length() > 0 }?.path
            // Takes the first picked path; no data or no selection ends the method.
            REQUEST_GALLERY -> Matisse.obtainPathResult(data)?.firstOrNull()
            else -> null
        } ?: return
        // The picked image shows at once; the upload result replaces it with the server's URL.
        showHead(path)
        mViewModel.editHead(path)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only the camera requests a permission here; other codes are ignored.
        if (requestCode == REQUEST_CAMERA) openCamera()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Shown for any denied request.
        Toast.makeText(this, "您已拒绝APP使用相机，无法拍照", Toast.LENGTH_SHORT).show()
    }
}
