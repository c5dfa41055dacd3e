package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.PublicityAddBean
import com.obvetro.supervisor.model.bean.PublicityDetailBean
import com.obvetro.supervisor.model.bean.PublicityListBean
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Calls for a project's publicity record. getProjectPublicInfo is the only GET in this group and
 * sends its argument as the "uuid" query parameter. Despite the parameter name, that value is the
 * publicity record's uuid, not the project's. addProjectPublic is keyed by projectUuid, while
 * updateProjectPublic is keyed by the record uuid. Both send all six fields as non-null strings on
 * every call.
 */
interface ProjectPublicityApi {

    /**
     * 获取项目公示信息内容
     * @param projectUuid 项目公示信息uuid
     */
    @GET("projectPublic/getProjectPublicInfo")
    suspend fun getProjectPublicInfo(@Query("uuid") projectUuid: String): ResponseJson<PublicityDetailBean>

    /**
     * 新增项目公示信息
     * @param projectUuid   项目uuid
     * @param logoUrl   logo地址
     * @param survey   工程概况
     * @param custody  四方责任主体
     * @param progressPics    实景图片
     * @param videoUrl    实景视频
     */
    @FormUrlEncoded
    @POST("projectPublic/addProjectPublic")
    suspend fun addProjectPublic(@Field("projectUuid") projectUuid: String,
                         @Field("logoUrl") logoUrl: String,
                         @Field("survey") survey: String,
                         @Field("custody") custody: String,
                         @Field("progressPics") progressPics: String,
                         @Field("videoUrl") videoUrl: String
    ): ResponseJson<PublicityAddBean>

    /**
     * 获取项目公示信息列表
     * @param projectUuid 项目uuid
     */
    @FormUrlEncoded
    @POST("projectPublic/getProjectPublicList")
    suspend fun getProjectPublicList(@Field("projectUuid") projectUuid: String
    ): ResponseJson<List<PublicityListBean>>

    /**
     * 修改项目公示信息
     * @param uuid 项目公示信息uuid
     * @param logoUrl   logo地址
     * @param survey   工程概况
     * @param custody  四方责任主体
     * @param progressPics    实景图片
     * @param videoUrl    实景视频
     */
    @FormUrlEncoded
    @POST("projectPublic/updateProjectPublic")
    suspend fun updateProjectPublic(@Field("uuid") uuid: String,
                         @Field("logoUrl") logoUrl: String,
                         @Field("survey") survey: String,
                         @Field("custody") custody: String,
                         @Field("progressPics") progressPics: String,
                         @Field("videoUrl") videoUrl: String
    ): ResponseJson<String>
}
