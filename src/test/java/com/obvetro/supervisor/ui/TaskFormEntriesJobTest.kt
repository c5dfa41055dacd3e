/*
 * Robolectric tests of two ways into the check task form, both ending in a task stored on
 * TestServer. The first reaches the form from a message of type 7 and goes through the map
 * location picker. The second goes through the member picker with its name search and its
 * shortened name summary. All tests share TestServer.server, so each signs up its own phone
 * numbers and finds its task by project. Picks from the type and item screens are posted straight
 * on EventBus, and the map's position comes from the supervisor.location system property, which is
 * cleared after each test.
 */
package com.obvetro.supervisor.ui

import android.Manifest
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.ProjectCache
import app.event.OnExamineItemSelect
import app.event.OnExamineTypeSelect
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.adapter.LocationAdapter
import com.obvetro.supervisor.ui.common.MapLocalActivity
import com.obvetro.supervisor.ui.common.MessageListActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.SelectMemberActivity
import com.obvetro.supervisor.widget.SearchEditText
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.Projects

/**
 * The check task form reached from a new-task reminder (message type 7), and its location pick: the
 * form opens on the reminder's project, the place chosen on the map comes back and is published.
 * The member picker's name search and its short form of many names.
 */
@RunWith(RobolectricTestRunner::class)
class TaskFormEntriesJobTest {

    private val server = TestServer.server

    @After
    fun noPosition() {
        // Without clearing it, a later test in the same JVM would read this position.
        System.clearProperty("supervisor.location")
    }

    @Test
    fun newTaskReminderOpensTheFormWhosePickedLocationIsPublished() {
        val phone = "13960000001"
        TestServer.signUp(phone, "赵巡查")
        val checked = server.addProject("三号工地", 1, phone)
        val other = server.addProject("四号工地", 1, phone)
        // The cached check project differs from the message's project, so seeing the other name on
        // the form shows that the form opens on the message's project.
        ProjectCache.saveCheckProject(MyProjectList(checked.projectId, checked.name, checked.uuid, 1))
        server.addMessage(phone, 7, other, "", "请新建检查任务")
        server.places.add("国贸大厦", 39.9087, 116.4605, "010")
        // The value is latitude, longitude and code, near the place added just above.
        System.setProperty("supervisor.location", "39.9085,116.4600,010")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)

