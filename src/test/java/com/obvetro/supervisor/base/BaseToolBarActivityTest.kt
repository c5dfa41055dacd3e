package com.obvetro.supervisor.base

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.ActivityStack
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.ToolBarMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseToolBarActivityTest {

    class ToolBarScreen : BaseToolBarActivity() {
        val calls = mutableListOf<String>()
        var picked: ToolBarMenu? = null

        override fun getLayoutId() = R.layout.view_base_list
        override fun getToolbarTitle() = "标题"
        override fun setToolbarTextRightText() = "保存"
        override fun setToolbarMenu() = listOf(ToolBarMenu(7, title = "筛选"))
        override fun onToolbarMenuItemSelected(item: ToolBarMenu?) { picked = item }
        override fun onToolbarTxtRightClick() { calls.add("right") }
        override fun initData() { calls.add("initData") }
        override fun initView() { calls.add("initView"); super.initView() }
    }

    @Test
    fun screenIsSetUpInOrderAndRegisteredWhileAlive() {
        val controller = Robolectric.buildActivity(ToolBarScreen::class.java).setup()
        val screen = controller.get()
        assertEquals(listOf("initData", "initView"), screen.calls)
        ActivityStack.getInstance()
        assertTrue(ActivityStack.activities.contains(screen))

        controller.pause().stop().destroy()
        assertFalse(ActivityStack.activities.contains(screen))
    }

    @Test
    fun toolbarShowsTitleRightTextAndMenu() {
        val screen = Robolectric.buildActivity(ToolBarScreen::class.java).setup().get()
        assertEquals("标题", screen.findViewById<AppCompatTextView>(R.id.text_toolbar_title).text.toString())

        val right = screen.findViewById<AppCompatButton>(R.id.btnRightMenu)
        assertEquals(View.VISIBLE, right.visibility)
        right.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("right", screen.calls.last())

        val menu = screen.findViewById<RecyclerView>(R.id.record_toolbar)
        menu.measure(0, 0)
        menu.layout(0, 0, 500, 100)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(7, screen.picked?.id)
    }
}
