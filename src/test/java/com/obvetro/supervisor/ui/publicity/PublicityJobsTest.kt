/*
 * Takes one publicity page through its whole life on the screens. It is created from the publicity
 * list through a project picked in MyProjectActivity, then edited, viewed in detail and reopened
 * from a scanned QR. The steps use the meeting package helpers (menu, type, photo, pick, row,
 * scan, stored, filterProject), and each step checks both the screens and server.publicity. Camera
 * and storage permissions are granted before the list opens, so the photo grid can be used.
 */
package com.obvetro.supervisor.ui.publicity

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.QrDialogFragment
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.adapter.PublicityPhotoAddAdapter
import com.obvetro.supervisor.ui.common.QrScanActivity
import com.obvetro.supervisor.ui.meeting.filterProject
import com.obvetro.supervisor.ui.meeting.idle
import com.obvetro.supervisor.ui.meeting.menu
import com.obvetro.supervisor.ui.meeting.next
import com.obvetro.supervisor.ui.meeting.photo
import com.obvetro.supervisor.ui.meeting.pick
import com.obvetro.supervisor.ui.meeting.row
import com.obvetro.supervisor.ui.meeting.scan
import com.obvetro.supervisor.ui.meeting.stored
import com.obvetro.supervisor.ui.meeting.type
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The publicity jobs, from the publicity list (workbench "项目公示") against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class PublicityJobsTest {
    private val server = TestServer.server

    /**
     * Project names of the list adapter's data in order, compared after each filter change.
     */
    private fun PublicityListActivity.names() = getAdapter().data.map { it.projectName }

    /**
     * Paths of the photos currently in the form's grid, read from its PublicityPhotoAddAdapter.
     */
    private fun AddPublicityActivity.photos() =
        (findViewById<RecyclerView>(R.id.recyclerViewPhoto).adapter as PublicityPhotoAddAdapter).getImageAllList()

    @Test
    fun createWithARemovedPhotoLeftOutThenEditAndViewFromListAndQr() {
        TestServer.signUp("13940000001", "吴一")
        val project = server.addProject("公示楼", 0, "13940000001")
        server.addProject("别的公示楼", 0, "13940000001")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val list = Robolectric.buildActivity(PublicityListActivity::class.java).setup().get()
        // Menu entry 1 starts the project picker, which is MyProjectActivity.
        list.menu(1)
        val projects = next<MyProjectActivity>(list)
        waitFor { projects.adapter.data.any { it.projectName == "公示楼" } }
        // The row is found by its name rather than a fixed position, so the order of the two
        // projects in the picker does not matter.
        projects.findViewById<RecyclerView>(R.id.recyclerView)
            .row(projects.adapter.data.indexOfFirst { it.projectName == "公示楼" }, R.id.rlyt_item).performClick()
        val add = next<AddPublicityActivity>(projects)
        // Saving an empty form is refused with a toast and creates no page on the server.
        add.menu(0)
        assertEquals("请至少上传一项资料", ShadowToast.getTextOfLatestToast())
        assertTrue(server.publicity.byUuid.isEmpty())

        add.type(R.id.editInfo, "框架结构，地上18层")
        add.type(R.id.editTutelage, "施工阶段监理")
        val grid = add.findViewById<RecyclerView>(R.id.recyclerViewPhoto)
        // Two photos are picked and the first is removed with iv_del, leaving only b. The
        // submitted page should then carry one picture.
        grid.row(0, R.id.imgAddPhoto).performClick()
        val a = photo(add.cacheDir, "a.jpg")
        val b = photo(add.cacheDir, "b.jpg")
        pick(add, a, b)
        assertEquals(listOf(a.path, b.path), add.photos())
        grid.row(0, R.id.iv_del).performClick()
        idle()
        assertEquals(listOf(b.path), add.photos())
        add.menu(0)
        waitFor { server.publicity.byUuid.isNotEmpty() }
        val page = server.publicity.byUuid.values.single()
        assertEquals(project, page.project)
        assertEquals(listOf("框架结构，地上18层", "施工阶段监理"), listOf(page.survey, page.custody))
        // progressPics is a JSON-style array string. For example, ["k1"] loses its leading [" and
        // trailing "] and splits on "," into [k1]. Here exactly one key remains, and stored()
        // finds content for it.
        val pics = page.progressPics.removeSurrounding("[\"", "\"]").split("\",\"")
        assertEquals(1, pics.size)
        assertTrue(stored(pics[0]).isNotEmpty())
        // After saving, the QR dialog appears. Closing it finishes both the form and the picker,
        // so control returns to the list.
        waitFor { add.supportFragmentManager.fragments.any { it is QrDialogFragment } }
        val qr = add.supportFragmentManager.fragments.single { it is QrDialogFragment } as QrDialogFragment
        qr.requireView().findViewById<View>(R.id.imgCancel).performClick()
        idle()
        assertTrue(add.isFinishing)
        assertTrue(projects.isFinishing)
        waitFor { list.names() == listOf("公示楼") }
        // filterProject applies the chosen project through the given menu action. The other
        // project has no page, so the list empties, and "全部项目" (all projects) brings the page
        // back.
        list.filterProject("别的公示楼") { list.menu(0) }
        waitFor { list.names().isEmpty() }
        list.filterProject("全部项目") { list.menu(0) }
        waitFor { list.names() == listOf("公示楼") }

        // edit: the kept photo stays, the survey changes
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        rows.row(0, R.id.ivEdit).performClick()
        // The edit form loads asynchronously, so its fields are polled before the photo list is
        // compared.
        val edit = next<AddPublicityActivity>(list)
        waitFor { edit.findViewById<EditText>(R.id.editInfo).text.toString() == "框架结构，地上18层" }
        assertEquals(pics, edit.photos())
        edit.type(R.id.editInfo, "框架结构，地上20层")
        edit.menu(0)
        waitFor { edit.isFinishing }
        assertEquals("框架结构，地上20层", page.survey)
        // The kept photo stays under the same single key after the edit, and only the survey text
        // changes.
        assertEquals("[\"${pics[0]}\"]", page.progressPics)

        rows.row(0).performClick()
        val detail = next<PublicityDetailActivity>(list)
        waitFor { detail.findViewById<TextView>(R.id.txtIntro).text.toString() == "框架结构，地上20层" }
        assertEquals("施工阶段监理", detail.findViewById<TextView>(R.id.txtCustody).text.toString())

        // a scanned QR of the page opens the same detail
        val scan = Robolectric.buildActivity(QrScanActivity::class.java).setup().get()
        // The list page's qrUrl is fed to the scanner. The detail starts asynchronously, hence the
        // peek wait before next builds it.
        scan.scan(list.getAdapter().data.single().qrUrl!!)
        waitFor { shadowOf(scan).peekNextStartedActivity() != null }
        val scanned = next<PublicityDetailActivity>(scan)
        waitFor { scanned.findViewById<TextView>(R.id.txtIntro).text.toString() == "框架结构，地上20层" }
    }
}
