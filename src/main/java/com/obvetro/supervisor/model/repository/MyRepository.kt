/*
 * Forwards each account call to the user service and keeps no state of its own.
 */
package com.obvetro.supervisor.model.repository

import app.cache.AccountCache
import app.config.BaseRepository
import e.h.a.l.a.repo.ApiServices

/**
 * The logged-in account: info, logout (of the cached account), push switch, and a member looked up
 * by phone. pushSetting gives the result itself.
 */
class MyRepository : BaseRepository() {
    /**
     * A getter, so the service is looked up on every call instead of being held.
     */
    private val service get() = ApiServices.userService

    suspend fun getMyInfo() = service.getAccountInfo()

    /**
     * Reads AccountCache.accountUuid at the moment of the call, so the account logged out is
     * whichever one is cached then.
     */
    suspend fun loginOut() = service.logOut(AccountCache.accountUuid)

    // "1" on, "0" off
    suspend fun pushSetting(pushSwitch: String) = service.setPushSwitch(pushSwitch).data()

    suspend fun searchMember(phone: String) = service.getPersonByMobile(phone)
}
