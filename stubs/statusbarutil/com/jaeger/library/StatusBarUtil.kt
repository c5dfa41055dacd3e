// Stand-in for StatusBarUtil (com.jaeger.library), written from this app's callers; built on the Window's
// status bar colour and system UI flags.
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object StatusBarUtil {
    /** Paints the status bar with [color]. */
    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The library's setColor darkens this colour with its default alpha; here it is painted as
        // given.
        window.statusBarColor = color
    }

    /**
     * Lays the content out under the status bar, which turns black at [statusBarAlpha] (0 = fully transparent).
     * [needOffsetView], if given, is moved down by the status bar height so that it stays below the bar.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setTranslucentForImageView(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
        setColor(activity, Color.argb(statusBarAlpha, 0, 0, 0))
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (needOffsetView == null) return
        val params = needOffsetView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Each call adds the height again; the library tags the view to add it once.
        if (id > 0) params.topMargin += activity.resources.getDimensionPixelSize(id)
        needOffsetView.layoutParams = params
    }

    /** The form MainActivity calls; the same as [setTranslucentForImageView]. */
    @JvmStatic
    fun setTransparentForImageView(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) =
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView)
}
