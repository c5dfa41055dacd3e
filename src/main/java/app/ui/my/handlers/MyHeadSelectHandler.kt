/*
 * Maps a choice from a bottom selection list to the avatar source. Position 0 opens the camera,
 * position 1 opens the gallery, and any other position does nothing.
 */
package app.ui.my.handlers

import app.base.fragment.BottomSelectItem
import com.obvetro.supervisor.ui.my.MyHeadActivity

class MyHeadSelectHandler(private val activity: MyHeadActivity): (BottomSelectItem, Int) -> Unit {
    override fun invoke(item: BottomSelectItem, position: Int) {

        if (position == 0) {
            activity.openCamera()
        } else if (position == 1) {
            activity.openGallery()
        }
    }

}