        val messages = Robolectric.buildActivity(MessageListActivity::class.java).setup().get()
        val rows = messages.findViewById<RecyclerView>(R.id.recyclerView)
        // This phone has only the one message, so row 0 is that message.
        waitFor { (rows.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        rows.row(0).performClick()
        idle()
        val form = next<AddTaskActivity>(messages)
        assertEquals("四号工地", form.findViewById<TextView>(R.id.txtProjectName).text.toString())

        form.tap(R.id.txtLocal)
        // the map screen is not laid out: the "no location" row's colour, Color.parseColor(""), can't be parsed
        val map = Robolectric.buildActivity(MapLocalActivity::class.java, shadowOf(form).nextStartedActivity).create().start().resume().get()
        val places = map.findViewById<RecyclerView>(R.id.recyclerView).adapter as LocationAdapter
        // More than one row is needed because the list also holds the no-location row mentioned
        // above.
        waitFor { places.data.size > 1 }
        // The listener is called directly with a null view, because the map's rows are never laid
        // out.
        places.onItemClickListener.onItemClick(places, null, places.data.indexOfFirst { it.address == "国贸大厦" })
        // Confirming finishes the map and sends the picked place back to the form's location
        // field.
        map.tap(R.id.btnRightMenu)
        assertTrue(map.isFinishing)
        assertEquals("国贸大厦", form.findViewById<TextView>(R.id.txtLocal).text.toString())

        // the type and item pick screens (check categories) post these
        EventBus.getDefault().post(OnExamineTypeSelect("日常巡查"))
        EventBus.getDefault().post(OnExamineItemSelect(ExamineItem("临边防护"), ExamineChildItem("防护栏杆")))
        form.type(R.id.editQuote, "栏杆完好")
        form.tap(R.id.btnRightMenu)
        // Publishing waits for the server's reply, so the form finishes only after that, and the
        // toast is read after it.
        waitFor { form.isFinishing }
        assertEquals("发布成功", toast())
        // single() with this project finds the one task of this test among everything the shared
        // server holds.
        val task = server.tasks.byUuid.values.single { it.project == other }
        assertEquals(listOf("栏杆完好", "国贸大厦"), listOf(task.text, task.location))
    }

    @Test
    fun memberPickerSearchesByNameAndShortensManyNames() {
        val phone = "13960000002"
        // Two of the three names share their first character, so searching for that character
        // matches exactly two of them.
        val others = listOf("13960000011" to "王一", "13960000012" to "王二", "13960000013" to "李三")
        others.forEach { (mobile, name) -> TestServer.signUp(mobile, name) }
        TestServer.signUp(phone, "赵巡查")
        val project = server.addProject("五号工地", 1, phone)
        // Together with the creator from addProject, the project has four members, which the
        // picker waits for below.
        others.forEach { project.members.add(Projects.Member(server.account(it.first), 2)) }
        ProjectCache.saveCheckProject(MyProjectList(project.projectId, project.name, project.uuid, 1))

        val form = Robolectric.buildActivity(AddTaskActivity::class.java).setup().get()
        form.tap(R.id.txtPeople)
        val picker = next<SelectMemberActivity>(form)
        var list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // members() reads whatever list currently holds, so the same helper serves the second
        // picker once list is reassigned.
        fun members() = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as MemberListItem }
        waitFor { members().size == 4 }
        // names keeps the picker's original order, and the summaries below are built from it
        // rather than from the order of the picks.
        val names = members().map { it.name }
        fun pick(name: String) = list.row(members().indexOfFirst { it.name == name }).performClick()
        pick("李三")
        val search = picker.findViewById<SearchEditText>(R.id.searchEditText)
        search.setText("王")
        // The search is run by sending the IME search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("王一", "王二"), members().map { it.name }.sorted())
        pick("王一")
        // the clear icon reloads all members, the picks kept
        search.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.width.toFloat(), 1f, 0))
        waitFor { members().size == 4 }
        assertEquals(listOf("李三", "王一"), members().filter { it.select }.map { it.name }.sorted())
        pick("赵巡查")
        // a pick that the search hides is confirmed too
        search.setText("王")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        pick("王二")
        // With four picks, the summary is the first three names in list order joined by commas,
        // followed by the count suffix for four.
        assertEquals(names.take(3).joinToString(",") + "...等4人", picker.findViewById<TextView>(R.id.txtNames).text.toString())
        picker.tap(R.id.btnConfirm)
        // The form's field is shorter still: two names, then the same count.
        assertEquals(names.take(2).joinToString(",") + "...等4人", form.findViewById<TextView>(R.id.txtPeople).text.toString())

        // 李三 leaves the project: publishing is refused; with another examiner picked it goes through
        project.members.removeIf { it.account.name == "李三" }
        EventBus.getDefault().post(OnExamineTypeSelect("日常巡查"))
        EventBus.getDefault().post(OnExamineItemSelect(ExamineItem("临边防护"), ExamineChildItem("防护栏杆")))
        form.type(R.id.editQuote, "栏杆完好")
        form.tap(R.id.btnRightMenu)
        waitFor { toast() == "所选人员不是该项目成员" }
        // Without this pause, the next tap would follow the publish tap too closely and be ignored
        // as a repeat.
        later()
        form.tap(R.id.txtPeople)
        val again = next<SelectMemberActivity>(form)
        list = again.findViewById(R.id.recyclerView)
        // The second picker lists three members now that one has been removed.
        waitFor { members().size == 3 }
        pick("王一")
        again.tap(R.id.btnConfirm)
        later()
        form.tap(R.id.btnRightMenu)
        waitFor { form.isFinishing }
        // Only the second picker's choice counts, so the task's checkers are the single member
        // confirmed there.
        assertEquals(listOf("王一"), server.tasks.byUuid.values.single { it.project == project }.checkers.map { it.name })
    }
}
