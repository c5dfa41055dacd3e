/*
 * Declares suspending Retrofit POST calls for device templates, devices and their check records,
 * each returning a ResponseJson envelope. Every call except the template list sends form-encoded
 * fields. Templates are added with a name and a JSON string. Devices carry four div JSON strings
 * plus a check item, and a published check ties a device to a project along with people, times and
 * media URLs.
 */
package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.AddDeviceBean
import com.obvetro.supervisor.model.bean.AddDeviceTaskBean
import com.obvetro.supervisor.model.bean.DeviceCheckRecordItemBean
import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.model.bean.DeviceListBean
import com.obvetro.supervisor.model.bean.ResponseJson
import com.obvetro.supervisor.model.bean.TemplateItemBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * @Description: 设备验收服务
 */
interface DeviceService {
    /**
     * The only call in this interface with no FormUrlEncoded annotation and no fields, so it posts
     * an empty body.
     */
    @POST("device/getDeviceTemplateList")
    suspend fun getDeviceTemplateList(): ResponseJson<List<TemplateItemBean>>//设备模板列表

    @FormUrlEncoded
    @POST("device/delDeviceTemplate")
    suspend fun delDeviceTemplate(
        @Field("uuid") uuid: String,
    ): ResponseJson<String>//设备删除模板

    /**
     * templateJson is sent as an ordinary string, so callers must serialise the template before
     * the call.
     */
    @FormUrlEncoded
    @POST("device/addDeviceTemplate")
    suspend fun addDeviceTemplate(
        @Field("templateName") templateName: String,
        @Field("templateJson") templateJson: String
    ): ResponseJson<String>//新增设备模板

    /**
     * The path is under publish/, not device/. Only grade and taskResult go as integers;
     * everything else goes as a string, voiceLength included.
     */
    @FormUrlEncoded
    @POST("publish/publishDeviceCheck")
    suspend fun publishDeviceCheck(
        @Field("projectUuid") projectUuid: String,
        @Field("projectName") projectName: String,
        @Field("deviceUuid") deviceUuid: String,
        @Field("checkItemParent") checkItemParent: String,
        @Field("grade") grade: Int,
        @Field("checkContent") checkContent: String,
        @Field("infoNoteText") infoNoteText: String,
        @Field("taskResult") taskResult: Int,
        @Field("abarbeitungPerson") abarbeitungPerson: String,
        @Field("abarbeitungerUuid") abarbeitungerUuid: String,
        @Field("allottedTime") allottedTime: String,
        @Field("checkPerson") checkPerson: String,
        @Field("checkerUuid") checkerUuid: String,
        @Field("checkTime") checkTime: String,
        @Field("location") location: String,
        @Field("imageUrl") imageUrl: String,
        @Field("videoUrl") videoUrl: String,
        @Field("voiceUrl") voiceUrl: String,
        @Field("voiceLength") voiceLength: String,
    ): ResponseJson<AddDeviceTaskBean> //发布设备验收

    /**
     * div1Json to div4Json must already be serialised JSON strings, because Retrofit sends them as
     * plain form values.
     */
    @FormUrlEncoded
    @POST("device/addDevice")
    suspend fun addDevice(
        @Field("projectUuid") projectUuid: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceNo") deviceNo: String,
        @Field("devicePosition") devicePosition: String,
        @Field("div1Json") div1Json: String,
        @Field("div2Json") div2Json: String,
        @Field("div3Json") div3Json: String,
        @Field("div4Json") div4Json: String,
        @Field("checkItem") checkItem: String,
    ): ResponseJson<AddDeviceBean>//添加设备

    @FormUrlEncoded
    @POST("device/getDeviceCheckRecordList")
    suspend fun getDeviceCheckRecordList(
        @Field("uuid") uuid: String,
    ): ResponseJson<List<DeviceCheckRecordItemBean>>//获取设备验收记录

    @FormUrlEncoded
    @POST("device/getDeviceList")
    suspend fun getDeviceList(
        @Field("deviceName") deviceName: String,
        @Field("projectUuid") projectUuid: String,
    ): ResponseJson<List<DeviceListBean>>//设备列表

    /**
     * Takes the same fields as addDevice, except that uuid names the device in place of
     * projectUuid; the reply carries only a string.
     */
    @FormUrlEncoded
    @POST("device/updateDevice")
    suspend fun updateDevice(
        @Field("uuid") uuid: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceNo") deviceNo: String,
        @Field("devicePosition") devicePosition: String,
        @Field("div1Json") div1Json: String,
        @Field("div2Json") div2Json: String,
        @Field("div3Json") div3Json: String,
        @Field("div4Json") div4Json: String,
        @Field("checkItem") checkItem: String,
    ): ResponseJson<String>//更新设备信息

    @FormUrlEncoded
    @POST("device/getDeviceInfo")
    suspend fun getDeviceInfo(
        @Field("uuid") uuid: String,
    ): ResponseJson<DeviceDetailBean>//获取设备详情
}
