/*
 * Declares suspending, form-encoded Retrofit POST calls for material acceptance records: fetching
 * one record, listing records by name within a project, adding and updating. Each call returns a
 * ResponseJson envelope.
 */
package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.MaterialAddBean
import com.obvetro.supervisor.model.bean.MaterialDetailBean
import com.obvetro.supervisor.model.bean.MaterialListBean
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * @Description: 材料验收服务
 */
interface MaterialService {
    @FormUrlEncoded
    @POST("material/getMaterialInfo")
    suspend fun getMaterialInfo(
        @Field("uuid") uuid: String,
    ): ResponseJson<MaterialDetailBean>//材料详情

    /**
     * Both fields always go into the form, including an empty name.
     */
    @FormUrlEncoded
    @POST("material/getMaterialList")
    suspend fun getMaterialList(
        @Field("name") name: String,//材料名称
        @Field("projectUuid") projectUuid: String,
    ): ResponseJson<List<MaterialListBean>>//材料list

    /**
     * Every field, including the quantity inNum and the time inTime, is sent as a string, so
     * callers must format numbers and dates first.
     */
    @FormUrlEncoded
    @POST("material/addMaterial")
    suspend fun addMaterial(
        @Field("projectUuid") projectUuid: String,
        @Field("name") name: String,
        @Field("model") model: String,
        @Field("batchNo") batchNo: String,
        @Field("inTime") inTime: String,
        @Field("inNum") inNum: String,
        @Field("proCompany") proCompany: String,
        @Field("qualifiedNo") qualifiedNo: String,
        @Field("usePosition") usePosition: String,
        @Field("acceptResult") acceptResult: String,
        @Field("acceptPerson") acceptPerson: String,
    ): ResponseJson<MaterialAddBean>//新增材料验收

    /**
     * Takes the same eleven fields as addMaterial, with uuid in place of projectUuid, so an update
     * names the record rather than its project; the reply carries only a string.
     */
    @FormUrlEncoded
    @POST("material/updateMaterial")
    suspend fun updateMaterial(
        @Field("uuid") uuid: String,
        @Field("name") name: String,
        @Field("model") model: String,
        @Field("batchNo") batchNo: String,
        @Field("inTime") inTime: String,
        @Field("inNum") inNum: String,
        @Field("proCompany") proCompany: String,
        @Field("qualifiedNo") qualifiedNo: String,
        @Field("usePosition") usePosition: String,
        @Field("acceptResult") acceptResult: String,
        @Field("acceptPerson") acceptPerson: String,
    ): ResponseJson<String>//编辑材料验收
}
