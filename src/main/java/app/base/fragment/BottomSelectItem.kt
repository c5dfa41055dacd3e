/*
 * Selectable entry: name required; other fields default; only selected is mutable, starting false.
 */
package app.base.fragment

import com.obvetro.supervisor.R

data class BottomSelectItem(
        val tag: String = "",
        val name: String,
        val nameColorId: Int = R.color.color_text_dark,
        val textSize: Float = 14f,
        var selected: Boolean = false

)
