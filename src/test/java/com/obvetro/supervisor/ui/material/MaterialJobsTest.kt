/*
 * Drives the material screens end to end under Robolectric against the shared test server. The
 * list's add button first opens the project picker, and the chosen project reaches the add form.
 * The form refuses to save until the name and batch number are filled, then stores all ten fields.
 * The list is then searched by text and filtered by project, and its row buttons reopen the
 * material for editing and read-only. Every step reads or changes the one material saved earlier,
 * so the steps only work in this order.
 */
package com.obvetro.supervisor.ui.material

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.meeting.filterProject
import com.obvetro.supervisor.ui.meeting.menu
import com.obvetro.supervisor.ui.meeting.next
import com.obvetro.supervisor.ui.meeting.row
import com.obvetro.supervisor.ui.meeting.type
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The material jobs, from the material list (workbench "材料标识") against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialJobsTest {
    /**
     * The shared server; the assertions read its material store directly instead of going through
     * the app.
     */
    private val server = TestServer.server

    /**
     * The ten form fields, in the order the test's values are typed and then compared with what
     * the server stored, so this list and the values list must keep the same order.
     */
    private val fields = listOf(R.id.editName, R.id.editModel, R.id.editBatchNo, R.id.editInTime, R.id.editInNumber,
        R.id.editProducers, R.id.editCertificateNo, R.id.editUse, R.id.editConclusion, R.id.editAccepter)

    /**
     * Each row as name and model joined by a space, e.g. "螺纹钢 HRB400", so one comparison checks
     * both columns and the row count.
     */
    private fun MaterialListActivity.names() = getAdapter().data.map { "${it.name} ${it.model}" }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks the project called [name] in the project screen that [from] opened. */
    private fun pickProject(from: Activity, name: String): MyProjectActivity {
        val projects = next<MyProjectActivity>(from)
        // The project list loads asynchronously, so wait until the name is present; otherwise
        // indexOfFirst would give -1 and the row lookup would fail.
        waitFor { projects.adapter.data.any { it.projectName == name } }
        projects.findViewById<RecyclerView>(R.id.recyclerView)
            .row(projects.adapter.data.indexOfFirst { it.projectName == name }, R.id.rlyt_item).performClick()
        return projects
    }

    @Test
    fun addNeedsNameModelBatchThenEditAndViewFromTheList() {
        TestServer.signUp("13930000001", "周一")
        val project = server.addProject("材料楼", 0, "13930000001")
        server.addProject("别的材料楼", 0, "13930000001")
        val list = Robolectric.buildActivity(MaterialListActivity::class.java).setup().get()
        // Toolbar item 1 starts the add flow through the project picker rather than the form
        // itself.
        list.menu(1)
        val projects = pickProject(list, "材料楼")
        val add = next<MaterialAddEditActivity>(projects)
        assertEquals("材料楼", add.text(R.id.txtProjectName))
        add.type(R.id.editModel, "HRB400")
        // With only the model filled, saving is refused with the name prompt; once the name is
        // typed the next refusal is the batch prompt, so name is checked before batch number.
        add.menu(0)
        assertEquals("请输入材料名称", ShadowToast.getTextOfLatestToast())
        add.type(R.id.editName, "螺纹钢")
        add.menu(0)
        assertEquals("请输入批次号", ShadowToast.getTextOfLatestToast())
        // Neither refused save reached the server.
        assertTrue(server.materials.byUuid.isEmpty())

        val values = listOf("螺纹钢", "HRB400", "B-01", "2026-12-01", "20吨", "某钢厂", "ZS-88", "主体结构", "合格", "周一")
        fields.zip(values).forEach { (id, value) -> add.type(id, value) }
        add.menu(0)
        waitFor { add.isFinishing }
        // Saving closes the form and also the project picker that opened it.
        assertTrue(projects.isFinishing)
        val material = server.materials.byUuid.values.single()
        assertEquals(project, material.project)
        // The server keeps the fields in typing order, so the whole value list compares at once.
        assertEquals(values, material.fields.values.toList())
        waitFor { list.names() == listOf("螺纹钢 HRB400") }

        list.type(R.id.searchEditText, "水泥")
        waitFor { list.names().isEmpty() }
        list.type(R.id.searchEditText, "钢")
        waitFor { list.names().size == 1 }
        // menu(0) opens the project filter sheet; picking the other project empties the list.
        list.filterProject("别的材料楼") { list.menu(0) }
        waitFor { list.names().isEmpty() }
        list.filterProject("材料楼") { list.menu(0) }
        waitFor { list.names().size == 1 }

        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        rows.row(0, R.id.itemEdit).performClick()
        val edit = next<MaterialAddEditActivity>(list)
        // The edit form fills its fields asynchronously, so wait for the name before comparing all
        // ten.
        waitFor { edit.text(R.id.editName) == "螺纹钢" }
        assertEquals(values, fields.map { edit.text(it) })
        edit.type(R.id.editModel, "HRB500")
        edit.menu(0)
        waitFor { edit.isFinishing }
        assertEquals("HRB500", material.fields["model"])
        waitFor { list.names() == listOf("螺纹钢 HRB500") }

        // The itemDelete view opens the material read-only: fields are disabled, the toolbar has
        // no adapter and so no save item, and the server still holds the one material.
        rows.row(0, R.id.itemDelete).performClick()
        val view = next<MaterialAddEditActivity>(list)
        waitFor { view.text(R.id.editModel) == "HRB500" }
        assertFalse(view.findViewById<EditText>(R.id.editName).isEnabled)
        assertEquals(null, view.findViewById<RecyclerView>(R.id.record_toolbar).adapter)
        assertEquals(1, server.materials.byUuid.size)
    }
}
