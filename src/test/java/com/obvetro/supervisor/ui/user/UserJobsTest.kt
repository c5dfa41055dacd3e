/*
 * Covers the account screens used before the main screen: login input checks and outcomes, the
 * login-expired path, registration with image and SMS codes, and the password reset. Tests seed
 * accounts with TestServer.signUp and set AccountCache.token directly to shape the session. The
 * screens are then driven through the ui helpers tap, type, dialog, tapInDialog and enterCaptcha.
 * Results are read from toast(), from the server's accounts and from the SMS codes it last sent.
 * AccountCache and ActivityStack are reached statically, so a test that depends on them sets or
 * clears them first.
 */
package com.obvetro.supervisor.ui.user

import android.view.View
import android.widget.EditText
import app.base.ActivityStack
import app.cache.AccountCache
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.ImageCodeDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.join.JoinTypeActivity
import com.obvetro.supervisor.ui.my.EditNameActivity
import com.obvetro.supervisor.ui.dialog
import com.obvetro.supervisor.ui.enterCaptcha
import com.obvetro.supervisor.ui.idle
import com.obvetro.supervisor.ui.next
import com.obvetro.supervisor.ui.tap
import com.obvetro.supervisor.ui.tapInDialog
import com.obvetro.supervisor.ui.toast
import com.obvetro.supervisor.ui.type
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The account jobs before the main screen: log in, login expiry, register, forgotten password.
 */
@RunWith(RobolectricTestRunner::class)
class UserJobsTest {
    private val server = TestServer.server

