package com.obvetro.supervisor.viewmodel

import app.cache.AccountCache
import app.cache.AppSettings
import lib.ext.INSTANCE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The account jobs, each through its view model against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val server = TestServer.server

    @Before
    fun setUp() {
        INSTANCE = RuntimeEnvironment.getApplication()
    }

    private fun register(phone: String, pwd: String, name: String) {
        val vm = RegisterViewModel()
        val captcha = TestServer.captcha()
        vm.sendRegisterCode(phone, captcha)
        vm.await(vm.mSendCodeResult)
        vm.register(phone, pwd, name, server.lastSmsCode(phone), captcha)
        vm.await(vm.mRegisterResult)
    }

    private fun login(phone: String, pwd: String) = LoginViewModel().run {
        login(phone, pwd)
        await(mTokenEntity)!!
    }

    @Test
    fun registerChecksCaptchaThenSendsCodeAndCreatesAccount() {
        val vm = RegisterViewModel()
        vm.checkImageCode(TestServer.captcha())
        assertEquals("", vm.await(vm.imageCodeCheckLiveData))
        register("13800000001", "pw1", "张三")
        assertEquals("张三", server.account("13800000001").name)
    }

    @Test
    fun loginKeepsSessionAndRefusesLoggedOffAccount() {
        register("13800000002", "pw2", "李四")
        val bean = login("13800000002", "pw2")
        assertEquals(bean.token, AccountCache.token)
        assertEquals(server.account("13800000002").uuid, AccountCache.accountUuid)
        assertEquals("13800000002", AccountCache.lastLoginAccount)

        AppSettings.addLogoffAccount("13800000002")
        val refused = LoginViewModel()
        refused.login("13800000002", "pw2")
        assertEquals("该账号已注销。", refused.mStart.value?.onError?.msg)
        assertNull(refused.mTokenEntity.value)
    }

    @Test
    fun forgottenPasswordIsResetWithSmsCode() {
        register("13800000003", "old", "王五")
        val codes = MsgCodeViewModel()
        val captcha = TestServer.captcha()
        codes.sendForgetCode("13800000003", captcha)
        assertEquals(1, codes.await(codes.mCodeResultState))
        val sms = server.lastSmsCode("13800000003")
        codes.validateCode(sms, 2)
        waitFor { codes.mCodeResultState.value == 2 }
        val forget = ForgetViewModel()
        forget.forgetPwdNoLogin("13800000003", sms, "new", captcha)
        forget.await(forget.mForgetResult)
        assertEquals("new", server.account("13800000003").pwd)
    }

    @Test
    fun changedNameReachesServerAndCache() {
        register("13800000004", "pw4", "赵六")
        login("13800000004", "pw4")
        val vm = EditNameViewModel()
        vm.editName("赵小六")
        vm.await(vm.mEditResult)
        assertEquals("赵小六", server.account("13800000004").name)
        assertEquals("赵小六", AccountCache.getLoginUser()?.name)
    }
}
