package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.AccountBean
import com.obvetro.supervisor.model.bean.MyInfo
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountApi {
    /**
     * 校验图片验证码
     * @param tryCode 图片上的验证码
     */
    @POST("kaptcha/check")
    @FormUrlEncoded
    suspend fun checkTryCode(@Field("tryCode") tryCode: String): ResponseJson<String>

    /**
     * 发送验证码
     * @param mobile 手机号码
     * @param tryCode 验证码输入图片上的验证码
     * @param sendType 获取验证码的目的
     */
    @POST("open/doSendAuthCode")
    @FormUrlEncoded
    suspend fun sendAuthCode(
        @Field("mobile") mobile: String,
        @Field("tryCode") tryCode: String,
        @Field("sendType") sendType: Int
    ): ResponseJson<String>

    /**
     * 发送注销验证码
     * @param type 发送类型
     */
    @POST("open/doDestroyCodeKey")
    @FormUrlEncoded
    suspend fun sendDestroyCode(@Field("sendType") type: Int): ResponseJson<String>

    /**
     * 校验验证码
     * @param code 验证码
     * @param sendType 获取验证码的目的
     */
    @POST("open/doValidateAuthCode")
    @FormUrlEncoded
    suspend fun validateAuthCode(
        @Field("code") code: String,
        @Field("sendType") sendType: Int
    ): ResponseJson<String>


    /**
     * 注册
     * @param mobile 手机号
     * @param pwd 密码
     * @param name 名字
     * @param authCode 验证码
     */
    @POST("open/register")
    @FormUrlEncoded
    suspend fun register(
        @Field("mobile") mobile: String,
        @Field("pwd") pwd: String,
        @Field("name") name: String,
        @Field("authCode") authCode: String,
        @Field("tryCode") tryCode: String
    ): ResponseJson<String>

    /**
     * 登录
     * @param mobile 手机号
     * @param pwd 密码
     * @param platform 登录平台
     * @param uuid CID
     */
    @POST("open/login")
    @FormUrlEncoded
    suspend fun login(
        @Field("mobile") mobile: String,
        @Field("pwd") pwd: String,
        @Field("platform") platform: Int,
        @Field("CID") uuid: String
    ): ResponseJson<AccountBean>

    /**
     * 登出
     * @param accountUuid 账号uuid
     */
    @POST("open/logOut")
    @FormUrlEncoded
    suspend fun logOut(@Field("accountUuid") accountUuid: String): ResponseJson<String>

    /**
     * 修改登录密码
     */
    @POST("my/resetLoginPwd")
    @FormUrlEncoded
    suspend fun changeLoginPassword(@Field("authCode") authCode: String, @Field("newLoginPwd") newLoginPwd: String, @Field("tryCode") tryCode: String): ResponseJson<String>

    /**
     * 重置登录密码
     */
    @POST("open/resetLoginPwd")
    @FormUrlEncoded
    suspend fun resetLoginPassword(
        @Field("mobile") mobile: String,
        @Field("authCode") authCode: String,
        @Field("newLoginPwd") newLoginPwd: String,
        @Field("tryCode") tryCode: String
    ): ResponseJson<String>

    /**
     * 获取个人信息
     */
    @POST("my/getAccountInfo")
    suspend fun getAccountInfo(): ResponseJson<MyInfo>

    /**
     * 设置用户图像
     * @param base64 图片base64编码后的数据
     */
    @POST("my/setHeadImg")
    @FormUrlEncoded
    suspend fun setHeadImg(@Field("base64") base64: String): ResponseJson<String>

    /**
     * 修改手机号
     * @param newMobile 新手机号
     * @param authCode 新手机号验证码
     * @param tryCode 验证码输入图片上的验证码
     */
    @POST("my/updateMobile")
    @FormUrlEncoded
    suspend fun updateMobile(
        @Field("newMobile") newMobile: String,
        @Field("authCode") authCode: String,
        @Field("tryCode") tryCode: String
    ): ResponseJson<String>

    /**
     * 设置推送开关
     * @param token 推送开关
     */
    @FormUrlEncoded
    @POST("my/setPushSwitch")
    suspend fun setPushSwitch(@Field("pushSwitch") token: String): ResponseJson<String>

    /**
     * 通过电话号码获取用户信息
     */
    @FormUrlEncoded
    @POST("project/getPersonByMobile")
    suspend fun getPersonByMobile(@Field("mobile") mobile: String): ResponseJson<MyInfo>

    /**
     * 设置名字
     * @param name 名字
     */
    @FormUrlEncoded
    @POST("my/setName")
    suspend fun setName(@Field("name") name: String): ResponseJson<String>
}