    /**
     * Builds a fresh LoginActivity up to resumed each call, so a flow can be repeated from a new
     * screen.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun loginChecksInputThenKeepsSessionAndOpensJoinOrMain() {
        TestServer.signUp("13900000001", "张三", "pw1")
        // An empty token makes the test start logged out. The wrong-password step later checks
        // that it is still empty.
        AccountCache.token = ""
        val login = login()
        // the remembered account is filled in
        assertEquals("13900000001", login.findViewById<EditText>(R.id.editAccount).text.toString())
        // The account is prefilled but the password is empty, so the password check fails first
        // and the toast comes at once.
        login.tap(R.id.btnLogin)
        assertEquals(login.getString(R.string.txt_input_pwd), toast())
        // A ten-digit number fails the phone-format check. That toast is also read without
        // waiting.
        login.type(R.id.editAccount, "1390000000")
        login.type(R.id.editPwd, "pw1")
        login.tap(R.id.btnLogin)
        assertEquals("手机号码格式错误", toast())
        login.type(R.id.editAccount, "13900000001")
        login.type(R.id.editPwd, "wrong")
        login.tap(R.id.btnLogin)
        waitFor { toast() == "账号或密码错误" }
        assertEquals("", AccountCache.token)

        // in no project yet: join one first
        login.type(R.id.editPwd, "pw1")
        // A good login finishes the screen and stores the account uuid and user in AccountCache.
        // Since the account is in no project, it starts JoinTypeActivity.
        login.tap(R.id.btnLogin)
        waitFor { login.isFinishing }
        assertEquals(JoinTypeActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(server.account("13900000001").uuid, AccountCache.accountUuid)
        assertEquals("张三", AccountCache.getLoginUser()?.name)

        // Once the account belongs to a project, the same login starts MainActivity instead.
        server.addProject("一号楼", 1, "13900000001")
        val again = login()
        again.type(R.id.editPwd, "pw1")
        again.tap(R.id.btnLogin)
        waitFor { again.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun expiredSessionOpensLoginOnceAndLoginClosesTheOtherScreens() {
        ActivityStack.getInstance()
        // Clearing the recorded screens leaves only the two built below on the stack.
        ActivityStack.activities.clear()
        TestServer.signUp("13900000002")
        // The server rejects this token, so the save below ends as an expired login.
        AccountCache.token = "stale"
        val first = Robolectric.buildActivity(EditNameActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(EditNameActivity::class.java).setup().get()
        // Saving with the stale token opens login and finishes every other screen, including the
        // second one, which was never touched.
        first.type(R.id.editName, "新名字")
        first.tap(R.id.btnRightMenu)
        val login = next<LoginActivity>(first)
        assertTrue(first.isFinishing && second.isFinishing)

        // A second expiry while login is already open still sets onLoginOut on the view model. It
        // starts no further login, and the open login stays.
        second.type(R.id.editName, "新名字")
        second.tap(R.id.btnRightMenu)
        waitFor { second.mViewModel.mStart.value?.onLoginOut != null }
        assertNull(shadowOf(second).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerAsksImageCodeSendsSmsCodeAndCreatesAccount() {
        val login = login()
        login.tap(R.id.txtRegister)
        val register = next<RegisterActivity>(login)
        // The phone number is checked before any image-code dialog is shown.
        register.tap(R.id.txtGetCode)
        assertEquals(register.getString(R.string.txt_please_input_phone), toast())
        register.type(R.id.editPhone, "13900000003")
        register.tap(R.id.txtGetCode)
        // a wrong image code is refused and a new image shown
        register.dialog<ImageCodeDialog>().requireView().findViewById<EditText>(R.id.editCode).setText("abcd")
        register.tapInDialog<ImageCodeDialog>(R.id.txtSubmit)
        waitFor { toast() == "图片验证码错误" }
        assertNull(server.lastSmsCode("13900000003"))
        // After enterCaptcha the SMS is sent, and the disabled get-code link marks the countdown.
        register.enterCaptcha()
        waitFor { !register.findViewById<View>(R.id.txtGetCode).isEnabled }
        assertEquals("验证码发送成功", toast())

        // Registration checks the name first, then the SMS code. The code typed is the one the
        // server recorded for this phone.
        register.tap(R.id.btnRegister)
        assertEquals("请输入真实姓名", toast())
        register.type(R.id.editName, "李四")
        register.type(R.id.editPwd, "pw3")
        register.tap(R.id.btnRegister)
        assertEquals(register.getString(R.string.txt_please_input_msg_code), toast())
        register.type(R.id.editCode, server.lastSmsCode("13900000003"))
        register.tap(R.id.btnRegister)
        waitFor { register.isFinishing }
        // The account now exists with the name and password entered.
        assertEquals("李四", server.account("13900000003").name)
        assertEquals("pw3", server.account("13900000003").pwd)
    }

    @Test
    fun leavingDuringTheCountdownAsksAndDestroysTheCode() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.type(R.id.editPhone, "13900000004")
        register.tap(R.id.txtGetCode)
        register.enterCaptcha()
        waitFor { !register.findViewById<View>(R.id.txtGetCode).isEnabled }
        val sms = server.lastSmsCode("13900000004")

        // Back during the countdown asks first. The screen stays open until ConfirmDialogFragment
        // is submitted.
        register.tap(R.id.imgBack)
        assertFalse(register.isFinishing)
        register.tapInDialog<ConfirmDialogFragment>(R.id.txtSubmit)
        waitFor { register.isFinishing }

        // the code sent can no longer register the phone
        val again = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Every other field is valid, so the earlier code is the only reason for the refusal and
        // for no account being created.
        again.type(R.id.editPhone, "13900000004")
        again.type(R.id.editName, "王五")
        again.type(R.id.editPwd, "pw4")
        again.type(R.id.editCode, sms)
        again.tap(R.id.btnRegister)
        waitFor { toast() == "短信验证码错误" }
        assertNull(server.account("13900000004"))

        // the same on the forgotten-password screen, with its own dialog
        TestServer.signUp("13900000006")
        val forget = Robolectric.buildActivity(Forget1Activity::class.java).setup().get()
        forget.type(R.id.editPhone, "13900000006")
        forget.tap(R.id.txtGetCode)
        forget.enterCaptcha()
        waitFor { !forget.findViewById<View>(R.id.txtGetCode).isEnabled }
        forget.tap(R.id.imgBack)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { forget.isFinishing }
        val retry = Robolectric.buildActivity(Forget1Activity::class.java).setup().get()
        retry.type(R.id.editPhone, "13900000006")
        retry.type(R.id.editCode, server.lastSmsCode("13900000006"))
        // Next is refused with the SMS-code toast, and no second reset screen is started.
        retry.tap(R.id.btnNext)
        waitFor { toast() == "短信验证码错误" }
        assertNull(shadowOf(retry).nextStartedActivity)
    }

    @Test
    fun forgottenPasswordIsResetFromLogin() {
        // The password is passed by name, leaving the name argument at its default.
        TestServer.signUp("13900000005", pwd = "old")
        AccountCache.token = ""
        val login = login()
        login.tap(R.id.txtForget)
        val forget1 = next<Forget1Activity>(login)
        forget1.type(R.id.editPhone, "13900000005")
        forget1.tap(R.id.txtGetCode)
        forget1.enterCaptcha()
        waitFor { !forget1.findViewById<View>(R.id.txtGetCode).isEnabled }
        forget1.type(R.id.editCode, server.lastSmsCode("13900000005"))
        forget1.tap(R.id.btnNext)
        val forget2 = next<Forget2Activity>(forget1)

        forget2.type(R.id.editPwd, "new")
        // "new" and "neW" differ only in case, and they are still reported as different.
        forget2.type(R.id.editPwdAgen, "neW")
        forget2.tap(R.id.btnNext)
        assertEquals("两次密码输入不一致", toast())
        forget2.type(R.id.editPwdAgen, "new")
        forget2.tap(R.id.btnNext)
        // The reset finishes both forget screens but leaves the login underneath open. The server
        // then holds the new password.
        waitFor { forget2.isFinishing }
        assertEquals("重置成功", toast())
        assertTrue(forget1.isFinishing)
        assertFalse(login.isFinishing)
        assertEquals("new", server.account("13900000005").pwd)
    }
}
