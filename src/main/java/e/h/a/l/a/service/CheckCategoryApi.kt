package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CheckCategoryApi {
    /**
     * 重置检查项目分类
     * @param projectUuid 项目uuid
     */
    @POST("projectCheckItem/reset")
    @FormUrlEncoded
    suspend fun resetCheckItems(@Field("projectUuid") projectUuid: String): ResponseJson<String>

    /**
     * 重置检查类型
     * @param projectUuid 项目uuid
     */
    @POST("projectCheckType/reset")
    @FormUrlEncoded
    suspend fun resetCheckTypes(@Field("projectUuid") projectUuid: String): ResponseJson<String>

    /**
     * 新增检查项目的大分类次分类 ，新增的次分类的内容文字也在接口里设置
     * @param projectUuid 项目uuid
     * @param parentUuid 大分类uuid
     * @param name 次分类名字
     * @param content 次分类内容
     */
    @POST("projectCheckItem/addSonCategory")
    @FormUrlEncoded
    suspend fun addSonCategory(
        @Field("projectUuid") projectUuid: String,
        @Field("parentUuid") parentUuid: String,
        @Field("name") name: String,
        @Field("content") content: String
    ): ResponseJson<String>

    /**
     * 新增检查类型
     * @param projectUuid 项目uuid
     * @param name 检查类型名字
     */
    @POST("projectCheckType/addProjectCheckType")
    @FormUrlEncoded
    suspend fun addProjectCheckType(@Field("projectUuid") projectUuid: String,
                                    @Field("name") name: String): ResponseJson<String>

    /**
     * 新增检查项目大分类
     * @param projectUuid 项目uuid
     * @param name 大分类名字
     */
    @POST("projectCheckItem/addParentCategory")
    @FormUrlEncoded
    suspend fun addCheckItem(
        @Field("projectUuid") projectUuid: String,
        @Field("name") name: String
    ): ResponseJson<String>

    /**
     * 修改检查项目的大分类次分类，修改次分类的内容文字也在接口里设置
     * @param parentUuid 大分类uuid
     * @param uuid 次分类uuid
     * @param newName 新次分类名字
     * @param content 新次分类内容
     */
    @POST("projectCheckItem/updateSonCategory")
    @FormUrlEncoded
    suspend fun updateSonCategory(
        @Field("parentUuid") parentUuid: String,
        @Field("uuid") uuid: String,
        @Field("newName") newName: String,
        @Field("content") content: String
    ): ResponseJson<String>

    /**
     * 更新检查项目大分类
     * @param projectUuid 项目uuid
     * @param uuid 大分类uuid
     * @param newName 新大分类名字
     */
    @POST("projectCheckItem/updateParentCategory")
    @FormUrlEncoded
    suspend fun updateCheckItem(
        @Field("projectUuid") projectUuid: String,
        @Field("uuid") uuid: String,
        @Field("newName") newName: String
    ): ResponseJson<String>

    /**
     * 更新检查类型
     * @param uuid 检查类型uuid
     * @param name 新检查类型名字
     */
    @POST("projectCheckType/updateProjectCheckType")
    @FormUrlEncoded
    suspend fun updateProjectCheckType(@Field("uuid") uuid: String,
                                       @Field("name") name: String): ResponseJson<String>

    /**
     * 删除检查项目分类
     * @param uuid 大分类uuid
     */
    @POST("projectCheckItem/delParentCategory")
    @FormUrlEncoded
    suspend fun deleteCheckItem(@Field("uuid") uuid: String): ResponseJson<String>

    /**
     * 删除检查类型
     * @param uuid 检查类型uuid
     */
    @POST("projectCheckType/delProjectCheckType")
    @FormUrlEncoded
    suspend fun deleteProjectCheckType(@Field("uuid") uuid: String): ResponseJson<String>

    /**
     * 删除检查项目的大分类次分类
     * @param uuid 次分类uuid
     */
    @POST("projectCheckItem/delSonCategory")
    @FormUrlEncoded
    suspend fun deleteSonCategory(@Field("uuid") uuid: String): ResponseJson<String>

    /**
     * 获取检查项目大分类列表
     * @param projectUuid 项目uuid
     */
    @FormUrlEncoded
    @POST("projectCheckItem/getParentCategoryList")
    suspend fun getCheckItemList(@Field("projectUuid") projectUuid: String): ResponseJson<MutableList<ExamineItem>>

    /**
     * 获取检查类型列表
     * @param projectUuid 项目uuid
     */
    @FormUrlEncoded
    @POST("projectCheckType/getProjectCheckTypeList")
    suspend fun getProjectCheckTypeList(@Field("projectUuid") projectUuid: String): ResponseJson<MutableList<ExamineItem>>

    /**
     * 获取检查项目次分类列表
     * @param parentUuid 大分类uuid
     */
    @FormUrlEncoded
    @POST("projectCheckItem/getSonCategoryList")
    suspend fun getSonCategoryList(@Field("parentUuid") parentUuid: String): ResponseJson<MutableList<ExamineChildItem>>
}
