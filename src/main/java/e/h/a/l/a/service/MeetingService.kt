/*
 * Declares suspending, form-encoded Retrofit POST calls under publish/ that cover a meeting from
 * publishing through listing, sign-in and image upkeep. Each call returns a ResponseJson envelope,
 * and the action calls return only plain string data.
 */
package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.MeetingDetailBean
import com.obvetro.supervisor.model.bean.MeetingListBean
import com.obvetro.supervisor.model.bean.MeetingSendBean
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * @Description: 会议服务端请求
 */
interface MeetingService {
    @FormUrlEncoded
    @POST("publish/getPublishMeetingInfo")
    suspend fun getPublishMeetingInfo(
        @Field("uuid") uuid: String,
    ): ResponseJson<MeetingDetailBean>//会议详情

    @FormUrlEncoded
    @POST("publish/getMeetingList")
    suspend fun getMeetingList(
        @Field("projectUuid") projectUuid: String,
        @Field("meetingTheme") meetingTheme: String,//会议名称
    ): ResponseJson<List<MeetingListBean>>//会议列表

    /**
     * The start time and duration are strings, so callers must format them. attendeeUuid and
     * attendeePerson are single fields, so any list of attendees has to be packed into each
     * string.
     */
    @FormUrlEncoded
    @POST("publish/publishMeeting")
    suspend fun publishMeeting(
        @Field("projectUuid") projectUuid: String,
        @Field("projectName") projectName: String,
        @Field("meetingTheme") meetingTheme: String,//会议主题
        @Field("meetingStartTime") meetingStartTime: String,//会议开始时间
        @Field("meetingDuration") meetingDuration: String,//会议时长
        @Field("remark") remark: String,
        @Field("attendeeUuid") attendeeUuid: String,
        @Field("attendeePerson") attendeePerson: String,
    ): ResponseJson<MeetingSendBean>//发布会议

    @FormUrlEncoded
    @POST("publish/delPublishInfo")
    suspend fun delPublishInfo(
        @Field("uuid") uuid: String,
    ): ResponseJson<String>//删除发布

    /**
     * Sends an image URL rather than file bytes, so the image must already be uploaded before this
     * call.
     */
    @FormUrlEncoded
    @POST("publish/uploadMeetingImage")
    suspend fun uploadMeetingImage(
        @Field("uuid") uuid: String,
        @Field("imageUrl") imageUrl: String,//图片url
    ): ResponseJson<String>//图片上传

    @FormUrlEncoded
    @POST("publish/meetingSign")
    suspend fun meetingSign(
        @Field("uuid") uuid: String,//会议uuid
    ): ResponseJson<String>//参会签到

    /**
     * Takes only the meeting uuid and no image URL, unlike uploadMeetingImage.
     */
    @FormUrlEncoded
    @POST("publish/delMeetingImage")
    suspend fun delMeetingImage(
        @Field("uuid") uuid: String,//会议uuid
    ): ResponseJson<String>//删除图片
}
