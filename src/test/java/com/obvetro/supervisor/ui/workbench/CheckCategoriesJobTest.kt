/*
 * Exercises the per-project check categories: types, items and their sub-items. The lists are
 * reached from the workbench sheet on MainActivity, and the task form's pickers read the same
 * data. Each test saves a new project as the checked one, so the lists open on the default
 * categories the server gives that project. What the screens show is compared with
 * TestServer.server.checks. The private helpers lay out RecyclerViews by hand so their rows exist,
 * match rows by their text, and idle the main looper after each click. next turns the last started
 * intent into the following screen.
 */
package com.obvetro.supervisor.ui.workbench

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppSettings
import app.cache.ProjectCache
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.join.JoinTypeActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.CheckExamineItemActivity
import com.obvetro.supervisor.ui.task.CheckExamineItemChildActivity
import com.obvetro.supervisor.ui.task.CheckExamineTypeActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The check-category jobs: check types, check items and their sub-items of the saved project, from
 * the workbench sheet, and the task form's pickers reading the same data.
 */
@RunWith(RobolectricTestRunner::class)
class CheckCategoriesJobTest {

    /**
     * The category store every assertion reads, keyed by project uuid.
     */
    private val checks = TestServer.server.checks
    /**
     * The default check types of a new project, in list order. A reset must restore exactly these.
     */
    private val types = listOf("日常巡查", "专项检查", "验收检查")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Builds the activity that [from] started last, as the system would. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        // Fails at once when a screen of another class was started, so a wrong navigation shows up
        // here rather than at a later findViewById.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** A signed-up user whose saved (checked) project is a new project of theirs. */
    private fun userWithProject(phone: String): String {
        TestServer.signUp(phone)
        val project = TestServer.server.addProject("一号楼", 0, phone)
        // Saving the project in ProjectCache is what makes the lists open on it. Its uuid is
        // returned for reading checks.
        ProjectCache.saveCheckProject(MyProjectList(project.projectId, project.name, project.uuid))
        return project.uuid
    }

