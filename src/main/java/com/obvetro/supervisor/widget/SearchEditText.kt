/*
 * A single-line search field. The keyboard's search action, or an Enter key-down, calls the search
 * lambda. A text watcher shows the right-hand clear icon only while there is text. A tap released
 * over that icon empties the field and then calls the clear listener, and the watcher hides the
 * icon again because the text is now empty.
 */
package com.obvetro.supervisor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.obvetro.supervisor.R

/**
 * 搜索框：有文字时右侧显示清除图标，点击清空并回调[onTextClearListener]；软键盘搜索键回调搜索
 */
class SearchEditText @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attributeSet, defAttrStyle) {

    fun interface OnTextClearListener {
        fun onTextClear()
    }

    var onTextClearListener: OnTextClearListener? = null

    /**
     * Set through setOnSearchClickListener; while it is null, search keys are still consumed but
     * nothing runs.
     */
    private var onSearchClick: ((View) -> Unit)? = null

    /**
     * Bounds are set once to the icon's own size, because setCompoundDrawables draws with the
     * bounds a drawable already has.
     */
    private val clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_search_clear)!!.also {
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
    }

    init {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setOnEditorActionListener { v, actionId, event ->
            val search = actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (search) onSearchClick?.invoke(v)
            // Returning true marks the search key as handled; any other action falls through to
            // the default editor handling.
            search
        }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showClearIcon(!s.isNullOrEmpty())
        })
        showClearIcon(false)
    }

    fun setOnTextClearListener(listener: () -> Unit) {
        onTextClearListener = OnTextClearListener(listener)
    }

    fun setOnSearchClickListener(listener: (View) -> Unit) {
        onSearchClick = listener
    }

    private fun showClearIcon(show: Boolean) {
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (show) clearIcon else null, d[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Hit test: the touch must end inside the right padding strip that holds the icon,
        // measured from the view's right edge. For example, with width 400 and totalPaddingRight
        // 60, the field clears for x >= 340.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null &&
            event.x >= width - totalPaddingRight
        ) {
            setText("")
            onTextClearListener?.onTextClear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
