// Stand-in for XPopup (com.lxj.xpopup), written from this app's callers; built on android.widget.PopupWindow.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * A popup whose content is the layout of [getImplLayoutId], inflated into this view on the first [show],
 * after which [onCreate] runs once. It is shown in a PopupWindow, centred on the activity's window.
 */
open class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo: PopupInfo? = null
    lateinit var popupContentView: View
    private var window: PopupWindow? = null

    open fun getImplLayoutId(): Int = 0

    /** Height limit in px; 0 means none. */
    open fun getMaxHeight(): Int = 0

    /** Width and height in px; 0 means wrap the content. */
    open fun getPopupWidth(): Int = 0
    open fun getPopupHeight(): Int = 0

    protected open fun onCreate() {}

    open fun show(): BasePopupView {
        val popup = window ?: createWindow().also { window = it }
        if (!popup.isShowing) {
            val info = popupInfo ?: PopupInfo()
            showWindow(popup, info)
            if (info.hasShadowBg) {
                val root = popup.contentView.rootView
                val params = root.layoutParams as WindowManager.LayoutParams
                params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                // A fixed window dim; XPopup instead fades in its own shadow colour behind the
                // popup.
                params.dimAmount = 0.5f
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(root, params)
            }
        }
        return this
    }

    open fun dismiss() {
        // Closes at once; XPopup plays its dismiss animation first.
        window?.dismiss()
    }

    protected open fun showWindow(popup: PopupWindow, info: PopupInfo) {
        popup.showAtLocation(activityDecor(), Gravity.CENTER, 0, info.offsetY)
    }

    protected fun activityDecor(): View {
        var ctx = context
        while (ctx !is Activity && ctx is ContextWrapper) ctx = ctx.baseContext
        return (ctx as Activity).window.decorView
    }

    private fun createWindow(): PopupWindow {
        if (getImplLayoutId() != 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
        popupContentView = if (childCount > 0) getChildAt(0) else this
        onCreate()
        val width = if (getPopupWidth() > 0) getPopupWidth() else ViewGroup.LayoutParams.WRAP_CONTENT
        var height = getPopupHeight()
        if (getMaxHeight() > 0 && (height <= 0 || height > getMaxHeight())) {
            measure(
                if (width > 0) MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) else MeasureSpec.UNSPECIFIED,
                MeasureSpec.makeMeasureSpec(getMaxHeight(), MeasureSpec.AT_MOST)
            )
            height = if (height > 0) getMaxHeight() else measuredHeight
        }
        val popup = PopupWindow(this, width, if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(background ?: ColorDrawable(0))
        popup.isOutsideTouchable = true
        return popup
    }
}
