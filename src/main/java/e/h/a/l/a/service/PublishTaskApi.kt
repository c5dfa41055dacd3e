package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.ExamineTask
import com.obvetro.supervisor.model.bean.ResponseJson
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.model.bean.TaskNumber
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PublishTaskApi {
    /**
     * 获取检查记录
     * @param accountUuid 账号uuid
     * @param type 类型
     * @param checkResult 是否合格
     * @param abarbeitungStatus 整改状态
     * @param grade 隐患等级
     * @param checkText 搜索内容
     * @param checkType 检查类型
     * @param checkItem 检查项目
     */
    @POST("publish/getPublishInfoList")
    @FormUrlEncoded
    suspend fun getPublishInfoList(
        @Field("accountUuid") accountUuid: String,
        @Field("type") type: Int,
        @Field("checkResult") checkResult: String,
        @Field("abarbeitungStatus") abarbeitungStatus: String,
        @Field("grade") grade: String,
        @Field("checkText") checkText: String,
        @Field("checkType") checkType: String,
        @Field("checkItem") checkItem: String
    ): ResponseJson<List<ExamineTask>>

    /**
     * 获取检查任务详情
     * @param uuid 检查uuid
     * @param accountUuid 账号uuid
     */
    @FormUrlEncoded
    @POST("publish/getPublishInfo")
    suspend fun getPublishInfo(@Field("uuid") uuid: String, @Field("accountUuid") accountUuid: String): ResponseJson<TaskDetail>

    /**
     * 删除检查任务
     * @param uuid 检查uuid
     * @param accountUuid 账号uuid
     */
    @FormUrlEncoded
    @POST("publish/delPublishInfo")
    suspend fun deletePublishInfo(@Field("uuid") uuid: String, @Field("accountUuid") accountUuid: String): ResponseJson<String>

    /**
     * 回复
     * @param publishUuid 发布检查的uuid
     * @param contentText 回复的文字内容
     * @param imageUrl 图片路径集
     * @param videoUrl 视频路径集
     * @param voiceUrl 音频路径集
     * @param voiceLength 音频长度集
     * @param abarbeitungComment 整改说明内容
     */
    @FormUrlEncoded
    @POST("publish/publishComment")
    suspend fun publishComment(@Field("publishUuid") publishUuid: String,
                               @Field("contentText") contentText: String,
                               @Field("imageUrl") imageUrl: String,
                               @Field("videoUrl") videoUrl: String,
                               @Field("voiceUrl") voiceUrl: String,
                               @Field("voiceLength") voiceLength: String,
                               @Field("abarbeitungComment") abarbeitungComment: String): ResponseJson<String>

    /**
     * 新增检查任务
     * @param projectUuid 项目uuid
     * @param projectName 项目名称
     * @param checkType 检查类型
     * @param checkItemParent 检查项目 （大类的名字）
     * @param checkItemSon 检查的小类
     * @param grade 隐患等级
     * @param infoNoteText 信息记录文字图片集合
     * @param taskResult 整改是否合格
     * @param abarbeitungPerson 整改执行人
     * @param abarbeitungerUuid 整改执行人uuid
     * @param allottedTime 被分配的截止日期
     * @param checkPerson 检查人
     * @param checkerUuid  检查人的uuid
     * @param checkTime    检查人检查日期
     * @param location       检查所在地点
     * @param imageUrl       图片路径集
     * @param videoUrl       视频路径集
     * @param voiceUrl       音频路径集
     * @param voiceLength    音频时长集
     */
    @FormUrlEncoded
    @POST("publish/publishInfo")
    suspend fun publishInfo(@Field("projectUuid") projectUuid: String,
                             @Field("projectName") projectName: String,
                             @Field("checkType") checkType: String,
                             @Field("checkItemParent") checkItemParent: String,
                             @Field("checkItemSon") checkItemSon: String,
                             @Field("grade") grade: String,
                             @Field("infoNoteText") infoNoteText: String,
                             @Field("taskResult") taskResult: String,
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
                             @Field("voiceLength") voiceLength: String
    ): ResponseJson<String>

    /**
     * 导出pdf
     */
    @POST("pdf/get")
    suspend fun getPdf(@Body uuids: List<String>): ResponseJson<String>

    /**
     * 获取待处理整改数量和重新检查数量
     */
    @POST("publish/getMyRecheckedReabarbeitungedCount")
    @FormUrlEncoded
    suspend fun getRecheckedCount(@Field("accountUuid") accountUuid: String): ResponseJson<TaskNumber>

    /**
     * 完成整改
     */
    @FormUrlEncoded
    @POST("publish/finishAbarbeitung")
    suspend fun finishTask(@Field("uuid") uuid: String, @Field("accountUuid") accountUuid: String, @Field("abarbeitungStatus") abarbeitungStatus: Int): ResponseJson<String>

    /**
     * 获取我参与的任务
     */
    @FormUrlEncoded
    @POST("publish/getMyParticipantTask")
    suspend fun getMyParticipantTask(@Field("accountUuid") accountUuid: String,
                                             @Field("projectUuid") projectUuid: String): ResponseJson<List<ExamineTask>>

}
