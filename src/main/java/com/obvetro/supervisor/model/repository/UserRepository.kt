/*
 * Passes the user service's account endpoints through as suspend calls and returns each service
 * response as it is, with no data() taken, unlike PublicityRepository. Register, password reset,
 * password change and phone change each take both an SMS code and an image code, the same pair
 * that checkImageCode and sendCode deal with.
 */
package com.obvetro.supervisor.model.repository

import app.config.BaseRepository
import e.h.a.l.a.repo.ApiServices

/**
 * Account calls: captcha, SMS codes, register, login, password, phone, name and head image.
 * type / sendType: 1 register, 2 forgotten or changed password, 4 new phone.
 */
class UserRepository : BaseRepository() {
    /**
     * A getter, so ApiServices.userService is read again on every call.
     */
    private val service get() = ApiServices.userService

    suspend fun checkImageCode(code: String) = service.checkTryCode(code)

    suspend fun sendCode(mobile: String, imageCode: String, type: Int) = service.sendAuthCode(mobile, imageCode, type)

    suspend fun destroyCode(type: Int) = service.sendDestroyCode(type)

    /**
     * The same sendDestroyCode request as destroyCode, under a second name.
     */
    suspend fun destroyCodeTime(type: Int) = destroyCode(type)

    suspend fun validateCode(code: String, type: Int) = service.validateAuthCode(code, type)

    /**
     * The same request as validateCode. Here code is the SMS code, and type picks its purpose as
     * listed above.
     */
    suspend fun verifyCode(code: String, type: Int) = validateCode(code, type)

    suspend fun register(phone: String, pwd: String, name: String, code: String, imageCode: String) =
        service.register(phone, pwd, name, code, imageCode)

    /**
     * The platform argument is always PLATFORM_ANDROID, which is 1. cid is passed through
     * unchanged.
     */
    suspend fun login(phone: String, pwd: String, cid: String) = service.login(phone, pwd, PLATFORM_ANDROID, cid)

    suspend fun forgetPwd(mobile: String, authCode: String, newLoginPwd: String, imageCode: String) =
        service.resetLoginPassword(mobile, authCode, newLoginPwd, imageCode)

    suspend fun changePwd(code: String, newPwd: String, imageCode: String) = service.changeLoginPassword(code, newPwd, imageCode)

    suspend fun changePhone(newPhone: String, code: String, imageCode: String) = service.updateMobile(newPhone, code, imageCode)

    suspend fun editName(name: String) = service.setName(name)

    suspend fun editHead(base64: String) = service.setHeadImg(base64)

    companion object {
        // 登录平台
        private const val PLATFORM_ANDROID = 1
    }
}
