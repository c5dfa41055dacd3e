/*
 * Shows a permission screen whose Next button finishes at once when PermissionUtils reports the
 * permissions held. Otherwise it asks for PermissionUtils.PERMISSIONS through EasyPermissions. The
 * granted and denied callbacks both simply finish, and every finish calls
 * AppSettings.setApplyPermission before closing.
 */
package com.obvetro.supervisor.ui

import android.content.Context
import android.widget.Button

import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity

import app.cache.AppSettings
import app.common.util.PermissionUtils

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick
import pub.devrel.easypermissions.EasyPermissions

class ApplyPermissionActivity : BaseToolBarActivity() {

    companion object {
        fun start(context: Context) {
            AnkoInternals.internalStartActivity(context, ApplyPermissionActivity::class.java, arrayOf())
        }

        /**
         * Alias of start with identical behaviour.
         */
        fun goThis(context: Context) = start(context)
    }

    /**
     * A denial does not retry; the screen still closes through finish and its settings call.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        finish()
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        finish()
    }

    /**
     * Placing the settings call here covers all three exit paths shown: Next with permissions
     * held, grant, and deny.
     */
    override fun finish() {
        AppSettings.setApplyPermission()
        super.finish()
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btnNext).onClick {
            if (PermissionUtils.hasPermissions(this@ApplyPermissionActivity)) {
                this@ApplyPermissionActivity.finish()
            } else {
                // 2019 is the request code handed back to the result callbacks, with
                // R.string.permission_ask as the rationale text.
                EasyPermissions.requestPermissions(
                    this@ApplyPermissionActivity,
                    getString(R.string.permission_ask),
                    2019,
                    *PermissionUtils.PERMISSIONS
                )
            }
        }
    }


    override fun getToolbarTitle(): String {
        return "手机权限"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_permission
    }
}
