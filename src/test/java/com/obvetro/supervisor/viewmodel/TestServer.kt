/*
 * Shares one stub server across tests and drives real view models against it: signUp walks
 * captcha, SMS code, register and login, while waitFor, await and states pump Robolectric's main
 * looper and watch mStart until a request posts its result, an error or a logout. Reading server
 * first sets the base URL every request uses.
 */
package com.obvetro.supervisor.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import app.base.ActivityStack
import app.cache.ProjectCache
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.entity.ViewModelState
import com.obvetro.supervisor.model.bean.AccountBean
import e.h.a.l.a.net.KaptchaUrlProvider
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URL

/**
 * One stand-in server per JVM: RetrofitFactory reads its address once.
 */
object TestServer {
    val server: StubServer = StubServer.start(0).also { System.setProperty("supervisor.baseUrl", it.baseUrl()) }

    /** Loads this app's captcha image and reads its text, as the user would. */
    fun captcha(): String {
        URL(KaptchaUrlProvider.kaptchaUrl).readBytes()
        // The text is looked up by the uuid in the same URL, so it belongs to the image just
        // fetched.
        return server.captchaText(KaptchaUrlProvider.kaptchaUrl.substringAfter("uuid="))
    }

    /**
     * Registers this phone (captcha, SMS code, register) and logs in with it, keeping the session.
     * The user starts on a fresh app: screens of earlier tests, which Robolectric never destroys, leave
     * the activity stack and no longer hear the app's events, and no current project is kept (the
     * caches' preferences outlive each test's app).
     */
    fun signUp(phone: String, name: String = "测试员", pwd: String = "pw"): AccountBean {
        ActivityStack.getInstance()
        ActivityStack.activities.clear()
        // Nulling EventBus's static defaultInstance makes the next EventBus.getDefault() build a
        // new bus with no subscribers.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        ProjectCache.saveCheckProject(null)
        val register = RegisterViewModel()
        val captcha = captcha()
        register.sendRegisterCode(phone, captcha)
        register.await(register.mSendCodeResult)
        register.register(phone, pwd, name, server.lastSmsCode(phone), captcha)
        register.await(register.mRegisterResult)
        return LoginViewModel().run { login(phone, pwd); await(mTokenEntity)!! }
    }
}

/** Runs the main looper (where the view models' coroutines run) until done() holds. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out")
        // idle() runs what is queued on the main looper; the sleep gives network threads time to
        // answer.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The value the request puts into live; fails with the error the view model posts instead. */
fun <T> BaseViewModel.await(live: LiveData<T>): T {
    waitFor { live.value != null || mStart.value?.onError != null || mStart.value?.onLoginOut != null }
    // Any posted error fails the test with its message, even if a value also arrived.
    mStart.value?.onError?.let { fail(it.msg) }
    return live.value ?: throw AssertionError("logged out")
}

/** Every state the view model posts from now on. */
fun BaseViewModel.states() = mutableListOf<ViewModelState>().also { list -> mStart.observeForever { list += it } }