    /** Opens the workbench sheet on the main screen and taps the entry of this title. */
    private inline fun <reified T : Activity> fromWorkbench(title: String): T {
        // Both flags are set before MainActivity is built. The sheet lookup below uses single(),
        // which fails if any other DialogFragment is showing.
        AppSettings.privacyOk = true
        AppSettings.applyPermission = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.lyWorkbench).performClick()
        idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Sheet entries carry their title in txtName, which click also matches.
        click(list, title, R.id.txtName)
        return next(main)
    }

    /** The rows of the list on screen, by the text of their [R.id.tvName]. */
    private fun rows(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out into a 1080 by 5000 box makes the RecyclerView create its row
        // views; only attached children are read, and the tall box fits every row of these short
        // lists.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
    }

    /** Taps the view [id] of the row showing [name], or the row itself when [id] is 0. */
    private fun click(list: RecyclerView, name: String, id: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        // single() fails when no row, or more than one row, shows the name. Rows carry the name in
        // tvName on the lists and in txtName on the sheet.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { row ->
            listOf(R.id.tvName, R.id.txtName).any { row.findViewById<TextView>(it)?.text?.toString() == name }
        }
        (if (id == 0) row else row.findViewById(id)).performClick()
        idle()
    }

    private fun rowClick(activity: Activity, name: String, id: Int) = click(activity.findViewById(R.id.recyclerView), name, id)

    /**
     * Lists fill after an asynchronous load, so their rows are polled rather than read once.
     */
    private fun waitRows(activity: Activity, expected: List<String>) = waitFor { rows(activity) == expected }

    /** Confirms the dialog now showing (its text must be [content]). */
    private fun confirm(activity: androidx.fragment.app.FragmentActivity, content: String) {
        // The newest DialogFragment is the confirmation just opened. Its text is checked before
        // txtSubmit accepts it.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertEquals(content, dialog.requireView().findViewById<TextView>(R.id.txtContent).text.toString())
        dialog.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        idle()
    }

    private fun save(activity: Activity) {
        // btnRightMenu is the add action on the list screens and the save action on the add
        // screens.
        activity.findViewById<View>(R.id.btnRightMenu).performClick()
        idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun checkTypesListAddRenameDeleteAndReset() {
        val project = userWithProject("13712000001")
        val list = fromWorkbench<ExamineTypeListActivity>("检查类型")
        waitRows(list, types)
        assertEquals("一号楼", list.findViewById<TextView>(R.id.txtProjectName).text.toString())
        assertEquals(types, checks.typeNames(project))

        // The first save on the list opens the add screen. On that screen, saving an empty name is
        // refused with a toast.
        save(list)
        val add = next<ExamineTypeAddActivity>(list)
        save(add)
        assertEquals("请输入检查类型", toast())
        add.findViewById<EditText>(R.id.editItemName).setText("消防检查")
        save(add)
        waitFor { add.isFinishing }
        // A new type is appended after the defaults.
        assertEquals(types + "消防检查", checks.typeNames(project))
        waitRows(list, types + "消防检查")

        // Editing opens the same add screen prefilled. The renamed type keeps its first place.
        rowClick(list, "日常巡查", R.id.txtEdit)
        val edit = next<ExamineTypeAddActivity>(list)
        assertEquals("日常巡查", edit.findViewById<EditText>(R.id.editItemName).text.toString())
        edit.findViewById<EditText>(R.id.editItemName).setText("日常检查")
        save(edit)
        waitFor { edit.isFinishing }
        assertEquals(listOf("日常检查", "专项检查", "验收检查", "消防检查"), checks.typeNames(project))

        rowClick(list, "专项检查", R.id.txtDel)
        confirm(list, "确定要删除专项检查吗?")
        waitRows(list, listOf("日常检查", "验收检查", "消防检查"))
        assertEquals(listOf("日常检查", "验收检查", "消防检查"), checks.typeNames(project))

        // Reset brings back the three defaults: the deleted type returns and the added one is
        // gone.
        list.findViewById<View>(R.id.txtReset).performClick()
        idle()
        confirm(list, "该操作会重置所有的检查类型为初始化状态,确定要重置检查类型吗?")
        waitRows(list, types)
        assertEquals("已重置", toast())
        assertEquals(types, checks.typeNames(project))
    }

    @Test
    fun checkItemsListAddRenameDeleteAndReset() {
        val project = userWithProject("13712000002")
        val items = listOf("安全管理", "文明施工")
        val list = fromWorkbench<ExamineItemListActivity>("检查项")
        waitRows(list, items)
        assertEquals(items, checks.itemNames(project))

        save(list)
        val add = next<ExamineItemAddActivity>(list)
        save(add)
        assertEquals("请输入类目名称", toast())
        add.findViewById<EditText>(R.id.editItemName).setText("临时用电")
        save(add)
        waitFor { add.isFinishing }
        waitRows(list, items + "临时用电")
        assertEquals(items + "临时用电", checks.itemNames(project))

        rowClick(list, "临时用电", R.id.txtEdit)
        val edit = next<ExamineItemAddActivity>(list)
        edit.findViewById<EditText>(R.id.editItemName).setText("施工用电")
        save(edit)
        waitFor { edit.isFinishing }
        waitRows(list, items + "施工用电")
        assertEquals(items + "施工用电", checks.itemNames(project))

        rowClick(list, "安全管理", R.id.txtDel)
        confirm(list, "确定要删除安全管理吗?")
        waitRows(list, listOf("文明施工", "施工用电"))
        assertEquals(listOf("文明施工", "施工用电"), checks.itemNames(project))

        list.findViewById<View>(R.id.txtReset).performClick()
        idle()
        confirm(list, "该操作会重置所有的检查项及其子类目为初始化状态,确定要重置检查项吗?")
        waitRows(list, items)
        assertEquals(items, checks.itemNames(project))
        // Resetting items also restores the sub-items of 安全管理 to their defaults.
        assertEquals(listOf("安全技术交底", "安全教育培训"), checks.sons(project, "安全管理").keys.toList())
    }

    @Test
    fun subItemsListAddEditAndDelete() {
        val project = userWithProject("13712000003")
        val items = fromWorkbench<ExamineItemListActivity>("检查项")
        waitRows(items, listOf("安全管理", "文明施工"))
        // txtChild opens the sub-item list of that one item.
        rowClick(items, "文明施工", R.id.txtChild)
        val list = next<ExamineItemChildListActivity>(items)
        waitRows(list, listOf("现场围挡"))

        save(list)
        val add = next<ExamineItemChildAddActivity>(list)
        assertEquals("文明施工", add.findViewById<TextView>(R.id.txtLastItem).text.toString())
        add.findViewById<EditText>(R.id.editItemDetail).setText("道路硬化")
        // The counter shows the length of the four-character detail against a limit of 300.
        assertEquals("4/300", add.findViewById<TextView>(R.id.txtLength).text.toString())
        save(add)
        // A detail without a name is refused.
        assertEquals("请填写类目名称", toast())
        add.findViewById<EditText>(R.id.editItemName).setText("场地硬化")
        save(add)
        waitFor { add.isFinishing }
        waitRows(list, listOf("现场围挡", "场地硬化"))
        // sons maps each sub-item name to its detail text.
        assertEquals("道路硬化", checks.sons(project, "文明施工")["场地硬化"])

        // Tapping the row's root view opens the sub-item for editing.
        rowClick(list, "场地硬化", R.id.itemRootView)
        val edit = next<ExamineItemChildAddActivity>(list)
        assertEquals("场地硬化", edit.findViewById<EditText>(R.id.editItemName).text.toString())
        edit.findViewById<EditText>(R.id.editItemDetail).setText("主要道路及材料加工区地面应硬化")
        save(edit)
        waitFor { edit.isFinishing }
        assertEquals("主要道路及材料加工区地面应硬化", checks.sons(project, "文明施工")["场地硬化"])

        rowClick(list, "现场围挡", R.id.btn_del)
        confirm(list, "确定要删除现场围挡吗?")
        waitRows(list, listOf("场地硬化"))
        assertEquals(listOf("场地硬化"), checks.sons(project, "文明施工").keys.toList())
    }

    @Test
    fun taskFormPickersReadTheProjectsCategories() {
        userWithProject("13712000004")
        val form = Robolectric.buildActivity(AddTaskActivity::class.java).setup().get()

        form.findViewById<View>(R.id.txtType).performClick()
        idle()
        // Choosing a row in the type picker writes that type back into the form's txtType.
        val typePicker = next<CheckExamineTypeActivity>(form)
        waitRows(typePicker, types)
        rowClick(typePicker, "专项检查", 0)
        assertEquals("专项检查", form.findViewById<TextView>(R.id.txtType).text.toString())

        form.findViewById<View>(R.id.txtItem).performClick()
        idle()
        val itemPicker = next<CheckExamineItemActivity>(form)
        waitRows(itemPicker, listOf("安全管理", "文明施工"))
        // Choosing an item opens its sub-item picker. Choosing a sub-item writes it to txtItem and
        // finishes both pickers.
        rowClick(itemPicker, "安全管理", 0)
        val childPicker = next<CheckExamineItemChildActivity>(itemPicker)
        waitRows(childPicker, listOf("安全技术交底", "安全教育培训"))
        rowClick(childPicker, "安全教育培训", 0)
        assertEquals("安全教育培训", form.findViewById<TextView>(R.id.txtItem).text.toString())
        assertTrue(childPicker.isFinishing && itemPicker.isFinishing)
        // lyQuote fills editQuote once a sub-item has been chosen.
        form.findViewById<View>(R.id.lyQuote).performClick()
        idle()
        assertEquals("作业人员进场前应接受安全教育并考核合格", form.findViewById<EditText>(R.id.editQuote).text.toString())
    }

    @Test
    fun withoutProjectTheListsOfferJoiningAndAddNothing() {
        TestServer.signUp("13712000005")
        // Clearing the checked project leaves the lists with no project to show.
        ProjectCache.saveCheckProject(null)
        // Each list comes from its own MainActivity and workbench sheet.
        for (list in listOf(fromWorkbench<ExamineItemListActivity>("检查项"), fromWorkbench<ExamineTypeListActivity>("检查类型"))) {
            // With no project, the join banner replaces the project header. Adding is refused with
            // a toast and starts no screen.
            assertEquals(View.VISIBLE, list.findViewById<View>(R.id.rlNotAddProject).visibility)
            assertEquals(View.GONE, list.findViewById<LinearLayout>(R.id.lyProject).visibility)
            save(list)
            assertEquals("未加入任何项目不可操作", toast())
            assertEquals(null, shadowOf(list).nextStartedActivity)
            // The join banner leads to JoinTypeActivity.
            list.findViewById<View>(R.id.rlNotAddProject).performClick()
            idle()
            next<JoinTypeActivity>(list)
        }
    }
}
