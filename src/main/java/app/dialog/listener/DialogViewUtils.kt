package app.dialog.listener

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog

object DialogViewUtils {
    
    fun getMessageText(materialDialog: MaterialDialog, messageTextRes: Int? = null, messageString: Int? = null, isHtml: Boolean = false): CharSequence? {
        val context = materialDialog.windowContext
        // messageTextRes takes precedence over messageString; with neither given the id is 0 and
        // null is returned.
        val messageTextRes_ = messageTextRes ?: messageString ?: 0

        if (messageTextRes_ == 0) {
            return null
        }

        var message = context.resources.getText(messageTextRes_)
        // With isHtml, toString drops any spans from getText, and only the markup in the plain
        // string is parsed.
        if (isHtml) {
            message = Html.fromHtml(message.toString())
        }
        return message
    }

    /**
     * Returns the color of the designated attribute, or the color resource [attrInt] if no attribute is given
     *
     * @param context the [Context] to use to resolve the attribute
     * @param attrInt the color resource used when no attribute is given
     * @param attr    the attribute to resolve
     * @param fallbackColor  an optional fallback color to use
     *
     * @return the color of the designated attribute or the provided fallback color if
     * the attribute could not be found
     */
    fun resolveColor(context: Context, @ColorRes attrInt: Int? = null, @AttrRes attr: Int? = null, fallbackColor: (() -> Int)? = null): Int {
        if (attr != null) {
            // Only index 0 is read. A resolved 0 is replaced by fallbackColor when one is given,
            // and the array is recycled on every path.
            val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
            try {
                val color = typedArray.getColor(0, 0)
                return if (color != 0 || fallbackColor == null) color else fallbackColor()
            } finally {
                typedArray.recycle()
            }
        } else {
            // Without attr, attrInt is read as a color resource id, and a null attrInt becomes id
            // 0.
            return ContextCompat.getColor(context, attrInt ?: 0)
        }
    }

    /**
     * Determine the brightness of a color, with the provided threshold, returns true if the [color] is considered "dark"
     *
     * @param color     the color to use to determine if it is dark or light
     * @param threshold a darkness threshold [0..1], anything reaching it is considered dark.
     *
     * @return true if the [color] is "dark" based on the [threshold] provided
     */
    fun isDarkColor(@ColorInt color: Int, threshold: Double): Boolean {
        // The weights 0.299, 0.587 and 0.114 give a darkness from 0 to 1. Pure red (255,0,0) gives
        // 1 - 0.299 = 0.701, which is dark at threshold 0.5. Transparent is always treated as
        // light.
        return if (color == Color.TRANSPARENT) false else 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= threshold
    }

    /**
     * Will set the text color and the hint color for the provided text view
     *
     * @param view the [TextView] the set the color on
     * @param context context to use to resolve colors
     * @param textColorAttr the color attribute of the text color to set
     * @param hintColorAttr the color attribute of the hint color to set
     */
    fun setTextColors(view: TextView?, context: Context, @AttrRes textColorAttr: Int?, @AttrRes hintColorAttr: Int?) {
        if (view != null && (textColorAttr != null || hintColorAttr != null)) {

            if (textColorAttr != null) {
                val textColor = resolveColor(context, attr = textColorAttr)
                // A resolved 0 counts as unresolved, so the view keeps its current color.
                if (textColor != 0) {
                    view.setTextColor(textColor)
                }
            }

            if (hintColorAttr != null) {
                val hintTextColor = resolveColor(context, attr = hintColorAttr)
                if (hintTextColor != 0) {
                    view.setHintTextColor(hintTextColor)
                }
            }
        }
    }

    /**
     * Will set the padding on the [View] without enforcing any other changes to its properties.
     * This will only change the padding of the view if the new padding is different then the old ones
     */
    fun <T : View> setPaddingIfChanged(view: T?, left: Int = view?.paddingLeft ?: 0, top: Int = view?.paddingTop ?: 0, right: Int = view?.paddingRight ?: 0, bottom: Int = view?.paddingBottom ?: 0) {
        // The defaults reuse the view's current padding, so only the sides passed in change.
        // setPadding runs only when at least one side differs, and a null view is a no-op.
        if (view == null || left != view.paddingLeft || top != view.paddingTop || right != view.paddingRight || bottom != view.paddingBottom) {
            view?.setPadding(left, top, right, bottom)
        }
    }

}
