/*
 * Shows a QR code for the project saved in shared preferences and lets the user save it as an
 * image file. initView reads the stored project JSON, shows the project name and asks the view
 * model for the project's auto ID. initData observes that ID, encodes it into a bitmap off the
 * main thread, shows it and enables the save button. Saving needs write-storage permission;
 * without it, permission is requested and the permission callbacks either retry the save or
 * explain the refusal. The bitmap is kept in a field between encoding and saving.
 */
package com.obvetro.supervisor.ui.member

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import app.base.AppContextWrapper
import app.storage.AppDirectories
import app.common.util.PermissionUtils
import app.util.MoShiUtils
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.viewmodel.ProjectAutoIDViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk27.coroutines.onClick
import pub.devrel.easypermissions.EasyPermissions
import common.ext.CommonUtils
import java.io.File
import java.util.UUID

class AssignedQrActivity :
    BaseToolBarViewModelActivity<ProjectAutoIDViewModel>() {
    /**
     * Set only by the auto-ID observer, so it stays null until an ID has been encoded.
     */
    private var qrBitmap: Bitmap? = null
    private val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    override fun providerVMClass(): Class<ProjectAutoIDViewModel>
      = ProjectAutoIDViewModel::class.java

    override fun getLayoutId(): Int
      = R.layout.activity_assigned_qr

    override fun getToolbarTitle()
      = resources.getString(R.string.assigned_qr)

    override fun initData() {
        super.initData()
        mViewModel.getProjectAutoIdLiveData().observe(this){
            // Null or blank IDs are ignored, so the image and the save button keep their previous
            // state.
            if (!it.isNullOrBlank()){
                launch(Dispatchers.Main){
                    val bitmap = enCodeQrCode(it)
                    if (bitmap!=null){
                        findViewById<AppCompatImageView>(R.id.imgQr).setImageBitmap(bitmap)
                        findViewById<AppCompatButton>(R.id.btnSave).isEnabled = true
                    }
                    // Assigned even when encoding returned null, so a failed encoding clears any
                    // earlier bitmap.
                    qrBitmap = bitmap
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // A missing key or blank value means no project, so no ID is fetched and no QR code ever
        // appears.
        val json =  AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
            .getString("CheckProject", "") ?: ""
        // If the JSON parses to null, the apply block is skipped just as for blank JSON.
        val myProjectList = if (json.isNotBlank()){ MoShiUtils.getMoShiAdapter(MyProjectList::class.java).fromJson(json)}else null
        myProjectList?.apply {
            findViewById<TextView>(R.id.txtProjectName).text = projectName
            mViewModel.fetchProjectAutoId(projectUuid)
        }
        findViewById<AppCompatButton>(R.id.btnSave).onClick {
            saveQr()
        }
    }

    private suspend fun enCodeQrCode(projectAutoID:String): Bitmap? = withContext(Dispatchers.IO){
        // Runs on the IO dispatcher so the main thread is not blocked while encoding; a null
        // result leaves the save button disabled.
        QRCodeEncoder.syncEncodeQRCode(projectAutoID,200)
    }

    private fun saveQr(){
        if (EasyPermissions.hasPermissions(this,storagePermission)){
            launch(Dispatchers.Main){
                // 保存bitmap为pic文件
                val imgPath = saveQrImage(qrBitmap)
                // A blank path from saveQrImage is treated as a failed write.
                if (imgPath.isNotBlank()) {
                    val imgFile = File(imgPath)
                    try {
                        // insertImage adds a copy to the media store, and the broadcast asks the
                        // scanner to index the file at its own path; errors are only logged and
                        // the success toast still shows.
                        android.provider.MediaStore.Images.Media.insertImage(
                            contentResolver,
                            imgPath,
                            imgFile.name,
                            null
                        )
                        val imageUri = Uri.parse("file://" + imgFile.absolutePath)
                        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri)
                        AppContextWrapper.instance.sendBroadcast(scanIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Toast.makeText(this@AssignedQrActivity,"图片已保存至$imgPath",Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this@AssignedQrActivity,"保存失败，请检查是否允许APP写入文件",Toast.LENGTH_SHORT).show()
                }
            }
        }else{
            // Once the permission is granted, onPermissionsGranted calls saveQr again, so the save
            // resumes without another tap.
            EasyPermissions.requestPermissions(this,getString(R.string.permission_camera),200,storagePermission)
        }
    }

    private suspend fun saveQrImage(bitmap: Bitmap?): String = withContext(Dispatchers.IO){
        // A random UUID name makes every save a new file instead of overwriting the last one.
        CommonUtils.saveIamge(AppDirectories.imagesDir, UUID.randomUUID().toString()+".jpg",bitmap)
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        // The request code is not checked, so any grant triggers a save.
        saveQr()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Permanently denied permissions cannot be requested again, so the denied dialog is shown
        // instead of a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            PermissionUtils.showPermissionDeniedDialog(this)
        }else{
            Toast.makeText(this,"您已拒绝APP写入文件，无法保存二维码",Toast.LENGTH_SHORT).show()
        }
    }
}
