/*
 * Drives the mine tab's account flows end to end under Robolectric: editing name and phone,
 * uploading a head image, changing the password, settings, logout and account closing. `mine`
 * signs up a user, builds `MainActivity` on the mine tab and waits until the tab shows the user.
 * `settings` builds on it and opens `SettingActivity`. Each test taps through the screens, then
 * checks the toasts, the server account (`account`, `lastSmsCode`, `hasSession`) and
 * `AccountCache`, so screen, server and local cache must agree.
 */
package com.obvetro.supervisor.ui.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.cache.AccountCache
import app.cache.AppSettings
import app.ui.dialog.BottomSelectListFragment
import app.ui.dialog.ConfirmDialogFragment
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.dialog
import com.obvetro.supervisor.ui.enterCaptcha
import com.obvetro.supervisor.ui.idle
import com.obvetro.supervisor.ui.next
import com.obvetro.supervisor.ui.tap
import com.obvetro.supervisor.ui.tapInDialog
import com.obvetro.supervisor.ui.toast
import com.obvetro.supervisor.ui.type
import com.obvetro.supervisor.ui.user.LoginActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import com.zhihu.matisse.Matisse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The account jobs of the mine tab: my info (name, phone, head image), password, settings.
 */
@RunWith(RobolectricTestRunner::class)
class MyJobsTest {
    private val server = TestServer.server

    /** Signs up and opens the main screen's mine tab, which loads the user; returns the tab's view. */
    private fun mine(phone: String, name: String): Pair<MainActivity, View> {
        TestServer.signUp(phone, name)
        AppSettings.privacyOk = true
        // Both flags are set before the activity is built so they are already in place when it
        // starts.
        AppSettings.applyPermission = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationViewEx>(R.id.nav_view).selectedItemId = R.id.tab_item_mine
        idle()
        val view = main.supportFragmentManager.findFragmentByTag("MyFragment")!!.requireView()
        // The tab loads the user asynchronously; the shown phone number is the signal that loading
        // finished.
        waitFor { view.findViewById<TextView>(R.id.txtPhone).text.toString() == phone }
        assertEquals(name, view.findViewById<TextView>(R.id.txtName).text.toString())
        return main to view
    }

