// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), written from this app's callers;
// built on material's BottomNavigationView, whose layout attributes (app:menu, app:itemIconTint...) it takes.
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavigationViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BottomNavigationView(context, attrs) {

    private val items get() = (menuView as ViewGroup).let { menu -> (0 until menu.childCount).map { menu.getChildAt(it) } }

    /** Without animation the selected label keeps the size of the others, so selecting an item does not scale it. */
    fun enableAnimation(enable: Boolean) {
        // Enabling does nothing here, so label sizes evened out by an earlier call with false stay
        // that way; the library turns the animation back on.
        if (enable) return
        for (item in items) {
            val small = item.findViewById<TextView>(R.id.navigation_bar_item_small_label_view)
            item.findViewById<TextView>(R.id.navigation_bar_item_large_label_view)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, small.textSize)
        }
    }

    /** Shifting mode labels only the selected item; without it every item keeps its label. */
    fun enableShiftingMode(enable: Boolean) {
        labelVisibilityMode = if (enable) LABEL_VISIBILITY_SELECTED else LABEL_VISIBILITY_LABELED
    }

    /** Item shifting moves the items sideways when one is selected. */
    fun enableItemShiftingMode(enable: Boolean) {
        isItemHorizontalTranslationEnabled = enable
    }

    /** Icon width and height in dp. */
    fun setIconSize(width: Float, height: Float) {
        val dp = resources.displayMetrics.density
        itemIconSize = (width * dp).toInt()
        for (item in items) {
            val icon = item.findViewById<ImageView>(R.id.navigation_bar_item_icon_view)
            icon.layoutParams = icon.layoutParams.apply { this.width = (width * dp).toInt(); this.height = (height * dp).toInt() }
        }
    }

    /** Label size in sp, the same for the selected item and the others. */
    fun setTextSize(sp: Float) {
        for (item in items) {
            item.findViewById<TextView>(R.id.navigation_bar_item_small_label_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            item.findViewById<TextView>(R.id.navigation_bar_item_large_label_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        }
    }
}
