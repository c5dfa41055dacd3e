/*
 * Drives the main screen's features end to end under Robolectric against the shared TestServer.
 * Each test signs up its own phone numbers and seeds projects, records or messages on the server,
 * then builds an activity and follows the intents it starts with next. Server calls finish
 * asynchronously, so results are awaited with waitFor, while idle only runs what the main looper
 * has due. List contents are read from adapter data, and web pages are fetched again from their
 * loaded URL so their HTML can be checked.
 */
package com.obvetro.supervisor.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppSettings
import app.cache.ProjectCache
import app.common.util.PERMISSIONS
import app.task.ui.TaskListFragment
import app.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.FollowProject
import com.obvetro.supervisor.ui.common.MessageDetailActivity
import com.obvetro.supervisor.ui.common.MessageListActivity
import com.obvetro.supervisor.ui.project.FollowProjectActivity
import com.obvetro.supervisor.ui.statistics.StatisticalRankingActivity
import com.obvetro.supervisor.ui.task.TaskSearchActivity
import com.obvetro.supervisor.ui.user.LoginActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity
import com.obvetro.supervisor.ui.workbench.GenerateCheckListActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import e.h.a.jsbridge.RankingJsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/**
 * The main screen's jobs: tabs and the permission screen, the home tab, messages, the work-bench sheet,
 * statistics and the check list, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {

    private val server = TestServer.server
    /**
     * Last month as yyyy-MM is the prefix of every seeded record's time, and the queryTime the
     * personal statistics page is expected to use.
     */
    private val lastMonth = DateUtils.getLastMonth("yyyy-MM")

    /** Runs what is due on the main looper, frames (layout) included. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Takes and removes the oldest intent the source started and fails unless it targets T. It
     * builds T from that same intent so its extras reach the new screen.
     */
    private inline fun <reified T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * The permission flag is set first so MainActivity goes straight to its tabs, not the
     * permission screen, and the first frames are then allowed to run.
     */
    private fun main(): MainActivity {
        AppSettings.applyPermission = true
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /**
     * single fails unless exactly one of the activity's fragments is visible.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.fragments.single { it.isVisible }

    /**
     * Counts the adapter's data rather than laid-out children, so it works before the list is
     * measured; any other adapter type makes the cast throw.
     */
    private fun RecyclerView.rows() = (adapter as BaseQuickAdapter<*, *>).data.size

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search for views of the given type; a view that matches is returned without
     * searching its own children.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    /** The last page the fragment's web view loaded, and the stand-in server's HTML for it. */
    private fun page(fragment: Fragment): Pair<String, String> {
        // single demands exactly one web view in the fragment; the page is fetched again from its
        // URL so its HTML can be checked.
        val url = shadowOf(fragment.requireView().all(WebView::class.java).single()).lastLoadedUrl
        return url to URL(url).readText()
    }

    /** An account with a project, a record of last month that it must rectify and one it passed. */
    private fun userWithRecords(phone: String): String {
        // The inspector's phone reuses the owner's last four digits, e.g. 13700000102 gives
        // 13802000102, so each test gets its own pair of accounts.
        TestServer.signUp("1380200${phone.takeLast(4)}", "检查员")
        TestServer.signUp(phone, "王五")
        val project = server.addProject("一号楼$phone", 1, phone)
        // Both records are dated on the 10th and 12th of last month, so they fall in the default
        // period of the statistics pages.
        server.addTask(project, "1380200${phone.takeLast(4)}", "脚手架", 3, "$lastMonth-10 09:00", phone)
        server.addTask(project, phone, "临边防护", 1, "$lastMonth-12 10:00")
        return project.uuid
    }

    @Test
    fun permissionScreenOnFirstStartThenTabsSwitch() {
        TestServer.signUp("13700000101", "周一")
        AppSettings.applyPermission = false
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With the flag off, MainActivity must open the permission screen at once.
        val permission = next<ApplyPermissionActivity>(main)
        // Granting every entry of PERMISSIONS before tapping next lets the screen finish and set
        // the flag, as the two asserts check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PERMISSIONS)
        permission.findViewById<View>(R.id.btnNext).performClick()
        idle()
        assertTrue(permission.isFinishing)
        assertTrue(AppSettings.applyPermission)

        val nav = main.findViewById<BottomNavigationViewEx>(R.id.nav_view)
        // Each bottom item must show one fragment, matched by class name; home comes last, so
        // switching back is checked as well.
        for ((item, fragment) in listOf(R.id.tab_item_discover to "StatisticsManagerFragment", R.id.tab_item_partner to "MemberFragment",
            R.id.tab_item_mine to "MyFragment", R.id.tab_item_main to "HomeFragment")) {
            nav.selectedItemId = item
            idle()
            assertEquals(fragment, shown(main).javaClass.simpleName)
        }
    }

    @Test
    fun homeTabShowsRecordsCountsAndUnreadMark() {
        userWithRecords("13700000102")
        val home = shown(main()).requireView()
        // Waits until both the counts and the unread dot have arrived from the server.
        waitFor { text(home, R.id.txtTaskNumber).isNotEmpty() && home.findViewById<View>(R.id.imgMsgDot).visibility == View.VISIBLE }
        // The two seeded records give 1 in the first figure and 0 in the second.
        assertEquals("待整改 1　待复检 0", text(home, R.id.txtTaskNumber))
        val list = home.findViewById<View>(R.id.fly_content).all(RecyclerView::class.java).single()
        waitFor { list.rows() == 2 }
        idle()
    }

    @Test
    fun loginChoosesTheCurrentProjectAndPullingTheListReloadsCounts() {
        val phone = "13700000107"
        TestServer.signUp("13802000107", "检查员")
        TestServer.signUp(phone, "赵六")
        val project = server.addProject("江北水厂", 1, phone)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.editPwd, "pw")
        login.tap(R.id.btnLogin)
        waitFor { login.isFinishing }
        // Set before MainActivity is built from the login's intent, so it opens on the tabs.
        AppSettings.applyPermission = true
        val main = next<MainActivity>(login)
        val home = shown(main)
        waitFor { text(home.requireView(), R.id.txtProjectName) == "江北水厂" }
        // Logging in also stores the account's only project as the checked project in
        // ProjectCache.
        assertEquals(project.uuid, ProjectCache.getCheckedProject()?.projectUuid)
        home.requireView().findViewById<View>(R.id.lySearchKey).performClick()
        val grid = next<TaskSearchActivity>(main).findViewById<RecyclerView>(R.id.recyclerView)
        // the project's check types are offered as chips
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 && grid.row(0).rootView.all(TextView::class.java).any { it.text == "日常巡查" } }

        // a record to rectify arrives: pulling the list down shows its count and message
        waitFor { text(home.requireView(), R.id.txtTaskNumber) == "待整改 0　待复检 0" }
        // The task is added only after the zero counts are seen, so the later 1 can come only from
        // the refresh.
        server.addTask(project, "13802000107", "脚手架", 3, "$lastMonth-10 09:00", phone)
        (home.childFragmentManager.findFragmentById(R.id.fly_content) as TaskListFragment).onRefresh()
        waitFor { text(home.requireView(), R.id.txtTaskNumber) == "待整改 1　待复检 0" }
        waitFor { home.requireView().findViewById<View>(R.id.imgMsgDot).visibility == View.VISIBLE }
    }

    @Test
    fun messagesOpenByTypeAndAreRead() {
        val phone = "13700000103"
        userWithRecords(phone)
        server.addMessage(phone, 4, null, "", "系统维护通知")
        val meeting = server.addMessage(phone, 4, null, "", "周例会")
        val main = main()
        val home = shown(main).requireView()
        waitFor { home.findViewById<View>(R.id.imgMsgDot).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.txtMsg).performClick()
        val messages = next<MessageListActivity>(main)
        val rows = messages.findViewById<RecyclerView>(R.id.recyclerView)
        // Three rows, one more than the messages added above.
        waitFor { rows.rows() == 3 }
        idle()
        // Position 1 holds the first added message and opens MessageDetailActivity, while position
        // 2 leads to TaskDetailActivity instead.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("系统维护通知", text(next<MessageDetailActivity>(messages).window.decorView, R.id.txtContent))
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(TaskDetailActivity::class.java.name, shadowOf(messages).nextStartedActivity.component?.className)

        messages.findViewById<View>(R.id.btnRightMenu).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "设置全部已读成功" }
        // The server object returned by addMessage reads 1 once the all-read toast has appeared.
        assertEquals(1, meeting.isRead)
        waitFor { home.findViewById<View>(R.id.imgMsgDot).visibility == View.GONE }
    }

    @Test
    fun workBenchTilesOpenTheirScreens() {
        TestServer.signUp("13700000104", "吴二")
        val main = main()
        val screens = listOf("ExamineTypeListActivity", "ExamineItemListActivity", "WorkNotificationActivity", "GenerateCheckListActivity",
            "DeviceListActivity", "MaterialListActivity", "PublicityListActivity", "MeetingListActivity")
        for ((index, screen) in screens.withIndex()) {
            main.findViewById<View>(R.id.lyWorkbench).performClick()
            idle()
            // The sheet must be the only dialog fragment on every pass, which holds because the
            // previous pass cancelled it.
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            val tiles = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Positions skip 0 and also 5: indexes 0 to 3 map to positions 1 to 4, and indexes 4
            // to 7 map to 6 to 9.
            val tile = tiles.findViewHolderForAdapterPosition(if (index < 4) index + 1 else index + 2)!!.itemView
            tile.findViewById<View>(R.id.txtName).performClick()
            idle()
            assertEquals(screen, shadowOf(main).nextStartedActivity.component?.className?.substringAfterLast('.'))
            sheet.requireView().findViewById<View>(R.id.btnCancel).performClick()
            idle()
            // Cancelling must remove the sheet, or the next pass would find two dialogs.
            assertTrue(main.supportFragmentManager.fragments.none { it is DialogFragment })
        }
    }

    @Test
    fun statisticsPagesFollowThePeriodAndOpenTheRanking() {
        val phone = "13700000105"
        val project = userWithRecords(phone)
        ProjectCache.saveFollowProject(FollowProject("f1", project, "一号楼$phone"))
        val main = main()
        main.findViewById<BottomNavigationViewEx>(R.id.nav_view).selectedItemId = R.id.tab_item_discover
        idle()
        val statistics = shown(main)
        // Sorting by tag gives the three pages a fixed order to name them by; fewer than three
        // fragments makes the destructuring throw.
        val (personal, project1, all) = statistics.childFragmentManager.fragments.sortedBy { it.tag }
        val account = server.account(phone).uuid
        // The personal page loads last month with queryType 2, and its HTML carries figures of 1
        // from this account's records.
        page(personal).let { (url, html) ->
            assertTrue(url, url.endsWith("forwardPersonal?accountUuid=$account&queryTime=$lastMonth&queryType=2"))
            assertTrue(html, html.contains("检查次数：1") && html.contains("我的整改：1"))
        }
        // The project page counts both of the project's records.
        assertTrue(page(project1).second.contains("检查次数：2</p><p>口头警告：0</p><p>需要整改：1"))
        assertEquals(3, statistics.requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).tabCount)
        project1.requireView().findViewById<View>(R.id.txtChangeProject).performClick()
        idle()
        assertEquals(2, next<FollowProjectActivity>(main).findViewById<SlidingTabLayout>(R.id.tabLayout).tabCount)

        // Picking the other period in the popup and submitting reloads the pages for the current
        // year with queryType 1.
        statistics.requireView().findViewById<View>(R.id.txtCalendar).performClick()
        idle()
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        picker.findViewById<View>(R.id.txtTimeCheck).performClick()
        idle()
        picker.findViewById<View>(R.id.txtSubmit).performClick()
        idle()
        val year = DateUtils.currentYear().toString()
        assertTrue(page(all).first.endsWith("queryTime=$year&queryType=1"))
        assertTrue(page(project1).first.endsWith("projectUuid=$project&queryTime=$year&queryType=1"))

        // The JS interface registered as android is called directly, as page script would call it,
        // to open the ranking.
        val bridge = shadowOf(all.requireView().all(WebView::class.java).single()).getJavascriptInterface("android") as RankingJsBridge
        bridge.openMendRanking()
        idle()
        val ranking = next<StatisticalRankingActivity>(main)
        val rows = ranking.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.rows() == 1 }
        idle()
        // The cell shows 0% when last month lies in the current year and - otherwise, e.g. in
        // January, when last month belongs to the previous year.
        assertEquals(if (lastMonth.startsWith(year)) "0%" else "-", text(rows.findViewHolderForAdapterPosition(0)!!.itemView, R.id.tvCount))
    }

    @Test
    fun checkListOfTheChosenRecords() {
        userWithRecords("13700000106")
        val screen = Robolectric.buildActivity(GenerateCheckListActivity::class.java).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.rows() == 2 }
        idle()
        val generate = screen.findViewById<View>(R.id.btnRightMenu)
        generate.performClick()
        idle()
        // Generating with nothing chosen only shows a toast.
        assertEquals("请选择检查记录", ShadowToast.getTextOfLatestToast())

        // Choosing row 1 selects one of the two records; the PDF must then name that record's item
        // and not the other's.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        generate.performClick()
        idle()
        lateinit var open: Intent
        // The PDF needs a server round trip, and nextStartedActivity removes the intent it
        // returns, so the intent is kept once it appears.
        waitFor { shadowOf(screen).nextStartedActivity?.also { open = it } != null }
        assertEquals(Intent.ACTION_VIEW, open.action)
        val pdf = URL(open.dataString).readBytes()
        // ISO-8859-1 maps every byte to one char, so the binary PDF survives as a string for
        // searching.
        val text = String(pdf, Charsets.ISO_8859_1)
        // Names are looked for as the hex of their UTF-16BE bytes, the form the generated PDF
        // writes text in; e.g. 'A' gives 0041.
        fun hex(s: String) = s.toByteArray(Charsets.UTF_16BE).joinToString("") { "%02X".format(it) }
        assertTrue(text.startsWith("%PDF-1.4") && text.contains(hex("脚手架")) && !text.contains(hex("临边防护")))
    }
}
