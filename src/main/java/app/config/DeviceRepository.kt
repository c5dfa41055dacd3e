/*
 * Device calls for templates, devices and their check records, each forwarded to
 * ApiServices.deviceService and unwrapped with data(). A non-1 code therefore reaches the caller
 * as an ApiException or ApiFailureException thrown from the suspend call, never as a ResponseJson
 * to inspect.
 */
package app.config

import e.h.a.l.a.repo.ApiServices

/**
 * Every call gives the result itself: the device view model and the QR scan take it so.
 */
class DeviceRepository : BaseRepository() {
    /**
     * A getter, not a stored value, so ApiServices.deviceService is read again on every call.
     */
    private val service get() = ApiServices.deviceService

    /**
     * toMutableList copies the list so callers can add and remove rows; a null result stays null
     * through ?.
     */
    suspend fun getTemplateList() = service.getDeviceTemplateList().data()?.toMutableList()

    suspend fun saveTemplate(templateName: String, json: String) = service.addDeviceTemplate(templateName, json).data()

    suspend fun deleteTemplate(uuid: String) = service.delDeviceTemplate(uuid).data()

    suspend fun getDeviceList(deviceName: String, projectUuid: String) = service.getDeviceList(deviceName, projectUuid).data()

    /**
     * Adding is keyed by project; the four div JSON strings and checkItem go to the server in this
     * order.
     */
    suspend fun addDevice(
        projectUuid: String, deviceName: String, deviceNo: String, devicePosition: String,
        div1Json: String, div2Json: String, div3Json: String, div4Json: String, checkItem: String
    ) = service.addDevice(projectUuid, deviceName, deviceNo, devicePosition, div1Json, div2Json, div3Json, div4Json, checkItem).data()

    /**
     * Editing is keyed by the device's own uuid and calls updateDevice with the same fields, in
     * the same order, as addDevice.
     */
    suspend fun editDevice(
        deviceUuid: String, deviceName: String, deviceNo: String, devicePosition: String,
        div1Json: String, div2Json: String, div3Json: String, div4Json: String, checkItem: String
    ) = service.updateDevice(deviceUuid, deviceName, deviceNo, devicePosition, div1Json, div2Json, div3Json, div4Json, checkItem).data()

    suspend fun getDeviceDetail(uuid: String) = service.getDeviceInfo(uuid).data()

    suspend fun getDeviceCheckRecordList(uuid: String) = service.getDeviceCheckRecordList(uuid).data()

    /**
     * The device name goes in the checkItemParent field; the people lists come comma-joined.
     */
    suspend fun addDeviceTask(
        projectUuid: String, projectName: String, deviceUuid: String, deviceName: String,
        grade: Int, checkContent: String, infoNoteText: String, taskResult: Int,
        abarbeitungPerson: String, abarbeitungerUuid: String, allottedTime: String,
        checkPerson: String, checkerUuid: String, checkTime: String, location: String,
        imageUrl: String, videoUrl: String, voiceUrl: String, voiceLength: String
    ) = service.publishDeviceCheck(
        projectUuid, projectName, deviceUuid, deviceName, grade, checkContent, infoNoteText, taskResult,
        abarbeitungPerson, abarbeitungerUuid, allottedTime, checkPerson, checkerUuid, checkTime, location,
        imageUrl, videoUrl, voiceUrl, voiceLength
    ).data()
}
