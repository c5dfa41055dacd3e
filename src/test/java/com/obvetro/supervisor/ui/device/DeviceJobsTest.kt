/*
 * Runs the device jobs through the real activities: listing and filtering, adding from a template,
 * editing, managing templates, reading details and recording an inspection. Each test signs up a
 * fresh account and seeds projects and devices straight into the server's maps. `open` builds and
 * resumes a screen and records it, and `next` opens whichever screen the previous one last
 * started, checking its class. Because lists are not laid out on their own, `rows` measures and
 * lays them out before reading rows, and `waitFor` polls for asynchronous loads. `closeScreens`
 * destroys every opened screen after each test so that none keeps reacting to later events.
 */
package com.obvetro.supervisor.ui.device

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.SelectedProjectBottomSheet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.task.CheckRectificationActivity
import com.obvetro.supervisor.ui.task.SelectMemberActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Devices
import stubserver.Projects
import java.net.URL

/**
 * The device inspection jobs, through the real screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    private val server = TestServer.server

    /**
     * Runs every task queued on the main looper, so clicks that post work take effect before the
     * next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screens a test opened, closed after it so that none still hears the next test's events. */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Tears down in reverse order of opening, so a screen goes before the one that opened it.
     */
    @After
    fun closeScreens() = opened.asReversed().forEach { it.pause().stop().destroy() }

    private inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().also { opened += it }.get()

    /** Builds the activity that [from] started last, as the system would. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        // Consumes the last started intent, so each started screen can be opened only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return open(intent)
    }

    /** The rows a list shows, laid out as on screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Without a measure and a layout pass, no view holders exist. The 10000 px height gives
        // room for every row these tests create.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        // Positions without a bound holder are dropped, so the result can be shorter than `count`.
        return (0 until count(list)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** How many entries a list holds (its adapter's data, footers aside). */
    private fun count(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.size

    private fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    /** Taps the toolbar menu entry at [index]. */
    private fun menu(activity: Activity, index: Int) {
        // The toolbar's menu entries are rows of a RecyclerView, so they are tapped by index.
        rows(activity.findViewById(R.id.record_toolbar))[index].performClick()
        idle()
    }

    /** A device as the server holds it: three filled info rows and a blank one, two check items. */
    private fun device(project: Projects.Project, name: String, no: String, position: String) = Devices.Device().also {
        it.project = project
        it.name = name
        it.no = no
        it.position = position
        // Four info rows with the same "no" value. The last one has an empty detail, and the
        // detail screen leaves it out.
        it.div1Json = """[{"no":1,"title":"设备名称","detail":"$name"},{"no":1,"title":"设备编号","detail":"$no"},""" +
            """{"no":1,"title":"所在位置","detail":"$position"},{"no":1,"title":"产权单位","detail":""}]"""
        it.checkItem = """["钢丝绳","制动器"]"""
        // Stored directly under its uuid, so the device exists on the server without any request
        // from the app.
        server.devices().byUuid[it.uuid] = it
    }

    @Test
    fun deviceListSearchesByNameFiltersByProjectAndOpensADevice() {
        val phone = "13900000101"
        TestServer.signUp(phone, "钱七")
        val east = server.addProject("东区工地", 1, phone)
        val west = server.addProject("西区工地", 1, phone)
        val crane = device(east, "塔吊", "T-1", "东门")
        device(west, "升降机", "S-1", "北楼")
        // A device in another account's project; it must not reach this account's list.
        device(server.addProject("别人的工地", 1, "13900000199"), "塔吊", "X", "外")

        val list = open<DeviceListActivity>(Intent().putExtra("CAN_BACK", false).putExtra("CHECK_PROJECT_UUID", ""))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Two devices, because the other account's device is excluded.
        waitFor { count(rows) == 2 }
        assertEquals(listOf("塔吊", "升降机"), texts(rows, R.id.tvDeviceName))

        // Typing filters the list with no search action; clearing the text restores both devices.
        list.findViewById<TextView>(R.id.searchEditText).text = "升降"
        waitFor { count(rows) == 1 && texts(rows, R.id.tvDeviceName) == listOf("升降机") }
        list.findViewById<TextView>(R.id.searchEditText).text = ""
        waitFor { count(rows) == 2 }

        menu(list, 0)
        val sheet = list.supportFragmentManager.findFragmentByTag("SelectedProjectBottomSheet") as SelectedProjectBottomSheet
        val projects = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { count(projects) == 3 }
        // The second row of the project sheet narrows the list to the east project's crane.
        rows(projects)[1].findViewById<View>(R.id.txtName).performClick()
        waitFor { texts(rows, R.id.tvDeviceName) == listOf("塔吊") }

        rows(rows)[0].performClick()
        // Opening a device passes its uuid as `DEVICE_UUID`.
        assertEquals(crane.uuid, shadowOf(list).nextStartedActivity.getStringExtra("DEVICE_UUID"))
    }

    /** A small picture file, as the picker would hand back. */
    private fun picture(name: String) = java.io.File(RuntimeEnvironment.getApplication().cacheDir, name)
        .apply { writeBytes(ByteArray(2048) { it.toByte() }) }.path

    /** Taps the add tile of a photo grid and returns these files as the picker's result. */
    private fun pickPhotos(activity: Activity, grid: RecyclerView, vararg paths: String) {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The add tile is the grid's last row; tapping it starts the picker for a result.
        rows(grid).last().findViewById<View>(R.id.camera_image_view).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The picker's answer is fed back as a result carrying the chosen paths under
        // `extra_result_selection_path`.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(*paths)))
        idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun deviceIsAddedFromBuiltInTemplateWithPhotosAndDocumentThenEdited() {
        val phone = "13900000102"
        TestServer.signUp(phone, "孙八")
        val project = server.addProject("南区工地", 1, phone)
        val list = open<DeviceListActivity>(Intent())
        // Menu entry 1 leads to choosing a project and then a template.
        menu(list, 1)
        val projects = next<MyProjectActivity>(list)
        val projectRows = projects.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { count(projectRows) == 1 }
        rows(projectRows)[0].performClick()
        val templates = next<TemplateListActivity>(projects)
        val templateRows = templates.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { count(templateRows) > 0 }
        val names = texts(templateRows, R.id.tvTemplateName)
        // The general template is listed first, above the built-in kinds.
        assertEquals("设备通用模板", names[0])
        rows(templateRows)[names.indexOf("塔式起重机(塔吊)模版")].findViewById<View>(R.id.tvAddDevice).performClick()
        val add = next<AddDeviceActivity>(templates)

        // the name is required: nothing is sent without it
        menu(add, 0)
        assertEquals("请填写设备名称", toast())
        assertTrue(server.devices().byUuid.values.none { it.project == project })

        val info = rows(add.findViewById(R.id.recyclerViewDeviceInfo))
        // The first three info rows take the name, the number and the position.
        listOf("塔吊一号", "TD-01", "3号楼").forEachIndexed { i, text -> info[i].findViewById<EditText>(R.id.editDetail).setText(text) }
        pickPhotos(add, add.findViewById(R.id.recyclerViewCertificate), picture("cert.jpg"))

        add.findViewById<View>(R.id.textDocTitle).performClick()
        val doc = next<DocEditActivity>(add)
        doc.findViewById<EditText>(R.id.editTitle).setText("塔吊规程")
        doc.findViewById<EditText>(R.id.editContent).setText("作业前检查")
        // Saving the document returns its title to the add screen's document line.
        menu(doc, 0)
        assertEquals("塔吊规程", add.findViewById<TextView>(R.id.textDocTitle).text.toString())

        menu(add, 0)
        waitFor { server.devices().byUuid.values.any { it.project == project } }
        val device = server.devices().byUuid.values.single { it.project == project }
        assertEquals(listOf("塔吊一号", "TD-01", "3号楼"), listOf(device.name, device.no, device.position))
        // Takes the first https URL in the certificate JSON, stopping at a backslash or a quote.
        val photo = Regex("https://[^\\\\\"]+").find(device.div2Json)!!.value
        // The path after ".invalid/" is fetched from the test server, and its 2048 bytes show the
        // picked file was uploaded whole.
        assertEquals(2048, URL(server.baseUrl() + photo.substringAfter(".invalid/")).readBytes().size)
        assertTrue(device.div4Json, device.div4Json.contains("塔吊规程") && device.div4Json.contains("作业前检查"))
        // The check items come from the tower crane template, not from the device itself.
        assertTrue(device.checkItem.contains("钢丝绳有无起毛现象"))
        // After saving, a QR dialog tagged with the screen's class name shows the new device.
        waitFor { add.supportFragmentManager.findFragmentByTag(AddDeviceActivity::class.java.simpleName) != null }
        val qr = add.supportFragmentManager.findFragmentByTag(AddDeviceActivity::class.java.simpleName) as DialogFragment
        assertEquals("塔吊一号-TD-01\n3号楼", qr.requireView().findViewById<TextView>(R.id.txtQrTitle).text.toString())

        // re-enable or replace: the list row opens the device for editing
        waitFor { rows(list.findViewById(R.id.recyclerView)).size == 1 }
        // The row's switch button opens the same add screen in edit mode for this device.
        rows(list.findViewById(R.id.recyclerView))[0].findViewById<View>(R.id.tvSwitchDevice).performClick()
        val edit = next<AddDeviceActivity>(list)
        val editRows = edit.findViewById<RecyclerView>(R.id.recyclerViewDeviceInfo)
        // More than three rows means the device's saved info has loaded into the editor.
        waitFor { count(editRows) > 3 }
        rows(editRows)[2].findViewById<EditText>(R.id.editDetail).setText("5号楼")
        menu(edit, 0)
        // `device` is the server's own object, so the update shows up on it in place.
        waitFor { device.position == "5号楼" }
        waitFor { toast() == "更新成功" }
        // Editing keeps the previously uploaded photo URL.
        assertTrue(device.div2Json.contains(photo))

        // a device whose detail does not load (gone from the server): save asks for the name
        server.devices().byUuid.remove(device.uuid)
        val gone = open<AddDeviceActivity>(Intent().putExtra("DEVICE_UUID", device.uuid))
        waitFor { toast() == "设备不存在" }
        menu(gone, 0)
        assertEquals("请填写设备名称", toast())
    }

    @Test
    fun templateIsAddedListedAndDeleted() {
        val phone = "13900000103"
        TestServer.signUp(phone, "周九")
        // Only this account's templates count; built-in ones are not among them.
        fun mine() = server.devices().templates.values.filter { it.owner == server.account(phone) }
        val templates = open<TemplateListActivity>(Intent())
        val rows = templates.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { count(rows) > 0 }
        // The number of built-in templates, used as the baseline once the new one is added.
        val builtIn = count(rows)
        menu(templates, 0)
        val add = next<AddTemplateActivity>(templates)
        add.findViewById<EditText>(R.id.editTemplateName).setText("搅拌机模板")
        menu(add, 0)
        // A template needs a certificate name before anything is sent.
        assertEquals("请输入资格证名称", toast())
        add.findViewById<EditText>(R.id.editCertificateName).setText("操作证")
        add.findViewById<EditText>(R.id.editProveName).setText("合格证明")
        add.findViewById<EditText>(R.id.editDocName).setText("操作规程")
        // The last row of the field list takes a new field title.
        rows(add.findViewById(R.id.recyclerView)).last().findViewById<EditText>(R.id.editTitle).setText("出厂日期")
        assertTrue(mine().isEmpty())
        menu(add, 0)
        waitFor { mine().isNotEmpty() }
        val json = mine().single().json
        assertTrue(json, json.contains("出厂日期") && json.contains("操作证") && json.contains("\"no\":4"))
        // After a successful save the add screen closes itself.
        waitFor { add.isFinishing }

        waitFor { count(rows) == builtIn + 1 }
        // The row is found by name, because built-in templates share the list.
        val row = rows(rows)[texts(rows, R.id.tvTemplateName).indexOf("搅拌机模板")]
        row.findViewById<View>(R.id.tvDeleteTemplate).performClick()
        idle()
        // Deleting first asks for confirmation in a dialog tagged with the list's class name.
        val confirm = templates.supportFragmentManager.findFragmentByTag("TemplateListActivity") as DialogFragment
        confirm.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        waitFor { mine().isEmpty() && count(rows) == builtIn }
        waitFor { toast() == "删除成功" }
    }

    @Test
    fun deviceDetailShowsInfoPhotosDocumentAndRecords() {
        val phone = "13900000104"
        TestServer.signUp(phone, "吴十")
        val device = device(server.addProject("北区工地", 1, phone), "升降机", "S-9", "2号楼").apply {
            // One certificate photo URL, escaped inside the detail string.
            div2Json = """{"no":2,"title":"操作证","detail":"[\"${server.baseUrl()}upload/a.jpg\"]"}"""
            div4Json = """{"no":4,"title":"安全操作文档","subTitle":"升降机规程","detail":"先检查再作业"}"""
        }
        device.records += Devices.Record().apply {
            publisher = server.account(phone)
            publishTime = "2026-01-02 10:00:00"
            // Result code "2" is expected to show as "口头警告".
            fields["taskResult"] = "2"
            fields["checkItemParent"] = "升降机"
        }
        val detail = open<DeviceDetailActivity>(Intent().putExtra("DEVICE_UUID", device.uuid))
        // The count line shows one record once the detail has loaded.
        waitFor { detail.findViewById<TextView>(R.id.txtCount).text.toString() == "巡检记录(1)" }
        assertEquals("口头警告", detail.findViewById<TextView>(R.id.txtResultValue).text.toString())
        assertEquals("吴十", detail.findViewById<TextView>(R.id.txtPeopleValue).text.toString())
        // Only the three filled info rows are listed; the blank one is left out.
        assertEquals(listOf("设备名称", "设备编号", "所在位置"), texts(detail.findViewById(R.id.recyclerViewDeviceInfo), R.id.tvTitle))
        assertEquals(1, count(detail.findViewById(R.id.recyclerViewCertificate)))

        // the safety document opens read-only
        detail.findViewById<View>(R.id.textDocTitle).performClick()
        idle()
        val doc = next<DocEditActivity>(detail)
        assertEquals("先检查再作业", doc.findViewById<EditText>(R.id.editContent).text.toString())
        // The document opened from the detail screen cannot be edited.
        assertTrue(!doc.findViewById<EditText>(R.id.editContent).isEnabled)

        detail.findViewById<View>(R.id.txtCount).performClick()
        idle()
        val records = next<DeviceCheckRecordListActivity>(detail)
        val recordRows = records.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { count(recordRows) == 1 }
        // The record list shows the publisher's account name.
        assertEquals(listOf("吴十"), texts(recordRows, R.id.tv_name))
    }

    @Test
    fun inspectionIsRecordedWithItemsRectifierDeadlineAndPhoto() {
        val phone = "13900000105"
        TestServer.signUp(phone, "郑十一")
        val device = device(server.addProject("中区工地", 1, phone), "塔吊", "T-7", "西门")
        val detail = open<DeviceDetailActivity>(Intent().putExtra("DEVICE_UUID", device.uuid))
        waitFor { detail.findViewById<TextView>(R.id.txtCount).text.toString() == "巡检记录(0)" }
        menu(detail, 0)
        val check = next<AddDeviceCheckTaskActivity>(detail)
        val items = check.findViewById<RecyclerView>(R.id.recyclerViewCheckItems)
        // One row for each of the two check items stored on the device.
        waitFor { count(items) == 2 }
        assertEquals("中区工地", check.findViewById<TextView>(R.id.txtProjectName).text.toString())

        menu(check, 0)
        // Every item must be marked before saving.
        assertEquals("请完成全部检查内容！", toast())
        rows(items)[0].findViewById<View>(R.id.aivRight).performClick()
        // One item passes and one fails. Choosing "continue check" then requires a rectifier.
        rows(items)[1].findViewById<View>(R.id.aivError).performClick()
        check.findViewById<RadioButton>(R.id.ribContinueCheck).performClick()
        menu(check, 0)
        assertEquals("请选择整改人", toast())

        check.findViewById<View>(R.id.txtAbarbeitungName).performClick()
        idle()
        val members = next<SelectMemberActivity>(check)
        val memberRows = members.findViewById<RecyclerView>(R.id.recyclerView)
        // The project's only member is the signed-up account.
        waitFor { count(memberRows) == 1 }
        rows(memberRows)[0].performClick()
        members.findViewById<View>(R.id.btnConfirm).performClick()
        idle()
        assertEquals("郑十一", check.findViewById<TextView>(R.id.txtAbarbeitungName).text.toString())
        check.findViewById<View>(R.id.txtAbarbeitungTime).performClick()
        idle()
        val deadlines = next<CheckRectificationActivity>(check)
        // the preset deadlines have blank names, so a date is picked
        deadlines.findViewById<View>(R.id.lyCustom).performClick()
        idle()
        val picker = deadlines.supportFragmentManager.findFragmentByTag("CheckRectificationActivity") as DialogFragment
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val deadline = check.findViewById<TextView>(R.id.txtAbarbeitungTime).text.toString()
        assertTrue(deadline.isNotBlank())
        pickPhotos(check, check.findViewById(R.id.recyclerViewPhoto), picture("site.jpg"))

        menu(check, 0)
        waitFor { device.records.isNotEmpty() }
        val record = device.records.single().fields
        // A failed item with continued checking is stored as result "3", which the detail shows as
        // "需要整改".
        assertEquals("3", record["taskResult"])
        // The same account is both checker and rectifier, so both uuids match it.
        assertEquals(server.account(phone).uuid, record["abarbeitungerUuid"])
        assertEquals(server.account(phone).uuid, record["checkerUuid"])
        assertEquals(deadline, record["allottedTime"])
        // The stored check content includes the failed item.
        assertTrue(record["checkContent"]!!, record["checkContent"]!!.contains("制动器"))
        // The photo is stored as an uploaded https URL, not as the local path.
        assertTrue(record["imageUrl"]!!, record["imageUrl"]!!.startsWith("https://"))

        // the first record offers a reminder; declining closes the screen, and the detail shows the record
        waitFor { check.supportFragmentManager.findFragmentByTag("AddDeviceCheckTaskActivity") != null }
        val offer = check.supportFragmentManager.findFragmentByTag("AddDeviceCheckTaskActivity") as DialogFragment
        // Declining the reminder closes the check screen, and the detail refreshes its count.
        offer.requireView().findViewById<View>(R.id.txtCancel).performClick()
        idle()
        assertTrue(check.isFinishing)
        waitFor { detail.findViewById<TextView>(R.id.txtCount).text.toString() == "巡检记录(1)" }
        assertEquals("需要整改", detail.findViewById<TextView>(R.id.txtResultValue).text.toString())
    }
}
