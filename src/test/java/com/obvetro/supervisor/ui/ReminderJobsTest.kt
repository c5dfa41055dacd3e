/*
 * Exercises the reminder screens end to end under Robolectric against the shared TestServer,
 * checking both what the UI shows and what the server stored. Lists are read by laying out their
 * RecyclerView at a fixed size and taking its child views, toolbar menus included. Dialogs are
 * found as the single fragment of their type, and screens are followed through the intents they
 * start. remindOnceNow saves a one-time reminder so that the due-reminder tests can open its
 * message and check the screen it leads to.
 */
package com.obvetro.supervisor.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.ProjectCache
import app.notification.month.SelectedMonthDialog
import app.notification.month.SelectedWeekDialog
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.SelectedProjectBottomSheet
import com.jzxiang.pickerview.TimePickerDialog
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity
import com.obvetro.supervisor.ui.notification.AddEditNotificationActivity
import com.obvetro.supervisor.ui.notification.WorkNotificationActivity
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.TestServer.server
import com.obvetro.supervisor.viewmodel.WorkNotificationViewModel
import com.obvetro.supervisor.viewmodel.await
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Devices

/**
 * Task reminders: the list of one project's reminders (open/pause, delete) and the editor reached
 * from it (project, week or month days, one-time date and time).
 */
