/*
 * Backs the device and inspection-template screens. Each public method runs one DeviceRepository
 * call through the local launch overload, which wraps the result for the inherited launch of
 * UploadViewModel. On success, the callback writes the result, or an empty-string signal, into a
 * matching MutableLiveData that the UI observes. addDevice and editDevice first flatten form input
 * into JSON strings with Moshi adapters, and addDeviceTask flattens its lists into comma-joined
 * strings. The only state the methods share is the lazily built repository and the LiveData
 * fields.
 */
package com.obvetro.supervisor.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.Constants
import com.obvetro.supervisor.model.bean.AddDeviceBean
import com.obvetro.supervisor.model.bean.AddDeviceTaskBean
import com.obvetro.supervisor.model.bean.DeviceCheckRecordItemBean
import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.model.bean.DeviceListBean
import com.obvetro.supervisor.model.bean.TemplateItemBean
import com.obvetro.supervisor.model.bean.TemplateJsonItem
import app.config.DeviceRepository
import app.util.MoShiUtils
import com.obvetro.supervisor.model.bean.ResponseJson
import kotlinx.coroutines.CoroutineScope

class DeviceViewModel: UploadViewModel() {

    /**
     * Created on first use, so a view model that never calls the network builds no repository;
     * every method below shares this one instance.
     */
    private val repository by lazy {
        DeviceRepository()
    }

    /**
     * launch as this view model calls it: action gives the repository's result itself, and a
     * failed answer arrives as the repository's exception.
     */
    @JvmName("launchAction")
    private fun <T> launch(action: suspend CoroutineScope.() -> T?, success: suspend CoroutineScope.(T?) -> Unit): Unit =
        launch("", { ResponseJson(1, result = action()) }, success)

    /**
     * Holds the repository's template list after Constants.instance.getTemplateList reshapes it;
     * getTemplateList assigns through value rather than postValue, so its success callback has to
     * run on the main thread.
     */
    val templateListLiveData = MutableLiveData<List<TemplateItemBean>>()

    fun getTemplateList() {
        launch(action = {
            repository.getTemplateList()
        }, success = {
            templateListLiveData.value =
                Constants.instance.getTemplateList(
                    it
                )
        })
    }

    /**
     * Carries no data: an empty string is set after a save succeeds, so observers react to the
     * emission itself rather than its content.
     */
    val templateSaveLiveData = MutableLiveData<String>()
    fun saveTemplate(templateName: String, json: String) {
        launch(action = {
            repository.saveTemplate(templateName, json)
        }, success = {
            templateSaveLiveData.value = ""
        })
    }

    val deleteTemplateLiveData = MutableLiveData<String>()
    fun deleteTemplate(uuid: String) {
        launch(action = {
            repository.deleteTemplate(uuid)
        }, success = {
            deleteTemplateLiveData.postValue("")
        })
    }

    /**
     * Replaced wholesale with each search result for the given name and project.
     */
    val deviceListLiveData = MutableLiveData<List<DeviceListBean>>()
    fun  getDeviceList(deviceName: String, projectUuid: String) {
        launch(action = {
            repository.getDeviceList(deviceName, projectUuid)
        }, success = {
            deviceListLiveData.value = it
        })
    }

    val addDeviceLiveData = MutableLiveData<AddDeviceBean>()

