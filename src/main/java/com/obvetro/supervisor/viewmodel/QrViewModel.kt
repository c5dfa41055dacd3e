/*
 * Routes a scanned QR string to one of five repositories and publishes the loaded detail in a
 * matching LiveData for the scan screen to observe. decodeQrString decides what kind of code it
 * is, starts a coroutine through the private launch wrapper, and reports back through func. An
 * empty string means the code was recognised, and a message means it was not. Details arrive
 * asynchronously, after func has already been called.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.model.bean.MaterialDetailBean
import com.obvetro.supervisor.model.bean.MeetingDetailBean
import com.obvetro.supervisor.model.bean.ProjectSearchResult
import com.obvetro.supervisor.model.bean.PublicityDetailBean
import app.config.DeviceRepository
import app.config.MaterialRepository
import app.config.MeetingRepository
import app.config.ProjectRepository
import com.obvetro.supervisor.model.repository.PublicityRepository
import com.obvetro.supervisor.util.RegexUtils
import android.net.Uri
import com.obvetro.supervisor.model.bean.ResponseJson
import kotlinx.coroutines.CoroutineScope

/**
 * 解析扫码结果，按二维码类型加载对应详情
 */
class QrViewModel : BaseViewModel() {

    /**
     * Each repository is created lazily, the first time a code of its kind is scanned.
     */
    internal val deviceRepository by lazy { DeviceRepository() }
    internal val materialRepository by lazy { MaterialRepository() }
    internal val meetingRepository by lazy { MeetingRepository() }
    internal val projectRepository by lazy { ProjectRepository() }
    internal val publicityRepository by lazy { PublicityRepository() }

    val deviceDetailLiveData = MutableLiveData<DeviceDetailBean>()
    /**
     * Nullable so a failed project lookup can publish null and the observer still gets an answer.
     */
    val mProjectDetail = MutableLiveData<ProjectSearchResult?>()
    val meetingDetailLiveData = MutableLiveData<MeetingDetailBean>()
    val materialLiveData = MutableLiveData<MaterialDetailBean>()
    val publicityLiveData = MutableLiveData<PublicityDetailBean>()

    /** The names the scan screen observes. */
    val mDeviceDetailLiveData get() = deviceDetailLiveData
    val mMaterialLiveData get() = materialLiveData
    val mMeetingDetailLiveData get() = meetingDetailLiveData
    val mPublicityLiveData get() = publicityLiveData

    /** launch as this view model calls it: block sets the result itself, error takes any failure. */
    @JvmName("launchBlock")
    private fun launch(block: suspend CoroutineScope.() -> Unit, error: suspend CoroutineScope.(Exception) -> Unit): Unit =
        launch("", { block(); ResponseJson(1, result = Unit) }, {}, error, {})

    fun decodeQrString(qrString: String, func: (String) -> Unit) {
        // Blank input returns without calling func, so the caller gets no feedback at all.
        if (qrString.isBlank()) return
        var isMatch = false

        // If the matcher throws, the string counts as not digits and falls through to URL
        // handling.
        val notDigits = try {
            !RegexUtils.matches("[0-9]\\d*|0$", qrString)
        } catch (e: Exception) {
            true
        }
        // Example: "123456" takes this branch, while "12345" or "1234567" go on to the URL check.
        if (!notDigits && qrString.length == 6) {
            //6位数字按项目编号查询
            func("")
            // On failure mProjectDetail becomes null rather than keeping an earlier result.
            launch(
                block = { mProjectDetail.value = projectRepository.searchProjectByNumber(qrString).result },
                error = { mProjectDetail.value = null }
            )
            return
        }

        // Example: ".../html/forwardApp?type=2&uuid=ab12" loads the meeting detail for "ab12".
        if (qrString.contains("/html/forwardApp")) {
            val type = Uri.parse(qrString).getQueryParameter("type")
            // A missing uuid becomes an empty string and is still passed to the repository.
            val uuid = Uri.parse(qrString).getQueryParameter("uuid").orEmpty()
            when (type) {
                "1" -> {
                    isMatch = true
                    // Failures are swallowed here and in the three branches below, so the LiveData
                    // simply stays unchanged.
                    launch(
                        block = { deviceDetailLiveData.value = deviceRepository.getDeviceDetail(uuid) },
                        error = { }
                    )
                }
                "2" -> {
                    isMatch = true
                    launch(
                        block = { meetingDetailLiveData.value = meetingRepository.getMeetingDetail(uuid) },
                        error = { }
                    )
                }
                "3" -> {
                    isMatch = true
                    launch(
                        block = { materialLiveData.value = materialRepository.getMaterialDetail(uuid) },
                        error = { }
                    )
                }
                "4" -> {
                    isMatch = true
                    launch(
                        block = { publicityLiveData.value = publicityRepository.getPublicityDetail(uuid) },
                        error = { }
                    )
                }
            }
        }

        // func runs once a request has started, not after it finishes. An unknown type or a string
        // that is not a forwardApp URL gets the failure message.
        if (isMatch) {
            func("")
        } else {
            func("二维码匹配失败，请确认是否为本APP二维码")
        }
    }
}
