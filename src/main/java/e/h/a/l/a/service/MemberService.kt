/*
 * Declares suspending, form-encoded Retrofit POST calls for project members: listing and searching
 * people, a person's detail, positions, manage type, removal and the ranking list. Each call
 * returns a ResponseJson envelope.
 */
package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.JobItem
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.model.bean.Ranking
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MemberService {

    @FormUrlEncoded
    @POST("publish/getCheckerOrAbarbeitungerList")
    suspend fun getCheckerOrAbarbeitungerList(
        @Field("uuid") uuid: String,
        @Field("type") type: Int,
    ): ResponseJson<List<MemberListItem>>//获取落实或者验收人列表

    @FormUrlEncoded
    @POST("project/setPosition")
    suspend fun setPosition(
        @Field("uuid") uuid: String,
        @Field("positionName") positionName: String,
    ): ResponseJson<String>

    /**
     * The Kotlin parameter names differ from the form keys: uuid is sent as accountUuid, time as
     * queryTime, type as queryType and rank as type. queryType is a String here, while UrlBuilder
     * passes it as an Int.
     */
    @FormUrlEncoded
    @POST("count/getRankingList")
    suspend fun getRankingList(
        @Field("accountUuid") uuid: String,
        @Field("queryTime") time: String,
        @Field("queryType") type: String,
        @Field("type") rank: Int
    ): ResponseJson<List<Ranking>>//排行榜

    @FormUrlEncoded
    @POST("project/setManageType")
    suspend fun setManageType(
        @Field("uuid") uuid: String,
        @Field("type") type: Int
    ): ResponseJson<String>

    /**
     * The uuid parameter is sent under the projectUuid key.
     */
    @FormUrlEncoded
    @POST("project/getProjectPersons")
    suspend fun getProjectPersons(
        @Field("projectUuid") uuid: String,
        @Field("name") name: String
    ): ResponseJson<List<MemberListItem>>

    @FormUrlEncoded
    @POST("project/delPerson")
    suspend fun delPerson(@Field("uuid") uuid: String): ResponseJson<String>

    @FormUrlEncoded
    @POST("project/getAllPosition")
    suspend fun getAllPosition(@Field("text") text: String): ResponseJson<List<JobItem>>

    @FormUrlEncoded
    @POST("project/getProjectPersonDetail")
    suspend fun getProjectPersonDetail(@Field("uuid") uuid: String): ResponseJson<MemberListItem>
}
