/*
 * Scans QR codes with the camera view, passes each decoded string to QrViewModel, and opens the
 * matching screen when one of the view model's LiveData streams emits. Camera start depends on the
 * camera permission. initView checks it, and the EasyPermissions callbacks either retry or show a
 * dialog. mInitialized records that the camera was started, so onStart can restart it after onStop
 * stopped it. Scan errors and view model errors share one lazily created CommonDialogFragment
 * whose buttons restart scanning. A found project finishes this screen, while the other detail
 * results leave it on the back stack.
 */
package com.obvetro.supervisor.ui.common

import android.Manifest
import android.util.Log
import android.view.View
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.model.bean.MaterialDetailBean
import com.obvetro.supervisor.model.bean.MeetingDetailBean
import com.obvetro.supervisor.model.bean.ProjectSearchResult
import com.obvetro.supervisor.model.bean.PublicityDetailBean
import com.obvetro.supervisor.ui.device.DeviceDetailActivity
import com.obvetro.supervisor.ui.join.JoinProjectByInputActivity
import com.obvetro.supervisor.ui.material.MaterialAddEditActivity
import com.obvetro.supervisor.ui.meeting.MeetingDetailActivity
import com.obvetro.supervisor.ui.publicity.PublicityDetailActivity
import com.obvetro.supervisor.viewmodel.QrViewModel
import pub.devrel.easypermissions.EasyPermissions
import kotlinx.android.synthetic.main.activity_custom_scan_qr_code.*

class QrScanActivity : BaseToolBarViewModelActivity<QrViewModel>() {
    // The same dialog instance serves permission denial, scan errors and view model errors, and
    // each show call reconfigures it.
    private val commonDialog by lazy { CommonDialogFragment() }

    override fun providerVMClass() = QrViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_custom_scan_qr_code

    override fun getToolbarTitle(): String = "扫描二维码"

    private fun onStartClick(view: View) {
        startCamera()
    }

    // Granting goes back through checkPermissionsAndStartCamera rather than calling startCamera
    // directly, so the same permission and mInitialized check applies.
    override fun onPermissionsGranted(requestCode: Int, list: MutableList<String>) {
        Log.e("supervisor", "onPermissionsGranted")
        checkPermissionsAndStartCamera()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        commonDialog.show(supportFragmentManager) {
            setTitle("相机打开失败")
            setContent("您已经拒绝了权限请求,如需再次打开,请重试")
            setNegativeButton("不扫了")
            // Retry reruns the permission check, which asks again through EasyPermissions if
            // camera access is still missing.
            setPositiveButton("重新授权") { onRetryClick(it) }
        }
    }

    private fun onRetryClick(view: View) {
        checkPermissionsAndStartCamera()
    }

    override fun initData() {
        super.initData()
        // Each observer maps one kind of decoded QR payload to its screen. Which stream fires is
        // decided inside QrViewModel.decodeQrString.
        mViewModel.mProjectDetail.observe(this, this::onProjectSearched)
        mViewModel.mDeviceDetailLiveData.observe(this, this::onDeviceDetail)
        mViewModel.mMaterialLiveData.observe(this, this::onMaterialDetail)
        mViewModel.mMeetingDetailLiveData.observe(this, this::onMeetingDetail)
        mViewModel.mPublicityLiveData.observe(this, this::onPublicityDetail)
    }

    override fun initView() {
        super.initView()
        checkPermissionsAndStartCamera()
    }

    // A null result means no project was found, so a dialog without a negative button appears and
    // the scanner stays open. Otherwise the join screen opens and this activity finishes, so back
    // does not return here.
    private fun onProjectSearched(result: ProjectSearchResult?) {
        if (result == null) {
            commonDialog.show(supportFragmentManager) {
                setContent("未查询到项目")
                setNegativeButton(null)
            }
        } else {
            JoinProjectByInputActivity.start(this, result)
            finish()
        }
    }

    private fun checkPermissionsAndStartCamera() {
        // The camera starts directly only when both conditions hold. Every other case falls
        // through to a permission request.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA) &&
            !mInitialized
        ) {
            startCamera()
        } else {
            EasyPermissions.requestPermissions(this, getString(2131820608), 20002, Manifest.permission.CAMERA)
        }
    }

    // This is set on the first successful start and is never reset here, so once scanning has
    // begun, onStart restarts the camera after every stop.
    private var mInitialized = false
    private fun startCamera() {
        // startCamera re-checks the permission itself because onStartClick and onStart call it
        // without going through checkPermissionsAndStartCamera.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            mInitialized = true
            zxingView.startCamera()
            zxingView.startSpotAndShowRect()
            zxingView.setDelegate(ScanResultDelegate())
        }
    }

    inner class ScanResultDelegate : QRCodeView.Delegate {
        override fun onScanQRCodeSuccess(result: String?) {
            // Null or whitespace-only results are dropped before the camera is stopped, so
            // scanning simply continues.
            if (result == null || result.isBlank()) return
            mViewModel.decodeQrString(result) { errMsg ->
                zxingView.stopCamera()
                // The camera is stopped on every callback. A blank message means navigation is
                // left to the LiveData observers. A non-blank one shows the dialog, and the camera
                // stays off until its button or onStart restarts it.
                if (errMsg.isNotBlank()) {
                    commonDialog.show(supportFragmentManager, javaClass.simpleName) {
                        setContent(errMsg)
                        setPositiveButton("继续扫描") {
                            // The outer-activity qualifier reaches the scanner view from inside
                            // the dialog builder, and both calls are needed to resume detection
                            // after the stop above.
                            this@QrScanActivity.zxingView.startCamera()
                            this@QrScanActivity.zxingView.startSpotAndShowRect()
                        }
                    }
                }
            }
        }

        override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        }

        override fun onScanQRCodeOpenCameraError() {
        }
    }

    // The positive button goes through onStartClick to startCamera, which restarts scanning only
    // if camera permission is still held.
    override fun onViewModelError(tag: String, code: Int, msg: String) {
        commonDialog.show(supportFragmentManager, QrScanActivity::class.java.simpleName) {
            setContent(msg)
            setNegativeButton(null)
            setPositiveButton { onStartClick(it) }
        }
    }

    private fun onDeviceDetail(deviceDetailBean: DeviceDetailBean) {
        // These detail handlers do not finish the activity. When the user comes back, onStart
        // restarts the camera because mInitialized is already set.
        DeviceDetailActivity.start(this,
            deviceDetailBean.supervisionDevice?.uuid ?: ""
        )
    }

    private fun onMaterialDetail(detailBean: MaterialDetailBean) {
        MaterialAddEditActivity.start(this, detailBean.uuid ?: "", true)
    }

    private fun onMeetingDetail(meetingDetailBean: MeetingDetailBean) {
        MeetingDetailActivity.start(this, meetingDetailBean.uuid ?: "", "")
    }

    private fun onPublicityDetail(publicityBean: PublicityDetailBean) {
        PublicityDetailActivity.start(this, publicityBean.uuid ?: "")
    }

    override fun onStart() {
        super.onStart()
        if (mInitialized) {
            startCamera()
        }
    }

    override fun onStop() {
        super.onStop()
        // The camera is stopped whenever the activity leaves the foreground, paired with the
        // restart in onStart.
        zxingView.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scanner view's own resources after the activity's teardown.
        zxingView.onDestroy()
    }

    companion object {
    }
}
