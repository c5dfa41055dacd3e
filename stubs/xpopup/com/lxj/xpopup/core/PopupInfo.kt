// Stand-in for XPopup (com.lxj.xpopup), written from this app's callers; built on android.widget.PopupWindow.
package com.lxj.xpopup.core

import android.view.View

/** Options of one popup: the view it drops under, whether the screen behind is dimmed, and its vertical offset. */
class PopupInfo {
    var atView: View? = null
    var hasShadowBg: Boolean = true
    var offsetY: Int = 0
}
