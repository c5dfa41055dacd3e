// Stand-in for XPopup (com.lxj.xpopup), written from this app's callers; built on android.widget.PopupWindow.
package com.lxj.xpopup.core

import android.content.Context
import android.widget.PopupWindow

/** A popup that drops down under [PopupInfo.atView], moved by [PopupInfo.offsetY]; centred when there is no anchor. */
open class AttachPopupView(context: Context) : BasePopupView(context) {
    override fun showWindow(popup: PopupWindow, info: PopupInfo) {
        // With no anchor this centres the popup; XPopup's AttachPopupView throws unless atView or
        // a touch point is set.
        val anchor = info.atView ?: return super.showWindow(popup, info)
        popup.showAsDropDown(anchor, 0, info.offsetY)
    }
}
