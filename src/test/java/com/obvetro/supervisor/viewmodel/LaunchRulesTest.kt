/*
 * Runs launch through real view models and a bare BaseViewModel against the shared stub server,
 * recording each ViewModelState posted to mStart and checking its order and content, then the
 * error code or message each thrown failure becomes.
 */
package com.obvetro.supervisor.viewmodel

import app.cache.AccountCache
import com.obvetro.supervisor.base.BaseViewModel
import e.h.a.l.a.net.ApiException
import e.h.a.l.a.net.ApiFailureException
import e.h.a.l.a.net.ErrorCode
import lib.ext.INSTANCE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.SocketTimeoutException

/**
 * BaseViewModel.launch: what each answer code and each failure turns into.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchRulesTest {

    @Before
    fun setUp() {
        // INSTANCE is pointed at this test's application, as Robolectric builds a new one for each
        // test.
        INSTANCE = RuntimeEnvironment.getApplication()
        // Reading server starts the stub once and sets the base URL property before the first
        // request.
        TestServer.server
    }

    @Test
    fun answerCodes() {
        // 1: Start, Finish, then the success block (a refused code and -99's logout: UserJobsTest)
        val ok = CodeViewModel()
        // Recording begins before the request, so index 0 is the start state.
        val okStates = ok.states()
        ok.checkImageCode(TestServer.captcha())
        ok.await(ok.imageCodeCheckLiveData)
        assertNotNull(okStates[0].onStart)
        assertNotNull(okStates[1].onFinish)

        // -99: logged out, without the success block
        AccountCache.token = ""
        val expired = EditNameViewModel()
        expired.editName("x")
        // The test uses waitFor, not await, because await throws when the result stays null after
        // a logout.
        waitFor { expired.mStart.value?.onLoginOut != null }
        assertNull(expired.mEditResult.value)
    }

    @Test
    fun failuresMapToErrorCodes() {
        fun errorOf(failure: Exception) = BaseViewModel().run {
            val states = states()
            launch<String>("t", { throw failure }) {}
            waitFor { states.any { it.onError != null } }
            states
        }
        assertEquals(ErrorCode.ERROR_SYSTEM_CONTENT.msg, errorOf(SocketTimeoutException()).last().onError?.msg)
        assertEquals("x", errorOf(ApiException(5, "x")).last().onError?.msg)
        val expired = errorOf(ApiFailureException())
        assertEquals(ErrorCode.ERROR_LOGINOUT.code, expired.first { it.onError != null }.onError?.code)
        assertNotNull(expired.last().onLoginOut)
    }
}
