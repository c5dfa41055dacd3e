/*
 * Declares the Retrofit calls for project membership: mapping a project uuid to a String id,
 * following projects, inviting members, applying to join and deciding applications, leaving a
 * project, and listing joined projects, followed projects and pending applications. Every method
 * is a form-url-encoded POST whose arguments become named form fields, and each returns the server
 * reply wrapped in ResponseJson. Most calls identify a project by a projectUuid field, while
 * applyToProject and getProjectInfoById send a projectId field instead.
 */
package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.ApplyItem
import com.obvetro.supervisor.model.bean.FollowProject
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.model.bean.ProjectSearchResult
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Because the methods are suspend functions returning the body type, Retrofit throws on a non-2xx
 * HTTP reply rather than returning a ResponseJson. Some Kotlin parameter names differ from the
 * form field they fill: getProjectId sends its projectId argument as projectUuid, and
 * getFocusProjectList sends token as accountUuid. The nullable name in getFocusProjectList means
 * Retrofit leaves the projectName field out of the body when it is null. focusProject sends uuids
 * as a single field value.
 */
interface ProjectApi {

    /**
     * 通过projectUuid 获取projectId
     */
    @FormUrlEncoded
    @POST("project/projectId")
    suspend fun getProjectId(@Field("projectUuid") projectId: String): ResponseJson<String>

    /**
     * 关注项目
     */
    @FormUrlEncoded
    @POST("project/focusProject")
    suspend fun focusProject(@Field("uuids") uuids: String, @Field("type") type: Int): ResponseJson<String>

    /**
     * 邀请成员
     */
    @FormUrlEncoded
    @POST("project/invite")
    suspend fun invite(@Field("projectUuid")  projectUuid:String,@Field("mobile")  mobile:String,@Field("positionName")  positionName:String): ResponseJson<String>

    /**
     * 申请加入项目
     *
     * @param projectId 项目id
     * @param applySource 申请来源
     */
    @FormUrlEncoded
    @POST("project/applyToProject")
    suspend fun applyToProject(
        @Field("projectId") projectId: String,
        @Field("applySource") applySource: Int
    ): ResponseJson<String>

    /**
     * 处理申请
     */
    @FormUrlEncoded
    @POST("project/dealApply")
    suspend fun dealApply(
        @Field("uuid") uuid: String,
        @Field("status") status: Int,
        @Field("positionName") positionName: String
    ): ResponseJson<String>

    /**
     * 退出项目
     */
    @FormUrlEncoded
    @POST("project/outProject")
    suspend fun outProject(
        @Field("projectUuid") projectUuid: String
    ): ResponseJson<String>

    /**
     * 获取项目信息
     */
    @FormUrlEncoded
    @POST("project/getProjectInfoById")
    suspend fun getProjectInfoById(@Field("projectId") projectId: String): ResponseJson<ProjectSearchResult>

    /**
     * 获取待审核申请数量
     */
    @FormUrlEncoded
    @POST("project/getApplyIngSize")
    suspend fun getApplyIngSize(
        @Field("projectUuid") projectUuid: String
    ): ResponseJson<Int>

    /**
     * 获取申请列表
     */
    @FormUrlEncoded
    @POST("project/getApplyList")
    suspend fun getApplyList(
        @Field("projectUuid") projectUuid: String
    ): ResponseJson<List<ApplyItem>>

    /**
     * 获取已加入的项目列表
     */
    @FormUrlEncoded
    @POST("project/getProjectList")
    suspend fun getProjectList(
        @Field("projectName") projectName: String
    ): ResponseJson<List<MyProjectList>>

    /**
     * 获取关注的项目列表
     * @param name 项目名称
     */
    @FormUrlEncoded
    @POST("project/getFocusProjectList")
    suspend fun getFocusProjectList(
        @Field("accountUuid")
        token: String,
        @Field("type")
        type: Int,
        @Field("projectName")
        name: String?
    ): ResponseJson<List<FollowProject>>
}
