/*
 * Robolectric tests of the check task jobs against TestServer. Each test gets a fresh account and
 * project from signUpWithProject, acts through real screens, and reads the results back from
 * server.tasks. The file keeps its own next and idle, which differ from the shared helpers: next
 * skips intents of other classes, and idle runs only work that is due now. publishTask walks the
 * whole form and is reused by the list test. The filter test adds tasks through TaskViewModel
 * instead, so that it can set grade, result and dates. rows and texts lay a list out and flatten a
 * row's text, so rows can be tapped and matched by what they show.
 */
package com.obvetro.supervisor.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.task.ui.AddTaskOptionDialog
import androidx.recyclerview.widget.RecyclerView
import app.cache.ProjectCache
import com.chad.library.adapter.base.BaseQuickAdapter
import app.event.OnExamineItemSelect
import app.event.OnExamineTypeSelect
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.MyProjectList
import app.cache.AppSettings
import app.ui.dialog.BottomSelectListFragment
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.ImageUploadDialog
import com.obvetro.supervisor.entity.TaskDetailItem
import app.supervisor.task.AddTaskArguments
import com.obvetro.supervisor.entity.TaskItemEntity
import com.obvetro.supervisor.ui.meeting.stored
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.viewmodel.TaskViewModel
import com.obvetro.supervisor.viewmodel.await
import com.obvetro.supervisor.ui.task.PersonnelListActivity
import com.obvetro.supervisor.ui.task.TaskCommentActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity
import com.obvetro.supervisor.ui.task.TaskSearchActivity
import com.obvetro.supervisor.ui.task.CheckRectificationActivity
import com.obvetro.supervisor.ui.task.SelectMemberActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Accounts
import stubserver.Projects
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The check task jobs: publish a task from the form (with a photo through the object store), see it
 * in the list and its detail, comment and rectify, filter.
 */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {

    /**
     * The counter lives in the companion because JUnit makes a new test instance for each test,
     * and a per-instance field would restart at zero.
     */
    companion object {
        // one account per test: the stand-in server lives as long as the JVM
        private var users = 0
    }

    private val server = TestServer.server
    /**
     * project and me are set by signUpWithProject before each test.
     */
    private lateinit var project: Projects.Project
    private lateinit var me: Accounts.Account

    /**
     * Runs all main-looper work that is due now without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Builds the screen of class T that was started last (skipping others started before it). */
    private inline fun <reified T : Activity> next(from: Activity): T {
        // nextStartedActivity pops one intent per call, and the sequence ends at the first null.
        // Intents of other classes are dropped on the way, and first() throws if no intent for T
        // was started.
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == T::class.java.name }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * This counts the adapter's data rather than laid-out children, so it works before the list is
     * measured.
     */
    private fun count(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.size

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Before
    fun signUpWithProject() {
        // The first test gets "1391100" + 1000 = 13911001000, the next 13911001001, and so on.
        val phone = "1391100" + (1000 + users++)
        TestServer.signUp(phone, "李检查")
        project = server.addProject("一号工地", 1, phone)
        me = server.account(phone)
        // The form and the home tab start on this project because it is saved as the check
        // project.
        ProjectCache.saveCheckProject(MyProjectList(project.projectId, project.name, project.uuid, 1))
        // These permissions are granted before any screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /** Answers the photo picker that [activity] opened last with a new photo, [width] pixels wide. */
    private fun pickPhoto(activity: Activity, width: Int = 40) {
        // A real JPEG is written to the same cache path on every call, so a second call overwrites
        // the first. The list test reads the file right after each upload for that reason.
        val photo = File(activity.cacheDir, "site.jpg").apply {
            outputStream().use { Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The picker's own started intent is answered, and the chosen path goes under the extra
        // the picker result uses.
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(photo.path))
        )
        idle()
    }

    /** The main screen of the logged-in user, on its home tab. */
    private fun home(): Pair<MainActivity, Fragment> {
        AppSettings.privacyOk = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Once the main screen is set up, its container holds the home tab's fragment.
        return main to main.supportFragmentManager.findFragmentById(R.id.container)!!
    }

    /**
     * The task list lives in a child fragment of the home tab, inside its fly_content container.
     */
    private fun taskList(home: Fragment) =
        home.childFragmentManager.findFragmentById(R.id.fly_content)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** Publishes a rectification task with a photo from the home tab's add sheet; returns its uuid. */
    private fun publishTask(main: MainActivity, home: Fragment): String {
        home.requireView().findViewById<View>(R.id.txtAdd).performClick()
        idle()
        val options = home.childFragmentManager.fragments.filterIsInstance<AddTaskOptionDialog>().single()
        options.requireView().findViewById<View>(R.id.imgAddTaskSafe).performClick()
        idle()
        val form = next<AddTaskActivity>(main)
        // Each publish with a field missing is refused by a toast, in the order the form checks
        // them: type, then rectifier, then content.
        click(form, R.id.btnRightMenu)
        assertEquals("请选择检查类型", toast())
        // the type and item pick screens (check categories) post these
        EventBus.getDefault().post(OnExamineTypeSelect("安全检查"))
        EventBus.getDefault().post(OnExamineItemSelect(ExamineItem("脚手架"), ExamineChildItem("立杆间距")))
        // Choosing rectification makes a rectifier required, which the next publish asks for.
        click(form, R.id.ribRectify)
        click(form, R.id.btnRightMenu)
        assertEquals("请选择整改人", toast())

        click(form, R.id.rlAbarbeitungName)
        val members = next<SelectMemberActivity>(form)
        // The user is the project's only member, so the picker holds one row.
        waitFor { count(members.findViewById(R.id.recyclerView)) == 1 }
        rows(members.findViewById(R.id.recyclerView))[0].performClick()
        click(members, R.id.btnConfirm)
        assertEquals("李检查", form.findViewById<TextView>(R.id.txtAbarbeitungName).text.toString())

        click(form, R.id.txtAbarbeitungTime)
        val deadline = next<CheckRectificationActivity>(form)
        // lyCustom opens a date picker, and its positive button keeps the date it opens on, which
        // the check below shows to be today.
        click(deadline, R.id.lyCustom)
        val picker = deadline.supportFragmentManager.fragments.single() as DialogFragment
        (picker.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The form shows the deadline as yyyy-MM-dd.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(today, form.findViewById<TextView>(R.id.txtAbarbeitungTime).text.toString())

        click(form, R.id.btnRightMenu)
        assertEquals("内容、语音、影像必须上传其中一项", toast())
        form.findViewById<TextView>(R.id.editQuote).text = "立杆间距过大"
        // txtLinkTips opens the photo picker that pickPhoto answers.
        click(form, R.id.txtLinkTips)
        pickPhoto(form)
        click(form, R.id.btnRightMenu)
        waitFor { form.isFinishing }
        assertEquals("发布成功", toast())
        return server.tasks.byUuid.keys.last()
    }

    /** The rows a list shows, laid out so that they can be tapped. */
    private fun rows(list: RecyclerView): List<View> {
        // Height is measured unspecified, and then the list is laid out 20000 pixels tall, so
        // every row of these short lists is bound and becomes a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1000, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Collects the text of every TextView under the view, depth first, so a row can be matched by
     * what it shows.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Publishes a comment (or a rectification report) from the detail's action. */
    private fun comment(detail: TaskDetailActivity, action: Int, text: String) {
        click(detail, action)
        val screen = next<TaskCommentActivity>(detail)
        // An empty comment is refused with a toast before any text is set.
        click(screen, R.id.btnRightMenu)
        assertEquals("说点什么吧", toast())
        screen.findViewById<TextView>(R.id.editComment).text = text
        click(screen, R.id.btnRightMenu)
        waitFor { screen.isFinishing }
        assertEquals("提交成功", toast())
        // The detail reloads after the comment screen finishes, and the new text appearing shows
        // that it has.
        waitFor { texts(detail.findViewById(R.id.recyclerView)).contains(text) }
    }

    @Test
    fun listOpensDetailWithCommentRectificationFinishAndDelete() {
        val (main, home) = home()
        val list = taskList(home)
        val uuid = publishTask(main, home)
        val task = server.tasks.byUuid[uuid]!!
        assertEquals(project, task.project)
        // The server keeps the picked type, parent item, child item and content in these four
        // fields.
        assertEquals(listOf("安全检查", "脚手架", "立杆间距", "立杆间距过大"), listOf(task.checkType, task.checkItemParent, task.checkItemSon, task.text))
        // Result 3 is the same value the filter test below uses for a task that takes rectifiers
        // and a deadline.
        assertEquals(listOf(1, 3, 1), listOf(task.grade, task.result, task.status))
        assertEquals(listOf("李检查"), task.rectifiers.map { it.name })
        assertEquals(listOf("李检查"), task.checkers.map { it.name })
        val image = task.attachments.single()
        assertEquals(1, image.fileType)
        // the object store holds the uploaded photo under the key in its URL
        val key = image.fileUrl.substringAfter(".stub.invalid/")
        assertTrue(URL(server.baseUrl() + key).readBytes().size > 100)
        // the published task shows in the list, which reloads on its own
        waitFor { count(list) == 1 }
        rows(list)[0].performClick()
        idle()
        val detail = next<TaskDetailActivity>(main)
        // The detail loads after it opens, and the project name arriving marks that it has.
        waitFor { detail.findViewById<TextView>(R.id.txtProjectName).text == "一号工地" }
        assertEquals("需要整改", detail.findViewById<TextView>(R.id.txtResult).text.toString())
        assertEquals("立杆间距", detail.findViewById<TextView>(R.id.txtCheckItem).text.toString())
        val posted = texts(detail.findViewById(R.id.recyclerView))
        assertTrue(posted.containsAll(listOf("李检查", "立杆间距过大")))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.txtEmptyDetail).visibility)

        comment(detail, R.id.txtComment, "已通知施工队")
        comment(detail, R.id.txtSubmit, "已按要求调整")
        // The plain comment is stored as type 2 and the rectification report as type 3, in the
        // order they were published.
        assertEquals(listOf(2, 3), task.comments.map { it.type })
        assertEquals("已按要求调整", task.comments[1].rectification)

        click(detail, R.id.rlCheck)
        val people = next<PersonnelListActivity>(detail)
        waitFor { count(people.findViewById(R.id.recyclerView)) == 1 }
        assertTrue(texts(rows(people.findViewById(R.id.recyclerView))[0]).contains("李检查"))
        // Tapping a checker row dials that person's mobile through a tel: URI.
        rows(people.findViewById(R.id.recyclerView))[0].performClick()
        assertEquals("tel:${me.mobile}", shadowOf(people).nextStartedActivity.dataString)

        click(detail, R.id.txtState)
        val sheet = detail.supportFragmentManager.fragments.filterIsInstance<BottomSelectListFragment>().single()
        // The first entry of the state sheet sets the task to status 2 and hides the state button.
        rows(sheet.requireView().findViewById(R.id.recyclerView))[0].findViewById<View>(R.id.txtName).performClick()
        waitFor { detail.findViewById<View>(R.id.txtState).visibility == View.GONE }
        assertEquals(2, task.status)

        // a photo added on the detail is compressed, uploaded from its dialog and posted as a comment;
        // a later photo of the same file name is stored apart from it
        val sent = listOf(40, 60).mapIndexed { i, width ->
            click(detail, R.id.txtImage)
            // Widths of 40 and 60 give two different files under the same name, so each upload has
            // to be stored apart.
            pickPhoto(detail, width)
            waitFor { detail.supportFragmentManager.fragments.any { it is ImageUploadDialog } }
            val upload = detail.supportFragmentManager.fragments.filterIsInstance<ImageUploadDialog>().single()
            (upload.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Each upload adds one comment: three comments after the first photo, four after the
            // second.
            waitFor { task.comments.size == 3 + i }
            // The file is read right away, before the next pickPhoto overwrites it.
            File(detail.cacheDir, "site.jpg").readBytes()
        }
        assertEquals(1, task.comments[2].attachments.single().fileType)
        // Each comment's attachment must match, in order, the file as read after its own upload.
        sent.forEachIndexed { i, photo -> assertArrayEquals(photo, stored(task.comments[2 + i].attachments.single().fileUrl)) }
        waitFor { (detail.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.count { (it as TaskDetailItem).type == 10003 } == 3 }

        click(detail, R.id.btnRightMenu)
        // Deleting asks for confirmation, and the detail finishes only once the server has removed
        // the task.
        val confirm = detail.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        confirm.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        waitFor { detail.isFinishing }
        assertEquals("已删除", toast())
        assertFalse(uuid in server.tasks.byUuid)
        // The home list drops the deleted task without being told to reload.
        waitFor { count(list) == 0 }
    }

    @Test
    fun homeListAppliesTheChosenFiltersAndResets() {
        // Adding tasks through the view model lets grade, result and check time be set directly,
        // and await blocks until sendSuccessLiveData posts.
        fun add(result: String, grade: String, type: String, text: String) = TaskViewModel().run {
            addTask(AddTaskArguments(project.uuid, project.name, type, "脚手架", "立杆", grade, text, result,
                checkPerson = mutableListOf(me.name), checkerUuid = mutableListOf(me.uuid)).apply {
                // Result "3" takes a rectifier and a deadline. The deadline 2000-01-01 is long
                // past, which the last search relies on to count the task as overdue.
                if (result == "3") {
                    abarbeitungPerson.add(me.name); abarbeitungerUuid.add(me.uuid); allottedTime = "2000-01-01"; checkTime = "2020-05-06 08:00"
                }
            })
            await(sendSuccessLiveData)
        }
        add("1", "1", "日常巡查", "护栏完好")
        add("3", "3", "专项检查", "钢筋外露")
        val (main, home) = home()
        val list = taskList(home)
        waitFor { count(list) == 2 }
        // Row 0 is the task with a check time, and "2020-05-06 08:00" shows there as 2020/05/06.
        assertEquals("2020/05/06", rows(list)[0].findViewById<TextView>(R.id.tv_date).text.toString())
        // the search screen offers the project's check types from the server and the previous choices;
        // each search gives other rows than the one before, so the list is seen to reload
        var keyword = ""
        // Opens the search screen and checks that it shows the last keyword, sets a new keyword if
        // one is given, taps chips by their exact label, confirms, and waits for the list's check
        // types to equal shown.
        fun search(key: String?, vararg chips: String, shown: List<String>) {
            home.requireView().findViewById<View>(R.id.lySearchKey).performClick()
            idle()
            val screen = next<TaskSearchActivity>(main)
            val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { count(grid) > 0 }
            assertEquals(keyword, screen.findViewById<TextView>(R.id.editSearch).text.toString())
            // null keeps the previous keyword, which the screen shows again because it remembers
            // the last choices.
            key?.let { keyword = it; screen.findViewById<TextView>(R.id.editSearch).text = it }
            // A chip is found as the row whose only text is its label.
            chips.forEach { chip -> rows(grid).single { texts(it) == listOf(chip) }.findViewById<View>(R.id.tv_name).performClick() }
            click(screen, R.id.btnConfirm)
            assertTrue(screen.isFinishing)
            waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as TaskItemEntity).data.checkType } == shown }
        }
        search("护栏", "日常巡查", shown = listOf("日常巡查"))
        // its row shows no check time, not the one of the row shown there before
        assertEquals("", rows(list)[0].findViewById<TextView>(R.id.tv_date).text.toString())
        // The home tab's summary joins the keyword and the chosen type with a space.
        assertEquals("护栏 日常巡查", home.requireView().findViewById<TextView>(R.id.txtSearchKey).text.toString())
        // reset: the keyword and the type come back chosen; cleared and "全部" they filter no more
        search("", "全部", shown = listOf("专项检查", "日常巡查"))
        assertEquals("", home.requireView().findViewById<TextView>(R.id.txtSearchKey).text.toString())
        // With the keyword cleared and only this grade chosen, neither added task matches, so the
        // list is empty.
        search(null, "较大", shown = emptyList())
        // past its deadline the pending rectification counts as overdue
        search(null, "重大", "需要整改", "超时未整改", shown = listOf("专项检查"))
    }

    @Test
    fun leavingTheFormKeepsADraftThatTheNextFormRestoresOnce() {
        val form = Robolectric.buildActivity(AddTaskActivity::class.java).setup().get()
        EventBus.getDefault().post(OnExamineTypeSelect("安全检查"))
        click(form, R.id.ribDanger)
        form.findViewById<TextView>(R.id.editQuote).text = "草稿内容"
        // Leaving by the toolbar's back button opens a sheet, and its second entry keeps a draft
        // and finishes the form.
        click(form, R.id.img_toolbar_left)
        val sheet = form.supportFragmentManager.fragments.filterIsInstance<BottomSelectListFragment>().single()
        rows(sheet.requireView().findViewById(R.id.recyclerView))[1].findViewById<View>(R.id.txtName).performClick()
        idle()
        assertTrue(form.isFinishing)

        val again = Robolectric.buildActivity(AddTaskActivity::class.java).setup().get()
        idle()
        // The next form finds the draft and asks whether to restore it; confirming fills in the
        // type, the content, the danger choice and the examiner.
        val prompt = again.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        prompt.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        idle()
        assertEquals("安全检查", again.findViewById<TextView>(R.id.txtType).text.toString())
        assertEquals("草稿内容", again.findViewById<TextView>(R.id.editQuote).text.toString())
        assertTrue(again.findViewById<android.widget.RadioButton>(R.id.ribDanger).isChecked)
        assertEquals("李检查", again.findViewById<TextView>(R.id.txtPeople).text.toString())

        // The restore used the draft up, so a third form shows no prompt.
        val third = Robolectric.buildActivity(AddTaskActivity::class.java).setup().get()
        idle()
        assertTrue(third.supportFragmentManager.fragments.none { it is ConfirmDialogFragment })
    }

    @Test
    fun pickersChangeTheProjectAndAFormWithNoExaminerIsRefused() {
        // A second project for the same user makes the project picker list two projects.
        val other = server.addProject("二号工地", 0, me.mobile)
        val form = Robolectric.buildActivity(AddTaskActivity::class.java).setup().get()
        click(form, R.id.txtProjectName)
        val projects = next<MyProjectActivity>(form)
        waitFor { count(projects.findViewById(R.id.recyclerView)) == 2 }
        rows(projects.findViewById(R.id.recyclerView)).first { "二号工地" in texts(it) }.findViewById<View>(R.id.rlyt_item).performClick()
        idle()
        assertTrue(projects.isFinishing)
        assertEquals("二号工地", form.findViewById<TextView>(R.id.txtProjectName).text.toString())
        // The form's field is read directly to show that the picked project is the one the form
        // will publish to.
        assertEquals(other.uuid, form.mProjectUuid)

        // the examiner picker opens on the new project; confirmed with nobody checked, the form has no examiner
        click(form, R.id.txtPeople)
        val members = next<SelectMemberActivity>(form)
        // The new project's only member is its creator, and confirming with nobody ticked leaves
        // the examiner field empty.
        waitFor { count(members.findViewById(R.id.recyclerView)) == 1 }
        click(members, R.id.btnConfirm)
        assertEquals("", form.findViewById<TextView>(R.id.txtPeople).text.toString())
        EventBus.getDefault().post(OnExamineTypeSelect("安全检查"))
        EventBus.getDefault().post(OnExamineItemSelect(ExamineItem("脚手架"), ExamineChildItem("立杆间距")))
        click(form, R.id.btnRightMenu)
        // With the type and item set, the missing examiner is what publishing is refused for.
        assertEquals("请选择复检人", toast())
    }
}
