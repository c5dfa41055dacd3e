/*
 * Lets the user choose how to join a project: by typing a number, by scanning a QR code, or by
 * skipping. Scanning needs the camera permission through EasyPermissions. When that is granted,
 * the callback calls startQR again, which then opens the scanner. Skipping finishes the other
 * activities and then this one.
 */
package com.obvetro.supervisor.ui.join

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseActivity
import com.obvetro.supervisor.ui.common.QrScanActivity
import app.common.util.finishOtherActivities
import app.common.util.PermissionUtils.showPermissionDeniedDialog
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 *  加入工程 选择
 */
class JoinTypeActivity : BaseActivity() {

    private val permission = android.Manifest.permission.CAMERA


    override fun getLayoutId(): Int {
        return R.layout.activity_join_type
    }

    override fun initView() {
        findViewById<ImageView>(R.id.img1).onClick {
            // Started without a project extra, so the input screen begins on its number-entry
            // fragment.
            startActivity<JoinProjectByInputActivity>()
        }
        findViewById<ImageView>(R.id.img2).onClick {
            startQR()
        }
        findViewById<TextView>(R.id.txtNotJoin).onClick {
            finishOtherActivities()
            finish()
        }
    }

    private fun startQR() {
        if (EasyPermissions.hasPermissions(this, permission)) {
            startActivity<QrScanActivity>()
        } else {
            // Request code 200 is not checked in either callback, so they treat any permission
            // result as the camera request.
            EasyPermissions.requestPermissions(this, getString(R.string.ask_camera), 200, permission)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // If any of the denied permissions was denied permanently, the dialog is shown; otherwise
        // a toast explains that scanning needs the camera.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this,
                perms
            )
        ) {
            showPermissionDeniedDialog(this)
        } else {
            Toast.makeText(this, "您已拒绝APP使用相机，无法扫描二维码", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        // Calling startQR again rechecks the permission, which is now held, so the scanner opens.
        startQR()
    }


}
