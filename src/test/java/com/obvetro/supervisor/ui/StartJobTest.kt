/*
 * Robolectric tests of the launcher path, where the AppSettings and AccountCache values set at the
 * start of each test choose where StartActivity leads. A fresh install goes through the privacy
 * dialog, then the guide pager, then login. Refusing privacy finishes the app with nothing
 * started. A user signed up on TestServer goes straight to MainActivity on its home tab.
 */
package com.obvetro.supervisor.ui

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import app.cache.AccountCache
import app.cache.AppSettings
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.user.LoginActivity
import com.obvetro.supervisor.viewmodel.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start job: from the launcher screen to where a fresh install and a logged-in user land.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Test
    fun freshInstallAgreesPrivacyPagesGuideAndReachesLogin() {
        // Every value the start path reads is set explicitly, so the test does not depend on what
        // an earlier test in the same process left behind.
        AppSettings.privacyOk = false
        AppSettings.setFirstStartApp(true)
        AccountCache.token = ""
        AccountCache.lastLoginAccount = ""
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        idle()
        // single() also asserts that the privacy dialog is the only fragment on the start screen.
        val privacy = start.supportFragmentManager.fragments.single() as DialogFragment
        assertTrue(privacy.dialog!!.isShowing)
        privacy.requireView().findViewById<Button>(R.id.buttonAgree).performClick()
        // idle(1) moves the clock on by one second, so delayed work after the agree tap runs
        // before the screen is checked to be finishing.
        idle(1)
        assertTrue(AppSettings.privacyOk)
        assertTrue(start.isFinishing)

        val guide = next<GuideActivity>(start)
        val button = guide.findViewById<AppCompatButton>(R.id.btnSubmit)
        // The guide's button stays disabled until its last page shows; moving the pager to
        // itemCount - 1 enables it.
        assertFalse(button.isEnabled)
        val pager = guide.findViewById<ViewPager2>(R.id.viewPager2)
        pager.currentItem = pager.adapter!!.itemCount - 1
        idle()
        assertTrue(button.isEnabled)
        button.performClick()
        idle()
        assertFalse(AppSettings.firstStartApp)
        // no account remembered yet: both fields empty under their hints
        val login = next<LoginActivity>(guide)
        val fields = listOf(R.id.editAccount, R.id.editPwd).map { login.findViewById<EditText>(it) }
        assertEquals(listOf("", ""), fields.map { it.text.toString() })
        assertEquals(listOf(R.string.txt_please_input_account, R.string.txt_input_pwd).map(login::getString), fields.map { it.hint.toString() })
        assertEquals("登录", login.findViewById<Button>(R.id.btnLogin).text.toString())
    }

    @Test
    fun privacyLinkOpensThePolicyAndExitClosesTheApp() {
        AppSettings.privacyOk = false
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        idle()
        start.tapInDialog<DialogFragment>(R.id.textPrivacyContent)
        // Taking the policy page's intent here empties the queue, so the final null check sees
        // only what the exit tap would start.
        assertEquals("隐私政策", shadowOf(start).nextStartedActivity.getStringExtra("TITLE"))
        start.tapInDialog<DialogFragment>(R.id.buttonExit)
        idle(1)
        assertTrue(start.isFinishing)
        assertFalse(AppSettings.privacyOk)
        assertNull(shadowOf(start).nextStartedActivity)
    }

    @Test
    fun storedSessionGoesStraightToMainWithItsTabs() {
        // The sign-up leaves a session stored, which is what lets the start screen skip login.
        TestServer.signUp("13700000001", "赵六")
        AppSettings.privacyOk = true
        AppSettings.applyPermission = true

        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        idle(1)
        val main = next<MainActivity>(start)
        idle()
        val tabs = main.findViewById<BottomNavigationViewEx>(R.id.nav_view).menu
        // Menu items with an empty title are dropped, so only the four named tabs are compared.
        val titles = (0 until tabs.size()).map { tabs.getItem(it).title.toString() }.filter { it.isNotEmpty() }
        assertEquals(listOf("首页", "统计", "成员", "我的"), titles)
        // The home tab is matched by the simple class name of the fragment in the container.
        assertEquals("HomeFragment", main.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass.simpleName)
    }
}
