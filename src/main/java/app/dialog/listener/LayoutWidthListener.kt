/*
 * Global-layout listener that passes the view to the callback each time its measured width
 * changes, and removes itself once a layout pass leaves the width unchanged.
 */
package app.dialog.listener

import android.view.View
import android.view.ViewTreeObserver

/**
 * ViewTree布局变化, 用于监听View宽度改变
 */
class LayoutWidthListener(private val view: View, private val callback: (View) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    private var lastWidth: Int? = null

    override fun onGlobalLayout() {
        val last = lastWidth;
        if (last != null && last == view.measuredWidth) {
            // 宽度未改变, 停止监听
            view.viewTreeObserver.removeOnGlobalLayoutListener(this);
            return;
        }

        // Zero-sized passes are skipped without recording a width, so they do not end listening.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            if (lastWidth == null || lastWidth != view.measuredWidth) {
                lastWidth = view.measuredWidth;
                callback(view);
            }
        }
    }
}
