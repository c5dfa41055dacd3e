/*
 * Shows an attached popup, full screen width and 300dp high, where the user picks a year, or a
 * year and month, with two NumberPickers and then confirms or cancels. The pickers' change
 * listeners copy values into lastYear and lastMonth, and setTime renders them into txtTime. A
 * toggle hides the month row and flips isOnlyShowYear. On submit the popup dismisses, and the
 * registered listener gets a mode code, the shown label and the getTime string.
 */
package com.obvetro.supervisor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import app.util.DateUtils
import com.obvetro.supervisor.R
import com.lxj.xpopup.core.AttachPopupView
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 选择时间
 */
open class TimeSelectView(context: Context) : AttachPopupView(context) {
    /**
     * Optional; while null, submit only dismisses the popup.
     */
    private var mListener: OnConfirmClickListener? = null
    /**
     * When true only the year is shown and reported; it starts false, so the popup opens in
     * year-and-month mode.
     */
    private var isOnlyShowYear = false
    /**
     * Seeded with the current date so they match the pickers' starting values before any scroll;
     * after that they change only through the picker listeners.
     */
    private var lastYear = DateUtils.currentYear()
    private var lastMonth = DateUtils.currentMonth()
    override fun getBackground(): Drawable {
        return resources.getDrawable(R.drawable.shape_border_top_bottom_gray)
    }

    override fun getMaxHeight(): Int {
        return context.dip(300)
    }

    override fun getPopupHeight(): Int {
        return context.dip(300)
    }

    override fun getPopupWidth(): Int {
        // Width is the default display's full pixel width, so the popup spans the screen whatever
        // the anchor.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    override fun getImplLayoutId(): Int {
        return R.layout.ly_time_select
    }

    /**
     * The month is zero-padded to two digits: year 2024 and month 3 give "2024-03", and year-only
     * mode gives just "2024".
     */
    fun getTime(): String {
        if (isOnlyShowYear) {
            return lastYear.toString()
        }
        return "$lastYear-${if (lastMonth < 10) "0$lastMonth" else lastMonth}"
    }

    override fun onCreate() {
        super.onCreate()
        popupContentView.elevation = 0f
        // Fills the label from the seeded year and month, so it shows a value even if the pickers
        // are never moved.
        setTime()
        // setTime runs again after the flag flips so txtTime matches the new mode, since the calls
        // inside each branch still see the old mode.
        findViewById<AppCompatTextView>(R.id.txtTimeCheck).onClick {
            if (isOnlyShowYear) {
                findViewById<AppCompatTextView>(R.id.txtTimeCheck).text = "按月选择"
                findViewById<LinearLayout>(R.id.lyMonth).visibility = View.VISIBLE
                setTime()
            } else {
                findViewById<AppCompatTextView>(R.id.txtTimeCheck).text = "按年选择"
                findViewById<LinearLayout>(R.id.lyMonth).visibility = View.GONE
                setTime()
            }
            isOnlyShowYear = !isOnlyShowYear
            setTime()
        }
        findViewById<NumberPicker>(R.id.pickerYear).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS //避免弹起软键盘
        // Years run from 2015 to the current year and start at the current year; months run from 1
        // to 12 and start at the current month.
        findViewById<NumberPicker>(R.id.pickerYear).minValue = 2015
        findViewById<NumberPicker>(R.id.pickerYear).maxValue = DateUtils.currentYear()
        findViewById<NumberPicker>(R.id.pickerYear).value = DateUtils.currentYear()
        findViewById<NumberPicker>(R.id.pickerMonth).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS //避免弹起软键盘
        findViewById<NumberPicker>(R.id.pickerMonth).minValue = 1
        findViewById<NumberPicker>(R.id.pickerMonth).maxValue = 12
        findViewById<NumberPicker>(R.id.pickerMonth).value = DateUtils.currentMonth()
        // Each change stores the new value and redraws the label at once.
        findViewById<NumberPicker>(R.id.pickerYear).setOnValueChangedListener { _, _, year ->
            lastYear = year
            setTime()
        }
        findViewById<NumberPicker>(R.id.pickerMonth).setOnValueChangedListener { _, _, month ->
            lastMonth = month
            setTime()
        }
        findViewById<AppCompatTextView>(R.id.txtCancel).onClick {
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.txtSubmit).onClick {
            dismiss()
            // The mode code is 1 for year-only and 2 for year-and-month. The second argument is
            // the display label, such as "2024年03月", and the third is the compact form, such as
            // "2024-03". Both are read after dismiss has been called.
            mListener?.onConfirm(if (isOnlyShowYear) 1 else 2, findViewById<AppCompatTextView>(R.id.txtTime).text.toString(), getTime())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setTime(){
        if (isOnlyShowYear) {
            findViewById<AppCompatTextView>(R.id.txtTime).text = "${lastYear}年"
        } else {
            // Uses the same zero-padding as getTime, in the display format with year and month
            // suffixes.
            findViewById<AppCompatTextView>(R.id.txtTime).text = "${lastYear}年${if (lastMonth < 10) "0$lastMonth" else lastMonth}月"
        }
    }

    /**
     * 设置回调
     */
    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        // Replaces any earlier listener, so only one is kept.
        mListener = listener
    }
}
