/*
 * Drives the project screens under Robolectric against TestServer.server. Each test seeds accounts
 * and projects with TestServer.signUp and server.addProject, then checks both the screens and the
 * server's own records: applies, members and followers. Control moves by hand from screen to
 * screen. A click is followed either by idle(), which runs pending main-looper work, or by
 * waitFor, which polls until an asynchronous reply shows. next<T>(from) then builds the activity
 * the previous screen started. Each test uses its own phone numbers, so accounts seeded by one
 * test do not collide with another's.
 */
package com.obvetro.supervisor.ui.project

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.ActivityStack
import app.base.AppContextWrapper
import app.cache.ProjectCache
import app.ui.followproject.FollowProjectFragment
import app.ui.followproject.JoinProjectDialogFragment
import app.ui.followproject.UnFollowProjectFragment
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.confirm
import com.obvetro.supervisor.ui.idle
import com.obvetro.supervisor.ui.later
import com.obvetro.supervisor.ui.join.JoinProjectByInputActivity
import com.obvetro.supervisor.ui.join.JoinTypeActivity
import com.obvetro.supervisor.ui.member.AssignedActivity
import com.obvetro.supervisor.ui.next
import com.obvetro.supervisor.ui.row
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The project jobs (join, my projects and the pickers, followed projects), through the screens
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectJobsTest {
    /**
     * The object TestServer.signUp writes to, so accounts and projects seeded either way are
     * visible to the screens and to the assertions.
     */
    private val server = TestServer.server

    @Test
    fun joinByNumberSearchesAppliesAndGoesToMain() {
        // The first account owns the project. The apply checked later carries the second name, so
        // the screens run as the account signed up last.
        TestServer.signUp("13801000001", "管理员甲")
        val project = server.addProject("一号楼", 0, "13801000001")
        TestServer.signUp("13801000002", "申请人乙")

        val type = Robolectric.buildActivity(JoinTypeActivity::class.java).setup().get()
        // img1 on the choice screen starts the join-by-number screen, which next rebuilds from the
        // recorded intent.
        type.findViewById<View>(R.id.img1).performClick()
        idle()
        val join = next<JoinProjectByInputActivity>(type)
        idle()
        // With the number field empty, the search is refused at once with the
        // please-input-project-code toast, so no waitFor is needed.
        join.findViewById<View>(R.id.btnSearch).performClick()
        idle()
        assertEquals(join.getString(R.string.txt_please_input_project_code), ShadowToast.getTextOfLatestToast())

        later()
        // An unknown number brings back the error view. The check polls because the answer arrives
        // asynchronously, and btnReset then returns the screen to input.
        join.findViewById<EditText>(R.id.editProjectNumber).setText("999999")
        join.findViewById<View>(R.id.btnSearch).performClick()
        waitFor { join.findViewById<View>(R.id.txtError)?.visibility == View.VISIBLE }
        join.findViewById<View>(R.id.btnReset).performClick()
        idle()

        // The real projectId makes the lookup fill in the project name before btnJoin is offered.
        join.findViewById<EditText>(R.id.editProjectNumber).setText(project.projectId)
        join.findViewById<View>(R.id.btnSearch).performClick()
        waitFor { join.findViewById<TextView>(R.id.txtProjectName)?.text == "一号楼" }
        join.findViewById<View>(R.id.btnJoin).performClick()
        // confirm accepts the dialog raised by btnJoin. The server then holds exactly one apply,
        // from the second account, with status 0.
        confirm(join)
        assertEquals(listOf("申请人乙" to 0), project.applies.map { it.account.name to it.status })
        // After applying, the screen starts the main screen and finishes itself, rather than
        // staying on the join screen.
        next<MainActivity>(join)
        assertTrue(join.isFinishing)

        // "not now" on the choice screen (reached from login, no main screen yet) goes to the main screen
        ActivityStack.activities?.clear()
        val again = Robolectric.buildActivity(JoinTypeActivity::class.java).setup().get()
        again.findViewById<View>(R.id.txtNotJoin).performClick()
        idle()
        next<MainActivity>(again)
        assertTrue(again.isFinishing)
    }

    @Test
    fun joinDialogOfAnEmptyProjectListLooksUpAndApplies() {
        TestServer.signUp("13801000021", "管理员甲")
        val project = server.addProject("三号楼", 0, "13801000021")
        TestServer.signUp("13801000022", "申请人丁")

        // This account is in no project, so the list shows its empty-state button, and that button
        // opens JoinProjectDialogFragment instead of a new screen.
        val list = Robolectric.buildActivity(MyProjectActivity::class.java).setup().get()
        waitFor { list.findViewById<View>(R.id.btnEmptyButton).visibility == View.VISIBLE }
        list.findViewById<View>(R.id.btnEmptyButton).performClick()
        idle()
        val dialog = list.supportFragmentManager.fragments.filterIsInstance<JoinProjectDialogFragment>().single()
        val view = dialog.requireView()
        // Typing the number alone starts the lookup, since no search button is pressed. The name
        // field fills once the server answers.
        view.findViewById<EditText>(R.id.editProjectNumber).setText(project.projectId)
        waitFor { view.findViewById<TextView>(R.id.txtProjectNameDetail).text == "三号楼" }
        view.findViewById<View>(R.id.txtSubmit).performClick()
        // The server record and the success toast are each polled, as either may land after the
        // click returns.
        waitFor { project.applies.isNotEmpty() }
        waitFor { ShadowToast.getTextOfLatestToast() == "已提交申请，请等待管理员审核!" }
        assertEquals("申请人丁", project.applies[0].account.name)
    }

    @Test
    fun myProjectsPickTheCurrentOpenTheActionAndLeave() {
        TestServer.signUp("13801000031", "管理员戊")
        val first = server.addProject("四号楼", 0, "13801000031")
        val second = server.addProject("五号楼", 1, "13801000031")

        // as the picker of the current project
        val pick = Robolectric.buildActivity(MyProjectActivity::class.java).setup().get()
        MyProjectActivity.start(pick, "", true, true)
        val picker = next<MyProjectActivity>(pick)
        val rows = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows follow the order the projects were added, so row 1 is the second project. Tapping
        // it stores its uuid as the checked project in ProjectCache and closes the picker.
        assertEquals("五号楼", rows.row(1).findViewById<TextView>(R.id.tvProjectName).text)
        rows.row(1).findViewById<View>(R.id.rlyt_item).performClick()
        idle()
        assertEquals(second.uuid, ProjectCache.getCheckedProject()?.projectUuid)
        assertTrue(picker.isFinishing)

        // with an action: the row opens it with the project, the list stays
        MyProjectActivity.start(pick, AssignedActivity::class.java)
        val withAction = next<MyProjectActivity>(pick)
        withAction.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.rlyt_item).performClick()
        val opened = shadowOf(withAction).nextStartedActivity
        assertEquals(AssignedActivity::class.java.name, opened.component?.className)
        assertEquals(first.uuid, opened.getStringExtra("PROJECT_UUID"))
        assertEquals("四号楼", opened.getStringExtra("PROJEDCT_NAME"))
        assertFalse(withAction.isFinishing)

        // leaving the current project clears it
        val leave = withAction.findViewById<RecyclerView>(R.id.recyclerView)
        // txv_exit on row 1 leaves the second project. After confirmation the account is no longer
        // a member there, and the adapter drops to one row.
        leave.row(1).findViewById<View>(R.id.txv_exit).performClick()
        confirm(withAction)
        waitFor { ShadowToast.getTextOfLatestToast() == "已退出项目" }
        assertEquals(null, second.member(server.account("13801000031")))
        waitFor { leave.adapter!!.itemCount == 1 }
    }

    @Test
    fun followSeveralSetDefaultAndUnfollow() {
        TestServer.signUp("13801000051", "管理员庚")
        val first = server.addProject("七号楼", 0, "13801000051")
        val second = server.addProject("八号楼", 0, "13801000051")
        val me = server.account("13801000051")

        val follow = Robolectric.buildActivity(FollowProjectActivity::class.java).setup().get()
        // Page 1 of the pager holds the not-followed fragment, and idle lets it attach before it
        // is looked up.
        follow.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle()
        val notFollowed = follow.supportFragmentManager.fragments.filterIsInstance<UnFollowProjectFragment>().single().requireView()
        val rows = notFollowed.findViewById<RecyclerView>(R.id.recyclerView)
        // Tapping both rows marks both projects, so one btnJoin follows the two together.
        rows.row(0).performClick()
        rows.row(1).performClick()
        notFollowed.findViewById<View>(R.id.btnJoin).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertTrue(me in first.followers && me in second.followers)

        // The followed fragment now lists both projects. Row 1 is the second one, whose btn_delete
        // unfollows it after confirmation.
        val followed = follow.supportFragmentManager.fragments.filterIsInstance<FollowProjectFragment>().single()
        val followedRows = followed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        followedRows.row(1).findViewById<View>(R.id.btn_delete).performClick()
        confirm(follow)
        waitFor { ShadowToast.getTextOfLatestToast() == "已取消关注" }
        assertFalse(me in second.followers)
        waitFor { followedRows.adapter!!.itemCount == 1 }
        // btn_define on the one remaining row makes it the default: its uuid is written under the
        // checkFollowProject shared preferences and the screen closes.
        followedRows.row(0).findViewById<View>(R.id.btn_define).performClick()
        idle()
        val saved = AppContextWrapper.instance.getSharedPreferences("checkFollowProject", 0).getString("checkFollowProject", "")
        assertTrue(saved!!.contains(first.uuid))
        assertTrue(follow.isFinishing)
    }
}