    /**
     * Clicks a view inside the tab's view (`second`) and lets the resulting work run.
     */
    private fun Pair<MainActivity, View>.open(id: Int) {
        second.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Every settings test uses the same name; only the phone number keeps the accounts apart.
     */
    private fun settings(phone: String) = mine(phone, "测试员").run {
        open(R.id.rlSetting)
        next<SettingActivity>(first)
    }

    @Test
    fun myInfoShowsTheUserAndChangesNameAndPhone() {
        val mine = mine("13910000001", "赵六")
        mine.open(R.id.rlHead)
        // Built from the intent the tab started and kept as a controller, so later
        // `pause().resume()` can show that the screen refreshes on resume.
        val info = Robolectric.buildActivity(MyInfoActivity::class.java, shadowOf(mine.first).nextStartedActivity).setup()
        assertEquals("13910000001", info.get().findViewById<TextView>(R.id.txtPhone).text.toString())

        info.get().tap(R.id.txtName)
        val editName = next<EditNameActivity>(info.get())
        editName.tap(R.id.btnRightMenu)
        // Confirming with an empty name is rejected with a toast before anything is sent.
        assertEquals("请输入用户名", toast())
        editName.type(R.id.editName, "赵小六")
        editName.tap(R.id.btnRightMenu)
        waitFor { editName.isFinishing }
        assertEquals("赵小六", server.account("13910000001").name)
        info.pause().resume()
        assertEquals("赵小六", info.get().findViewById<TextView>(R.id.txtName).text.toString())

        info.get().tap(R.id.txtPhone)
        val editPhone = next<EditPhoneActivity>(info.get())
        editPhone.tap(R.id.txtGetCode)
        assertEquals(editPhone.getString(R.string.txt_please_input_new_phone), toast())
        editPhone.type(R.id.editPhone, "13910000002")
        editPhone.tap(R.id.txtGetCode)
        // Requesting a code needs the captcha step; the code button is disabled once a code has
        // been sent.
        editPhone.enterCaptcha()
        waitFor { !editPhone.findViewById<View>(R.id.txtGetCode).isEnabled }
        editPhone.tap(R.id.btnConfirm)
        assertEquals(editPhone.getString(R.string.txt_please_input_msg_code), toast())
        editPhone.type(R.id.editCode, server.lastSmsCode("13910000002"))
        editPhone.tap(R.id.btnConfirm)
        waitFor { editPhone.isFinishing }
        assertEquals("手机号修改成功", toast())
        assertEquals("赵小六", server.account("13910000002").name)
        // The account moves to the new number, keeping its name, and the old number no longer
        // resolves.
        assertNull(server.account("13910000001"))
        info.pause().resume()
        assertEquals("13910000002", info.get().findViewById<TextView>(R.id.txtPhone).text.toString())
    }

    @Test
    fun headImageIsPickedUploadedAndKept() {
        val mine = mine("13910000003", "孙七")
        mine.open(R.id.rlHead)
        val info = next<MyInfoActivity>(mine.first)
        info.tap(R.id.rivHead)
        val head = next<MyHeadActivity>(info)
        head.tap(R.id.btnRightMenu)
        val list = head.dialog<BottomSelectListFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The sheet's list is measured and laid out by hand so view holders exist; position 1, the
        // second entry, opens the image picker.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 720, list.measuredHeight)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.txtName).performClick()
        idle()

        // The picker was started for a result, and the test answers it with `receiveResult`
        // instead of running it.
        val picker = shadowOf(head).nextStartedActivityForResult
        val photo = File(head.cacheDir, "photo.png")
        // A 32×32 PNG written to the cache directory serves as the chosen photo whose path is
        // returned in the Matisse result extra.
        ImageIO.write(BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", photo)
        shadowOf(head).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.path)))
        waitFor { toast() == "头像修改成功" }
        val url = server.account("13910000003").headImgUrl
        assertTrue(url.isNotEmpty())
        // The uploaded URL must be set on the server and mirrored into the cached login user.
        assertEquals(url, AccountCache.getLoginUser()?.headImgUrl)
    }

    @Test
    fun passwordIsChangedWithSmsCodeThenLoginAgain() {
        val setting = settings("13910000004")
        setting.tap(R.id.txtEditPwd)
        val editPwd = next<EditPwdActivity>(setting)
        // Only the number's last four digits are shown: `13910000004` appears as `0004`.
        assertEquals("0004", editPwd.findViewById<TextView>(R.id.txtPhone).text.toString())
        editPwd.tap(R.id.txtGetCode)
        editPwd.enterCaptcha()
        waitFor { !editPwd.findViewById<View>(R.id.txtGetCode).isEnabled }
        editPwd.type(R.id.editCode, server.lastSmsCode("13910000004"))
        editPwd.tap(R.id.btnNext)
        val input = next<EditPwdInputActivity>(editPwd)
        input.type(R.id.editPwd, "newpw")
        input.type(R.id.editPwdAgen, "newpw")
        input.tap(R.id.btnConfirm)
        // After the change the login screen opens, and the earlier password and settings screens
        // are both finishing.
        next<LoginActivity>(input)
        assertEquals("密码修改成功,请重新登录", toast())
        assertEquals("newpw", server.account("13910000004").pwd)
        assertTrue(editPwd.isFinishing && setting.isFinishing)
    }

    @Test
    fun settingsSwitchPushShowAboutAndPrivacyAndLogOut() {
        val setting = settings("13910000005")
        val push = setting.findViewById<SwitchCompat>(R.id.switchPush)
        // Push starts on. After the tap, the cached user and the server both hold 0, and a freshly
        // built settings screen reads the switch as off.
        assertTrue(push.isChecked)
        setting.tap(R.id.switchPush)
        waitFor { AccountCache.CurrentUser.getLoginUser()?.pushSwitch == 0 }
        assertEquals(0, server.account("13910000005").pushSwitch)
        assertFalse(Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            .findViewById<SwitchCompat>(R.id.switchPush).isChecked)

        setting.tap(R.id.txtAbout)
        assertTrue(next<AboutActivity>(setting).findViewById<TextView>(R.id.txtVersion).text.isNotEmpty())
        setting.tap(R.id.txtPrivate)
        // The privacy entry starts an activity whose `TITLE` extra is checked rather than its
        // content.
        assertEquals("隐私政策", shadowOf(setting).nextStartedActivity.getStringExtra("TITLE"))

        // The token is captured before logout so the server session can be checked as ended
        // afterwards.
        val token = AccountCache.token
        setting.tap(R.id.btnLoginOut)
        setting.tapInDialog<ConfirmDialogFragment>(R.id.txtSubmit)
        next<LoginActivity>(setting)
        assertEquals("", AccountCache.token)
        assertNull(AccountCache.getLoginUser())
        assertFalse(server.hasSession(token))
    }

    @Test
    fun loggedOffAccountIsRefusedAtLogin() {
        val setting = settings("13910000006")
        val token = AccountCache.token
        // Closing the account clears the local token and user and ends the server session, like
        // logout.
        setting.tap(R.id.txtLogoff)
        setting.tapInDialog<ConfirmDialogFragment>(R.id.txtSubmit)
        assertEquals("账号已注销。", toast())
        val login = next<LoginActivity>(setting)
        assertEquals("", AccountCache.token)
        assertNull(AccountCache.getLoginUser())
        assertFalse(server.hasSession(token))
        login.type(R.id.editPwd, "pw")
        login.tap(R.id.btnLogin)
        // Logging in again is refused with a closed-account toast rather than succeeding.
        assertEquals("该账号已注销。", toast())
    }
}