@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {

    /**
     * Runs only the tasks already due on the main looper, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private inline fun <reified T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The rows a list shows, laid out as on a screen. */
    private fun rows(list: RecyclerView): List<View> {
        // A fixed 1080-pixel width and a 5000-pixel layout height make the list bind as many rows
        // as fit, so its children are the rows; rows past that height would be left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rows(activity: Activity) = rows(activity.findViewById<RecyclerView>(R.id.recyclerView))

    private fun rows(dialog: DialogFragment) = rows(dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the toolbar menu item at this position. */
    private fun menu(activity: Activity, position: Int) {
        // The toolbar's items are a RecyclerView too, so a menu entry is tapped as a row at that
        // position.
        rows(activity.findViewById<RecyclerView>(R.id.record_toolbar))[position].performClick()
        idle()
    }

    /**
     * single fails unless exactly one fragment of type T is attached.
     */
    private inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun listShowsOneProjectsRemindersPausesOpensAndDeletes() {
        val phone = "13715000001"
        TestServer.signUp(phone, "钱七")
        val one = server.addProject("一号楼", 0, phone)
        val two = server.addProject("二号楼", 0, phone)
        // Reminders are seeded through the app's view model rather than the UI, and each update
        // result is awaited before the next one.
        WorkNotificationViewModel().run {
            // Frequency 3 with days 1,15 is the monthly form the editor saves later in this file;
            // frequency 1 with a date and time is the one-time form.
            update("", one.uuid, one.name, 1, "", "", "", "3", "", "1,15")
            await(updateLiveData)
        }
        WorkNotificationViewModel().run {
            update("", two.uuid, two.name, 1, "", "", "", "1", "", "2026-12-20 08:30")
            await(updateLiveData)
        }

        val list = Robolectric.buildActivity(WorkNotificationActivity::class.java).setup().get()
        // Two rows, one for each project's reminder, before any filter is chosen.
        waitFor { rows(list).size == 2 }
        menu(list, 0)
        val sheet = dialog<SelectedProjectBottomSheet>(list)
        // The sheet lists one row more than the account's two projects.
        waitFor { rows(sheet).size == 3 }
        rows(sheet).single { it.text(R.id.txtName) == "一号楼" }.findViewById<View>(R.id.txtName).performClick()
        waitFor { rows(list).size == 1 }
        val row = rows(list).single()
        assertEquals("一号楼", row.text(R.id.tvProjectName))
        assertEquals("每月 1,15", row.text(R.id.tvRemindTime))

        row.findViewById<View>(R.id.tv_item_open).performClick()
        waitFor { rows(list).singleOrNull()?.text(R.id.tv_item_open) == "开启" }
        // Tapping the toggle sets isOpen on the server to 2, and tapping again sets it back to 1;
        // the row label flips with it.
        assertEquals(2, server.reminders(phone)[0].isOpen)
        rows(list).single().findViewById<View>(R.id.tv_item_open).performClick()
        waitFor { rows(list).singleOrNull()?.text(R.id.tv_item_open) == "暂停" }
        assertEquals(1, server.reminders(phone)[0].isOpen)

        rows(list).single().findViewById<View>(R.id.tv_item_delete).performClick()
        idle()
        val confirm = dialog<ConfirmDialogFragment>(list)
        assertEquals("确定要删除这条提醒任务吗？", confirm.requireView().text(R.id.txtContent))
        confirm.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        waitFor { rows(list).isEmpty() }
        // Only the other project's reminder is left on the server.
        assertEquals(listOf(two.uuid), server.reminders(phone).map { it.project.uuid })
    }

    @Test
    fun reminderIsCreatedForAProjectByMonthDaysThenEditedToOneTime() {
        val phone = "13715000002"
        TestServer.signUp(phone, "孙八")
        val project = server.addProject("三号楼", 0, phone)
        val list = Robolectric.buildActivity(WorkNotificationActivity::class.java).setup().get()
        idle()
        // Toolbar position 1 opens the project picker, which leads to the editor.
        menu(list, 1)
        val projects = next<MyProjectActivity>(list)
        waitFor { rows(projects).size == 1 }
        rows(projects).single().findViewById<View>(R.id.rlyt_item).performClick()
        val editor = next<AddEditNotificationActivity>(projects)
        assertEquals("三号楼", editor.findViewById<TextView>(R.id.txtProjectName).text.toString())

        // weekly: the picker lists the seven week days
        editor.findViewById<RadioButton>(R.id.ribWeek).performClick()
        editor.findViewById<View>(R.id.txtRepeat).performClick()
        idle()
        // The weekly picker must offer exactly the seven week days.
        assertEquals(7, rows(dialog<SelectedWeekDialog>(editor)).size)
        dialog<SelectedWeekDialog>(editor).dismiss()
        idle()

        editor.findViewById<RadioButton>(R.id.ribMonth).performClick()
        menu(editor, 0)
        // Saving in monthly mode with no days chosen only shows a toast.
        assertEquals("请选择重复时间", ShadowToast.getTextOfLatestToast())
        editor.findViewById<View>(R.id.txtRepeat).performClick()
        idle()
        val month = dialog<SelectedMonthDialog>(editor)
        val days = rows(month)
        // 31 day rows: days[0] is day 1 and days[14] is day 15, so the selection reads 1,15.
        assertEquals(31, days.size)
        days[0].performClick()
        days[14].performClick()
        idle()
        assertEquals("1,15", month.requireView().text(R.id.txtSelected))
        month.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        idle()
        assertEquals("1,15", editor.findViewById<TextView>(R.id.txtRepeat).text.toString())
        // Submitting the day picker alone stores nothing on the server.
        assertTrue(server.reminders(phone).isEmpty())
        menu(editor, 0)
        waitFor { editor.isFinishing }
        val saved = server.reminders(phone).single()
        // Saved as frequency 3 with days 1,15 for the chosen project.
        assertEquals(listOf(project.uuid, "3", "1,15"), listOf(saved.project.uuid, "${saved.remindFrequency}", saved.remindTime))
        // Saving also finished the project picker that led to the editor, so the list is shown
        // next.
        assertTrue(projects.isFinishing)
        waitFor { rows(list).singleOrNull()?.text(R.id.tvRemindTime) == "每月 1,15" }

        // edit: the saved days come back; a one-time reminder needs its date and time
        rows(list).single().findViewById<View>(R.id.iv_item_edit).performClick()
        val edit = next<AddEditNotificationActivity>(list)
        // The edit screen loads the saved reminder asynchronously, so it waits until its days
        // appear.
        waitFor { edit.findViewById<TextView>(R.id.txtRepeat).text.toString() == "1,15" }
        assertTrue(edit.findViewById<RadioButton>(R.id.ribMonth).isChecked)
        assertEquals("三号楼", edit.findViewById<TextView>(R.id.txtProjectName).text.toString())
        edit.findViewById<RadioButton>(R.id.ribOnce).performClick()
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.lyTime).visibility)
        menu(edit, 0)
        // A one-time reminder with no time set only shows a toast.
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast())
        edit.findViewById<View>(R.id.txtTime).performClick()
        idle()
        (dialog<TimePickerDialog>(edit).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val time = edit.findViewById<TextView>(R.id.txtTime).text.toString()
        // The time must read as a four-digit year, month and day followed by hours and minutes.
        assertTrue(time, Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d").matches(time))
        menu(edit, 0)
        waitFor { edit.isFinishing }
        val edited = server.reminders(phone).single()
        // Same uuid: the edit updates the reminder in place, with frequency 1 and the picked time.
        assertEquals(listOf(saved.uuid, "1", time), listOf(edited.uuid, "${edited.remindFrequency}", edited.remindTime))
    }

    /** Saves a one-time reminder at the time the picker offers (now), in the editor opened as [intent] says. */
    private fun remindOnceNow(intent: Intent) {
        // The editor takes its project, and for devices its device, from the intent extras.
        val editor = Robolectric.buildActivity(AddEditNotificationActivity::class.java, intent).setup().get()
        editor.findViewById<View>(R.id.txtTime).performClick()
        idle()
        (dialog<TimePickerDialog>(editor).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        menu(editor, 0)
        waitFor { editor.isFinishing }
    }

    @Test
    fun checkReminderFallenDueOpensTheTaskFormOnItsProject() {
        val phone = "13715000003"
        TestServer.signUp(phone, "周九")
        val project = server.addProject("四号楼", 0, phone)
        val current = server.addProject("六号楼", 0, phone)
        // A different project is stored as the checked one, so the form naming the reminder's
        // project shows that it follows the reminder, not the cached choice.
        ProjectCache.saveCheckProject(MyProjectList(current.projectId, current.name, current.uuid))
        remindOnceNow(Intent().putExtra(AddEditNotificationActivity.PROJECT_UUID, project.uuid)
            .putExtra(AddEditNotificationActivity.PROJECT_NAME, project.name))
        val form = openMessage<AddTaskActivity>(7)
        assertEquals("四号楼", form.findViewById<TextView>(R.id.txtProjectName).text.toString())
    }

    @Test
    fun deviceReminderFallenDueOpensTheInspectionOfItsDevice() {
        val phone = "13715000004"
        TestServer.signUp(phone, "吴十")
        val project = server.addProject("五号楼", 0, phone)
        // The device is registered straight into the server's device map under its uuid.
        val device = Devices.Device().also {
            it.project = project
            it.name = "塔吊"
            it.checkItem = """["钢丝绳"]"""
            server.devices().byUuid[it.uuid] = it
        }
        // as the first inspection's "立即开启" opens the editor
        remindOnceNow(Intent().putExtra(AddEditNotificationActivity.PROJECT_UUID, project.uuid)
            .putExtra(AddEditNotificationActivity.DEVICE_UUID, device.uuid).putExtra(AddEditNotificationActivity.DEVICE_NAME, device.name))
        val check = openMessage<AddDeviceCheckTaskActivity>(9)
        // The device name arrives asynchronously, so it is awaited before the project is checked.
        waitFor { check.findViewById<TextView>(R.id.txtDeviceName).text.toString() == "塔吊" }
        assertEquals("五号楼", check.findViewById<TextView>(R.id.txtProjectName).text.toString())
    }
}
