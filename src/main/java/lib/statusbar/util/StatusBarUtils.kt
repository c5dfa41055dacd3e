/*
 * Edge-to-edge status bar helpers: setStatusBar sets a transparent colour with dark icons,
 * setStatusBarColor turns off system-window fitting and can pad a Toolbar, and setToolbar adds the
 * status bar's height.
 */
package lib.statusbar.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {

    /**
     * 透明状态栏，内容延伸到状态栏下，深色图标
     */
    fun setStatusBar(activity: Activity?) {
        activity ?: return
        setStatusBarColor(activity, Color.TRANSPARENT)
        setLightMode(activity, true)
    }

    /**
     * 状态栏颜色，内容延伸到状态栏下；传入[toolbar]时给它让出状态栏的高度
     */
    fun setStatusBarColor(activity: Activity, color: Int, toolbar: Toolbar? = null) {
        activity.window.statusBarColor = color
        // With fitting off, content draws under the status bar, which is why a toolbar needs the
        // extra top space.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        toolbar?.let { setToolbar(it) }
    }

    /**
     * 状态栏图标 true深色 false浅色
     */
    fun setLightMode(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    /**
     * toolbar顶部加上状态栏高度，用于透明状态栏
     */
    fun setToolbar(toolbar: Toolbar) {
        val height = statusBarHeight(toolbar.context)
        // Adds to the current top padding, so calling this twice on the same toolbar pads it
        // twice.
        toolbar.setPadding(toolbar.paddingLeft, toolbar.paddingTop + height, toolbar.paddingRight, toolbar.paddingBottom)
        toolbar.layoutParams?.let {
            // Only a fixed positive height is raised by the status bar height. match_parent and
            // wrap_content are negative constants and stay as they are, and wrap_content grows
            // through the padding alone.
            if (it.height > 0) {
                it.height += height
                toolbar.layoutParams = it
            }
        }
    }

    private fun statusBarHeight(context: Context): Int {
        // Looked up by the platform's dimen name; gives 0 when the resource is absent.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