    fun addDevice(
        projectUuid: String, devInfoList: List<TemplateJsonItem>,
        certificateTitle: String, certificateImageList: List<String>,
        proveTitle: String, proveImageList: List<String>, doc: TemplateJsonItem?,
        checkItemList: List<String>
    ) {
        // devInfoList must hold at least three entries, read by position as name, number and
        // position; a shorter list throws IndexOutOfBoundsException before any request starts, and
        // a null detail is sent as an empty string.
        val deviceName = devInfoList[0].detail
        val deviceNo = devInfoList[1].detail
        val devicePosition = devInfoList[2].detail
        // The whole info list, including the first three entries already read above, goes out
        // again as one JSON array string.
        val div1Json = MoShiUtils.getMoshiAdapter<TemplateJsonItem>().toJson(devInfoList) ?: ""
        var div2Json = ""
        // A blank certificate title drops the section and leaves div2Json empty; otherwise a
        // TemplateJsonItem tagged 2 wraps the title, with the image list serialized into its own
        // JSON array string, so the result is JSON holding escaped JSON.
        if (!certificateTitle.isBlank()) {
            var certificateTemplateJsonItem = TemplateJsonItem(
                2,
                certificateTitle,
                null,
                if (certificateImageList.isNotEmpty()) MoShiUtils.getMoshiAdapter<String>()
                    .toJson(certificateImageList) else ""
            )
            div2Json =
                MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java)
                    .toJson(certificateTemplateJsonItem) ?: ""
        }
        var div3Json = ""
        // Same shape as the certificate block, tagged 3 for the proof section; an empty image list
        // puts an empty string where the array would be.
        if (!proveTitle.isBlank()) {
            var proveTemplateJsonItem = TemplateJsonItem(
                3,
                proveTitle,
                null,
                if (proveImageList.isNotEmpty()) MoShiUtils.getMoshiAdapter<String>()
                    .toJson(proveImageList) else ""
            )
            div3Json =
                MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java)
                    .toJson(proveTemplateJsonItem) ?: ""
        }

        var div4Json = ""
        if (doc != null) {
            div4Json = MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java)
                .toJson(doc) ?: ""
        }
        // An absent doc and an empty check list both become empty strings, not null or "[]"; a
        // list such as ["a","b"] becomes the text ["a","b"].
        var checkItem = ""
        if (checkItemList.isNotEmpty()) {
            checkItem = MoShiUtils.getMoshiAdapter<String>()
                .toJson(checkItemList)
        }
        // All JSON strings were built synchronously on the caller's thread; only the repository
        // call runs inside the launched coroutine, and its bean is posted to addDeviceLiveData.
        launch(action = {
            repository.addDevice(projectUuid, deviceName ?: "", deviceNo ?: "", devicePosition ?: "", div1Json,
                div2Json, div3Json, div4Json, checkItem)
        }, success = {
            addDeviceLiveData.postValue(it)
        })
    }


    /**
     * Builds the same payload as addDevice, field for field and with the same three-entry
     * requirement on devInfoList, but targets an existing device by deviceUuid and signals success
     * with an empty string instead of a bean.
     */
    fun editDevice(
        deviceUuid: String, devInfoList: List<TemplateJsonItem>,
        certificateTitle: String, certificateImageList: List<String>,
        proveTitle: String, proveImageList: List<String>, doc: TemplateJsonItem?,
        checkItemList: List<String>
    ) {
        val deviceName = devInfoList[0].detail
        val deviceNo = devInfoList[1].detail
        val devicePosition = devInfoList[2].detail
        val adapter =
            MoShiUtils.getMoshiAdapter<TemplateJsonItem>()
        val div1Json = adapter.toJson(devInfoList) ?: ""
        var div2Json = ""
        if (!certificateTitle.isBlank()) {
            val certificateTemplateJsonItem = TemplateJsonItem(
                2,
                certificateTitle,
                null,
                if (certificateImageList.isNotEmpty()) MoShiUtils.getMoshiAdapter<String>().toJson(certificateImageList) else ""
            )
            div2Json = MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java)
                .toJson(certificateTemplateJsonItem) ?: ""
        }
        var div3Json = ""
        if (!proveTitle.isBlank()) {
            val proveTemplateJsonItem = TemplateJsonItem(3, proveTitle, null,
                if (proveImageList.isNotEmpty()) MoShiUtils.getMoshiAdapter<String>().toJson(proveImageList) else ""
            )
            div3Json = MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java)
                .toJson(proveTemplateJsonItem)?:""
        }

        var div4Json = ""
        if (doc != null) {
            div4Json = MoShiUtils.getMoShiAdapter(TemplateJsonItem::class.java)
                .toJson(doc) ?: ""
        }
        var checkItem = ""
        if (checkItemList.isNotEmpty()) {
            checkItem =
                MoShiUtils.getMoshiAdapter<String>()
                    .toJson(checkItemList)
        }

        // Writes each JSON section to the error log on every edit, empty ones included.
        Log.e(DeviceViewModel::class.java.simpleName, "" + div1Json)
        Log.e(DeviceViewModel::class.java.simpleName, "" + div2Json)
        Log.e(DeviceViewModel::class.java.simpleName, "" + div3Json)
        Log.e(DeviceViewModel::class.java.simpleName, "" + div4Json)

        launch(action = {
            repository.editDevice(
                deviceUuid, deviceName ?: "", deviceNo ?: "", devicePosition ?: "", div1Json,
                div2Json, div3Json, div4Json, checkItem
            )
        }, success = {
            editDeviceLiveData.postValue("")
        })
    }

    /**
     * Declared after editDevice but initialized with the instance, so it exists before any edit
     * can post to it.
     */
    val editDeviceLiveData = MutableLiveData<String>()

    val deviceDetailLiveData = MutableLiveData<DeviceDetailBean>()
    /**
     * Posts the detail of one device; postValue lets the update arrive from any thread.
     */
    fun getDeviceDetail(deviceUuid: String) {
        launch(action = {
            repository.getDeviceDetail(deviceUuid)
        }, success = {
            deviceDetailLiveData.postValue(it)
        })
    }

    val addDeviceCheckTaskLiveData = MutableLiveData<AddDeviceTaskBean>()

    fun addDeviceTask(
        projectUuid: String, projectName: String, deviceUuid: String, deviceName: String,
        grade: Int, checkContent: String, infoNoteText: String, taskResult: Int,
        abarbeitungPerson: List<String>, abarbeitungerUuid: List<String>,
        allottedTime: String, checkPerson: List<String>, checkerUuid: List<String>,
        checkTime: String, location: String, imageUrl: List<String>,
        videoUrl: String, voiceUrl: String, voiceLength: String
    ) {
        // Each person, uuid and image list is flattened by getStrList into one comma-separated
        // string; the remaining arguments pass to the repository unchanged.
        launch(action = {
            repository.addDeviceTask(projectUuid, projectName, deviceUuid, deviceName,
                grade, checkContent, infoNoteText, taskResult,
                getStrList(abarbeitungPerson), getStrList(abarbeitungerUuid),
                allottedTime, getStrList(checkPerson), getStrList(checkerUuid),
                checkTime, location, if (imageUrl.isNotEmpty()) getStrList(imageUrl) else "",
                videoUrl, voiceUrl, voiceLength
            )
        }, success = {
            addDeviceCheckTaskLiveData.postValue(it)
        })
    }

    // Joins the entries with commas
    fun getStrList(dataList: List<String>): String{
        val joinedStringBuilder = StringBuilder()
        dataList.forEachIndexed { index, it ->
            joinedStringBuilder.append(it)
            // The comma goes after every entry but the last: ["a","b","c"] gives a,b,c, a single
            // entry comes back alone, and an empty list gives an empty string. Entries that
            // contain commas are not escaped.
            if (index < dataList.size - 1) {
                joinedStringBuilder.append(",")
            }
        }
        return joinedStringBuilder.toString()
    }

    /**
     * Filled with the check records of one device, posted when the repository call returns.
     */
    val deviceCheckRecordListLiveData = MutableLiveData<List<DeviceCheckRecordItemBean>>()
    fun getDeviceCheckRecordList(deviceUuid: String) {
        launch(action = {
            repository.getDeviceCheckRecordList(deviceUuid)
        }, success = {
            deviceCheckRecordListLiveData.postValue(it)
        })
    }

}
