package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.ResponseJson
import com.obvetro.supervisor.model.bean.WorkNotificationDetailBean
import com.obvetro.supervisor.model.bean.WorkNotificationItemBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Calls for work reminders tied to a project. saveTaskRemind serves both creating and updating a
 * reminder, with the reminder identified by its uuid field. Every argument is non-null, so all ten
 * keys are always sent. businessType and operateTaskRemind's type are sent as integers, and their
 * meaning is decided by the server. Each reminder carries a deviceUuid, so reminders are addressed
 * per device as well as per project.
 */
interface TaskRemindApi {

    /**
     * 保存/更新工作提醒
     * @param uuid 工作提醒uuid
     * @param projectUuid 项目uuid
     * @param projectName 工程名
     * @param businessType 工程类别
     * @param checkType 检查类别
     * @param checkItem 检查项目（大类的名字）
     * @param checkItemSon 检查的小类
     * @param remindFrequency 通知提醒频率
     * @param deviceUuid 设备的uuid
     * @param remindTime 提醒时间
     */
    @FormUrlEncoded
    @POST("taskRemind/saveTaskRemind")
    suspend fun saveTaskRemind(
        @Field("uuid") uuid: String,
        @Field("projectUuid") projectUuid: String,
        @Field("projectName") projectName: String,
        @Field("businessType") businessType: Int,
        @Field("checkType") checkType: String,
        @Field("checkItem") checkItem: String,
        @Field("checkItemSon") checkItemSon: String,
        @Field("remindFrequency") remindFrequency: String,
        @Field("deviceUuid") deviceUuid: String,
        @Field("remindTime") remindTime: String
    ): ResponseJson<String>

    /**
     * 得到工作提醒详情
     * @param uuid 工作提醒uuid
     */
    @FormUrlEncoded
    @POST("taskRemind/getTaskRemind")
    suspend fun getTaskRemind(
        @Field("uuid") uuid: String
    ): ResponseJson<WorkNotificationDetailBean>

    /**
     * 开启/暂停工作提醒
     * @param uuid 工作提醒uuid
     * @param type 操作类型
     */
    @FormUrlEncoded
    @POST("taskRemind/operateTaskRemind")
    suspend fun operateTaskRemind(
        @Field("uuid") uuid: String,
        @Field("type") type: Int
    ): ResponseJson<String>

    /**
     * 删除工作提醒
     * @param uuid 工作提醒uuid
     */
    @FormUrlEncoded
    @POST("taskRemind/delTaskRemind")
    suspend fun deleteTaskRemind(
        @Field("uuid") uuid: String
    ): ResponseJson<String>

    /**
     * 根据项目uuid 获取工作提醒列表
     * @param projectUuid 当前项目uuid
     */
    @FormUrlEncoded
    @POST("taskRemind/getTaskRemindList")
    suspend fun getTaskRemindList(
        @Field("projectUuid") projectUuid: String
    ): ResponseJson<List<WorkNotificationItemBean>>
}
