/*
 * Drives the meeting screens under Robolectric against the shared test server. Each test makes its
 * own project from a phone prefix, with the initiator signed up last, the two other members in
 * role 2 and the project saved as the checked one. Meetings are published through the add screen
 * or directly through the view model, and the tests follow them to the list, the detail, sign-in
 * by QR code, the message that opens a meeting, the home screen and a member's records. Server
 * state is read directly to check what each screen action did.
 */
package com.obvetro.supervisor.ui.meeting

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppSettings
import app.cache.ProjectCache
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.QrDialogFragment
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.common.QrScanActivity
import com.obvetro.supervisor.ui.member.MyExamineActivity
import com.obvetro.supervisor.ui.openMessage
import com.obvetro.supervisor.viewmodel.LoginViewModel
import com.obvetro.supervisor.viewmodel.MeetingViewModel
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
 * The meeting jobs, from the meeting list (workbench "会议") against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingJobsTest {
    private val server = TestServer.server

    /** A project of 赵一 (logged in, the saved project) with 钱二 and 孙三 as members. */
    private fun project(phones: String): Projects.Project {
        TestServer.signUp("${phones}2", "钱二")
        TestServer.signUp("${phones}3", "孙三")
        TestServer.signUp("${phones}1", "赵一")
        return server.addProject("会议楼$phones", 0, "${phones}1").also {
            it.members.add(Projects.Member(server.account("${phones}2"), 2))
            it.members.add(Projects.Member(server.account("${phones}3"), 2))
            ProjectCache.saveCheckProject(MyProjectList(it.projectId, it.name, it.uuid))
        }
    }

    /**
     * The themes in the list's current order, compared after each search or filter.
     */
    private fun MeetingListActivity.themes() = getAdapter().data.map { it.meetingTheme }

    @Test
    fun publishWithAttendeesPickedUnderSearchThenSearchAndFilterTheList() {
        val project = project("1380300000")
        // A second project owned by the initiator, so the filter sheet has another project to
        // choose.
        server.addProject("别的楼1391", 0, "13803000001")
        val list = Robolectric.buildActivity(MeetingListActivity::class.java).setup().get()
        list.menu(1)
        val add = next<AddMeetingActivity>(list)
        // The theme field starts with the initiator's name and the suffix 发起的会议.
        assertEquals("赵一发起的会议", add.findViewById<EditText>(R.id.editThemeName).text.toString())
        assertEquals(project.name, add.findViewById<TextView>(R.id.txtProjectName).text.toString())
        add.type(R.id.editThemeName, "周例会")
        add.type(R.id.editTimeLength, "2小时")
        add.type(R.id.editRemark, "进度与安全")

        add.findViewById<View>(R.id.lyAddMember).performClick()
        idle()
        val picker = next<CheckMemberActivity>(add)
        val rows = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // All three members must load before searching.
        waitFor { picker.mAdapter.data.size == 3 }
        picker.type(R.id.searchEditText, "赵")
        rows.row(0).performClick()
        // The initiator can't be unticked; tapping it only shows the refusal toast.
        assertEquals("会议发起人不能取消", ShadowToast.getTextOfLatestToast())
        picker.type(R.id.searchEditText, "钱")
        assertEquals(listOf("钱二"), picker.mAdapter.data.map { it.name })
        rows.row(0).performClick()
        // confirmed while the search shows only 孙三: the picked 钱二 and the initiator stay
        picker.type(R.id.searchEditText, "孙")
        picker.menu(0)
        assertTrue(picker.isFinishing)
        assertEquals(listOf("赵一", "钱二"), add.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.let {
            (it as com.obvetro.supervisor.ui.adapter.MeetingMemberAdapter).data.map { m -> m.name }
        })

        add.menu(0)
        waitFor { server.meetings.byUuid.values.any { it.theme == "周例会" } }
        val meeting = server.meetings.byUuid.values.single { it.theme == "周例会" }
        assertEquals(project, meeting.project)
        assertEquals(listOf("赵一", "钱二"), meeting.attendees.map { it.name })
        assertEquals(listOf("2小时", "进度与安全"), listOf(meeting.duration, meeting.remark))
        // The start time shown on the form is what the server stores.
        assertEquals(add.findViewById<TextView>(R.id.txtStartTime).text.toString(), meeting.startTime)
        // After publishing, a QR dialog appears; closing it finishes the add screen.
        waitFor { add.supportFragmentManager.fragments.any { it is QrDialogFragment } }
        val qr = add.supportFragmentManager.fragments.single { it is QrDialogFragment } as QrDialogFragment
        qr.requireView().findViewById<View>(R.id.imgCancel).performClick()
        idle()
        assertTrue(add.isFinishing)

        waitFor { list.themes() == listOf("周例会") }
        list.type(R.id.searchEditText, "月度")
        waitFor { list.themes().isEmpty() }
        // An empty search shows the whole list again.
        list.type(R.id.searchEditText, "")
        waitFor { list.themes() == listOf("周例会") }
        list.filterProject("别的楼1391") { list.menu(0) }
        waitFor { list.themes().isEmpty() }
        list.filterProject(project.name) { list.menu(0) }
        waitFor { list.themes() == listOf("周例会") }
    }

    @Test
    fun detailSignsInAddsAndRemovesMinutesShowsCommentsAndDeletes() {
        val project = project("1392000000")
        val zhao = server.account("13920000001")
        MeetingViewModel().run {
            // Sent straight through the view model with the initiator as the only attendee.
            send(project.uuid, project.name, "安全交底", "2026-12-15 09:00:00", "1小时", "", listOf(zhao.uuid), listOf("赵一"))
            await(sendLiveData)
        }
        val meeting = server.meetings.byUuid.values.single { it.project == project }
        // A comment from the second member, so the detail's comment row has content.
        server.meetings.comment(meeting, server.account("13920000002"), "已收到", emptyList(), "", "", "")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        val list = Robolectric.buildActivity(MeetingListActivity::class.java).setup().get()
        val listRows = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.themes().contains("安全交底") }
        listRows.row(list.themes().indexOf("安全交底"), R.id.mItemTV).performClick()
        val detail = next<MeetingDetailActivity>(list)
        val rows = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Six rows: theme at 0, sign-in at 1, minutes at 3 and comments at 5, as the row lookups
        // below assume.
        waitFor { rows.adapter!!.itemCount == 6 }
        assertEquals("安全交底", rows.row(0).findViewById<TextView>(R.id.tvMeetingTheme).text.toString())
        assertEquals("签到（0人）", rows.row(1).findViewById<TextView>(R.id.tvSign).text.toString())
        val comment = rows.row(5).findViewById<RecyclerView>(R.id.rvContent).row(0)
        assertEquals("已收到", comment.findViewById<TextView>(R.id.tv_content).text.toString())

        detail.findViewById<View>(R.id.txtSignIn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "签到成功" }
        // Signing in adds the current account to the meeting's signed list.
        assertEquals(listOf(zhao), meeting.signed)
        waitFor { rows.row(1).findViewById<TextView>(R.id.tvSign).text.toString() == "签到（1人）" }

        // A lambda, so each use reads the minutes grid again after the detail rebinds its rows.
        val minutes = { rows.row(3).findViewById<RecyclerView>(R.id.rvContent) }
        minutes().row(0, R.id.camera_image_view).performClick()
        // The picked photo is uploaded and added to the meeting's images.
        pick(detail, photo(detail.cacheDir, "minutes.jpg"))
        waitFor { meeting.images.size == 1 }
        val url = meeting.images.values.single()
        assertTrue(stored(url).isNotEmpty())
        waitFor { minutes().adapter!!.itemCount == 2 }
        // Deleting asks for confirmation first; only after it does the server drop the image.
        minutes().row(0, R.id.delete_image_view).performClick()
        idle()
        confirm(detail)
        waitFor { meeting.images.isEmpty() }

        // Toolbar item 0 deletes the meeting, again after confirmation.
        detail.menu(0)
        confirm(detail)
        waitFor { detail.isFinishing }
        assertFalse(server.meetings.byUuid.containsKey(meeting.uuid))
        waitFor { !list.themes().contains("安全交底") }
    }

    @Test
    fun scannedMeetingQrLetsAnAttendeeSignInAndRefusesOthers() {
        val project = project("1395000000")
        val zhao = server.account("13950000001")
        val qian = server.account("13950000002")
        MeetingViewModel().run {
            send(project.uuid, project.name, "技术交底", "2026-12-16 09:00:00", "1小时", "", listOf(zhao.uuid, qian.uuid), listOf("赵一", "钱二"))
            await(sendLiveData)
        }
        val meeting = server.meetings.byUuid.values.single { it.project == project }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The account ending in 3 isn't an attendee and is refused; the one ending in 2 is and
        // signs in.
        for ((phone, answer) in listOf("13950000003" to "您不是本次会议的参会人员", "13950000002" to "签到成功")) {
            // Logging in as each account in turn changes who scans.
            LoginViewModel().run { login(phone, "pw"); await(mTokenEntity) }
            val scan = Robolectric.buildActivity(QrScanActivity::class.java).setup().get()
            scan.scan(meeting.qrCode)
            waitFor { shadowOf(scan).peekNextStartedActivity() != null }
            val detail = next<MeetingDetailActivity>(scan)
            waitFor { detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 6 }
            // An attendee's detail has no toolbar adapter, so no delete item.
            assertEquals(null, detail.findViewById<RecyclerView>(R.id.record_toolbar).adapter)
            detail.findViewById<View>(R.id.txtSignIn).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == answer }
        }
        // Only the attendee's sign-in was kept.
        assertEquals(listOf(qian), meeting.signed)
    }

    /** 赵一 publishes a meeting of the project with 钱二 as its attendee. */
    private fun publish(project: Projects.Project, theme: String) = MeetingViewModel().run {
        // The attendee is looked up among the project's members by name.
        val qian = project.members.single { it.account.name == "钱二" }.account
        send(project.uuid, project.name, theme, "2026-12-17 09:00:00", "1小时", "", listOf(qian.uuid), listOf("钱二"))
        await(sendLiveData)
    }

    @Test
    fun publishedMeetingTellsItsAttendeeWhoOpensIt() {
        publish(project("1392100000"), "消防演练")
        LoginViewModel().run { login("13921000002", "pw"); await(mTokenEntity) }
        val detail = openMessage<MeetingDetailActivity>(6)
        val rows = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.adapter!!.itemCount == 6 }
        assertEquals("消防演练", rows.row(0).findViewById<TextView>(R.id.tvMeetingTheme).text.toString())
    }

    @Test
    fun publishedMeetingIsARecordOnHomeAndInTheAttendeesRecords() {
        val project = project("1392200000")
        publish(project, "进度例会")
        AppSettings.applyPermission = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home screen's list is found through the fragment's tag.
        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment")!!.requireView()
        val list = home.findViewById<View>(R.id.fly_content).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(listOf("进度例会", "赵一"), listOf(R.id.tv_subject, R.id.tv_sponsor).map { list.row(0).findViewById<TextView>(it).text.toString() })
        list.row(0).performClick()
        val detail = next<MeetingDetailActivity>(main)
        waitFor { detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 6 }

        val member = project.members.single { it.account.name == "钱二" }
        val records = Robolectric.buildActivity(MyExamineActivity::class.java,
            Intent(main, MyExamineActivity::class.java).putExtra("uuid", member.uuid)).setup().get()
        // The attendee's records list the meeting with business type 3.
        waitFor { records.getAdapter().data.map { it.businessType to it.meetingTheme } == listOf(3 to "进度例会") }
    }

    private fun confirm(activity: MeetingDetailActivity) {
        // Exactly one confirm dialog must be open; its submit button accepts.
        val dialog = activity.supportFragmentManager.fragments.single { it is ConfirmDialogFragment } as ConfirmDialogFragment
        dialog.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        idle()
    }
}
