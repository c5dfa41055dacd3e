/*
 * Builds EmptyView on the application wrapped in AppTheme and reads each child's visibility by id
 * to check what loading, content with and without a title and button, and dismissal show.
 */
package com.obvetro.supervisor.widget

import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.appcompat.view.ContextThemeWrapper
import com.obvetro.supervisor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmptyViewTest {

    private fun emptyView() = EmptyView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    private fun EmptyView.visibilityOf(id: Int) = findViewById<View>(id).visibility

    @Test
    fun loadingContentAndHiddenStates() {
        val view = emptyView()
        // reset(true) is the loading state: the spinner shows, while the image and title stay
        // hidden.
        view.reset(true)
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.emptyProgressBar))
        assertEquals(View.GONE, view.visibilityOf(R.id.imgEmpty))
        assertEquals(View.GONE, view.visibilityOf(R.id.txtEmptyTitle))

        var retried = false
        view.showContent(false, "请求失败", "网络不可用", "刷新") { retried = true }
        assertEquals(View.GONE, view.visibilityOf(R.id.emptyProgressBar))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.imgEmpty))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.txtEmptyDetail))
        // Clicking the button must run the lambda passed to showContent.
        view.findViewById<View>(R.id.btnEmptyButton).performClick()
        assertEquals(true, retried)

        // a null title and no click: no title, no button
        view.showContent(false, null, "暂无评论")
        assertEquals(View.GONE, view.visibilityOf(R.id.txtEmptyTitle))
        assertEquals(View.GONE, view.visibilityOf(R.id.btnEmptyButton))

        // dismiss() hides the EmptyView itself, not just its children.
        view.dismiss()
        assertEquals(View.GONE, view.visibility)
    }
}
