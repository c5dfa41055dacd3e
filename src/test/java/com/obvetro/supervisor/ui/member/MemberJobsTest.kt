/*
 * Drives the member-management screens end to end under Robolectric, acting as a project's
 * manager. Each test signs up accounts with its own phone numbers, seeds a project on
 * `TestServer.server`, then opens activities, clicks views and polls with `waitFor` until both the
 * screens and the server objects (`project.members`, `project.applies`, member fields) show the
 * expected result. `memberTab` must run before anything that reads the tab view. `pickJob` and
 * `menu` expect the triggering click to have happened already, so they only pick up the activity
 * or sheet it opened. Assertions check the screen text and the server-side data together, so a
 * change must keep both in step.
 */
package com.obvetro.supervisor.ui.member

import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppSettings
import app.cache.ProjectCache
import app.ui.dialog.BottomSelectListFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.confirm
import com.obvetro.supervisor.ui.idle
import com.obvetro.supervisor.ui.loginAs
import com.obvetro.supervisor.ui.next
import com.obvetro.supervisor.ui.openMessage
import com.obvetro.supervisor.ui.row
import com.obvetro.supervisor.viewmodel.SearchProjectByNumberViewModel
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.await
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Projects

/**
 * The member jobs (member tab and detail, job picker, invitations, join applications), through the
 * screens against the stand-in server, as the project's manager.
 */
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {
    /**
     * The server every test seeds before opening screens and reads afterwards to confirm what the
     * UI sent.
     */
    private val server = TestServer.server

    /** The main screen on its member tab. */
    private fun memberTab(): Pair<MainActivity, View> {
        // Set before the activity is built so the flag is already in place when `MainActivity`
        // starts.
        AppSettings.privacyOk = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the item switches tabs; the following `idle()` lets the fragment transaction
        // run, and the `!!` below fails the test if no fragment is tagged `MemberFragment`.
        main.findViewById<BottomNavigationViewEx>(R.id.nav_view).selectedItemId = R.id.tab_item_partner
        idle()
        return main to main.supportFragmentManager.findFragmentByTag("MemberFragment")!!.requireView()
    }

    /** Picks [job] in the job picker that [from] opened (searching [searchFirst], then clearing the search, when given) and confirms. */
    private fun pickJob(from: AppCompatActivity, job: String, searchFirst: String? = null) {
        // Takes the picker that the caller's last click started, so the caller must click the job
        // field before calling this.
        val picker = next<CheckJobActivity>(from)
        val rows = picker.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        val search = picker.findViewById<EditText>(R.id.searchEditText)
        if (searchFirst != null) {
            // The full row count is remembered so that clearing the search can be checked by the
            // list growing back to it.
            val all = rows.adapter!!.itemCount
            search.setText(searchFirst)
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Passes only when the search narrows the list to a single row whose name contains the
            // term.
            waitFor { rows.adapter!!.itemCount == 1 && rows.row(0).findViewById<TextView>(R.id.tvName).text.contains(searchFirst) }
            // A synthetic `ACTION_UP` at x = `search.width`, the field's right edge, is the tap
            // that clears the search; the next wait confirms all rows return.
            search.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.width.toFloat(), 1f, 0))
            waitFor { rows.adapter!!.itemCount == all }
        }
        // Matches the name exactly, unlike the search check above. `first` throws if no row
        // carries the job, which fails the test.
        val position = (0 until rows.adapter!!.itemCount).first { rows.row(it).findViewById<TextView>(R.id.tvName).text == job }
        rows.row(position).performClick()
        // The job counts only after this confirm button; the wait below ends once the picker
        // finishes and control returns to `from`.
        picker.findViewById<View>(R.id.btnRightMenu).performClick()
        idle()
        waitFor { picker.isFinishing }
    }

    /** Taps the entry [name] of the member detail's "more" menu. */
    private fun menu(detail: MemberDetailActivity, name: String) {
        detail.findViewById<View>(R.id.img_toolbar_right).performClick()
        idle()
        // `single()` fails unless exactly one bottom sheet is showing, so one menu open per call
        // is assumed.
        val sheet = detail.supportFragmentManager.fragments.filterIsInstance<BottomSelectListFragment>().single()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val position = (0 until rows.adapter!!.itemCount).first { rows.row(it).findViewById<TextView>(R.id.txtName).text == name }
        // The click goes to the entry's `txtName` view rather than the row itself.
        rows.row(position).findViewById<View>(R.id.txtName).performClick()
        idle()
    }

    @Test
    fun memberTabDetailPermissionJobAndRemoval() {
        TestServer.signUp("13600000002", "成员乙")
        TestServer.signUp("13600000001", "管理员甲")
        val project = server.addProject("一号楼", 0, "13600000001")
        // The member starts with type 2; the menu action below is checked by this same object
        // turning to type 1.
        val member = Projects.Member(server.account("13600000002"), 2).apply { positionName = "施工员" }
        project.members.add(member)

        val (main, tab) = memberTab()
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows are the manager and this member. The test relies on the member being the second
        // row, which it opens next.
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals("一号楼", tab.findViewById<TextView>(R.id.txtProjectName).text)
        list.row(1).performClick()
        val detail = next<MemberDetailActivity>(main)
        waitFor { detail.findViewById<TextView>(R.id.txtName).text == "成员乙" }
        assertEquals("施工员", detail.findViewById<TextView>(R.id.txtJobRole).text)

        menu(detail, "设为临时管理员")
        waitFor { member.type == 1 }
        waitFor { detail.findViewById<TextView>(R.id.txtRole).text == "临时管理员" }

        detail.findViewById<View>(R.id.txtJobRole).performClick()
        idle()
        // Job pick on the detail screen writes straight through to the server member's
        // `positionName`.
        pickJob(detail, "安全员")
        assertEquals("安全员", member.positionName)
        waitFor { detail.findViewById<TextView>(R.id.txtJobRole).text == "安全员" }

        // their records: the checks they take part in, under both entries (the API has one such list)
        server.addTask(project, "13600000001", "脚手架", 3, "2026-12-01 09:00", "13600000002")
        server.addTask(project, "13600000001", "临边防护", 1, "2026-12-02 10:00")
        for (entry in listOf(R.id.rlSeeExamine, R.id.rlAssignedTo)) {
            detail.findViewById<View>(entry).performClick()
            idle()
            val records = next<MyExamineActivity>(detail)
            // Exact list equality means the second task, which does not name the member, must be
            // absent from both entries.
            waitFor { records.getAdapter().data.map { it.checkItemParent } == listOf("脚手架") }
        }

        menu(detail, "删除此人员")
        // Deletion goes through a confirm dialog. Afterwards the detail screen closes, the server
        // drops the member and the tab list falls back to one row.
        confirm(detail)
        waitFor { detail.isFinishing }
        assertFalse(member in project.members)
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
        waitFor { list.adapter?.itemCount == 1 }
    }

    @Test
    fun inviteByPhoneChecksTheNumberAndAddsTheMember() {
        TestServer.signUp("13600000012", "新人丙")
        TestServer.signUp("13600000011", "管理员甲")
        val project = server.addProject("二号楼", 0, "13600000011")
        // Caches the project as the current one, which is where the invite screen gets the project
        // name asserted below.
        ProjectCache.saveCheckProject(MyProjectList(project.projectId, project.name, project.uuid, 0))

        val (main, tab) = memberTab()
        tab.findViewById<View>(R.id.txtInvite).performClick()
        val invite = next<AssignedActivity>(main)
        assertEquals("二号楼", invite.findViewById<TextView>(R.id.txtProjectName).text)
        invite.findViewById<View>(R.id.lyPhone).performClick()
        idle()
        val phone = next<AssignedPhoneActivity>(invite)
        val name = phone.findViewById<TextView>(R.id.txtName)
        phone.findViewById<EditText>(R.id.editPhone).setText("13600000019")
        // An unknown number gives a message in the name field instead of a person.
        waitFor { name.text == "您输入的手机号并没有关联的人" }
        phone.findViewById<EditText>(R.id.editPhone).setText("13600000012")
        waitFor { name.text == "新人丙" }
        // Confirm stays disabled after a valid person is found until a job has also been picked.
        assertFalse(phone.findViewById<View>(R.id.btnConfirm).isEnabled)
        phone.findViewById<View>(R.id.txtJobRole).performClick()
        idle()
        // Searching for a different term first shows that picking still works after the search is
        // cleared, since the narrowed list would not hold this job.
        pickJob(phone, "质检员", searchFirst = "安全")
        assertTrue(phone.findViewById<View>(R.id.btnConfirm).isEnabled)
        phone.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { phone.isFinishing }
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast())
        assertEquals("质检员", project.member(server.account("13600000012")).positionName)
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // The new member shows up in the already-open tab as a second row.
        waitFor { list.adapter?.itemCount == 2 }
    }

    @Test
    fun inviteQrCodeHoldsTheProjectNumberAndIsSaved() {
        TestServer.signUp("13600000021", "管理员甲")
        val project = server.addProject("三号楼", 1, "13600000021")
        ProjectCache.saveCheckProject(MyProjectList(project.projectId, project.name, project.uuid, 1))
        // Write permission is granted up front so the save action below can store the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val qr = Robolectric.buildActivity(AssignedQrActivity::class.java).setup().get()
        val save = qr.findViewById<View>(R.id.btnSave)
        // Save becomes enabled only once the QR image is ready, so reading the drawable before
        // this could fail.
        waitFor { save.isEnabled }
        val bitmap = (qr.findViewById<ImageView>(R.id.imgQr).drawable as BitmapDrawable).bitmap
        // ZXing reads the ARGB pixel array through `RGBLuminanceSource` and `HybridBinarizer`.
        // `decode` throws when no code is found, so an unreadable image fails the test.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals(project.projectId, text)

        save.performClick()
        // Only the toast's prefix is fixed; the rest is the saved path.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("图片已保存至") == true }
    }

    @Test
    fun applicationToJoinTellsTheManagerWhoOpensTheApplications() {
        TestServer.signUp("13600000041", "管理员甲")
        val project = server.addProject("五号楼", 0, "13600000041")
        TestServer.signUp("13600000042", "申请人己")
        // Applies to join as the account signed up last; `await` blocks until the join result
        // arrives, before the switch to the manager.
        SearchProjectByNumberViewModel().run { joinProjectApply(project.projectId); await(mJoinProjectResult) }
        loginAs("13600000041")
        // Reaches the application list through the message screen rather than the member tab.
        val applies = openMessage<NewApplyListActivity>(5)
        val rows = applies.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.adapter?.itemCount == 1 }
        assertEquals("申请人己", rows.row(0).findViewById<TextView>(R.id.name_text_view).text)
    }

    @Test
    fun applicationsAreAgreedWithAJobOrRefused() {
        TestServer.signUp("13600000031", "管理员甲")
        val project = server.addProject("四号楼", 0, "13600000031")
        for ((phone, name) in listOf("13600000032" to "申请人丁", "13600000033" to "申请人戊")) {
            TestServer.signUp(phone, name)
            // Each applicant signs up and applies in turn, so the manager ends up with two pending
            // applications.
            SearchProjectByNumberViewModel().run { joinProjectApply(project.projectId); await(mJoinProjectResult) }
        }
        loginAs("13600000031")

        val (main, tab) = memberTab()
        // The tab's badge shows the pending count before the list is opened.
        waitFor { tab.findViewById<TextView>(R.id.txtApplyNumber).text == "2" }
        tab.findViewById<View>(R.id.rlNewApply).performClick()
        val applies = next<NewApplyListActivity>(main)
        val rows = applies.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.adapter?.itemCount == 2 }
        // The agreed row is found by name because row order is not assumed; `1 - agreeRow` later
        // picks the other of the two.
        val agreeRow = (0..1).first { rows.row(it).findViewById<TextView>(R.id.name_text_view).text == "申请人丁" }

        rows.row(agreeRow).findViewById<View>(R.id.agree_text_view).performClick()
        idle()
        val dialog = applies.supportFragmentManager.fragments.filterIsInstance<ApplyDialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.txtJobName).performClick()
        idle()
        pickJob(applies, "安全员")
        assertEquals("安全员", dialog.requireView().findViewById<TextView>(R.id.txtJobName).text)
        dialog.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        // An agreed application has status 1 and a refused one status 2; each wait counts exactly
        // one.
        waitFor { project.applies.count { it.status == 1 } == 1 }
        assertEquals("安全员", project.member(server.account("13600000032")).positionName)

        rows.row(1 - agreeRow).findViewById<View>(R.id.refuse_text_view).performClick()
        confirm(applies)
        waitFor { project.applies.count { it.status == 2 } == 1 }
        // A refused applicant gets no membership, so the lookup returns null.
        assertEquals(null, project.member(server.account("13600000033")))
        // With no pending applications left, the badge is hidden. The member list holds the
        // manager plus the one agreed applicant.
        waitFor { tab.findViewById<TextView>(R.id.txtApplyNumber).visibility == View.GONE }
        assertEquals(2, tab.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount)
    }
}
