// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview), written from this app's callers; built on
// android.widget.NumberPicker columns in an AppCompat AlertDialog held by a DialogFragment.
package com.jzxiang.pickerview

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import java.util.Calendar

/** Picks a date, or a date and time, starting from the given moment; confirming reports it to the callback. */
class TimePickerDialog : DialogFragment() {
    private var title = ""
    private var cancelText = ""
    private var sureText = ""
    private var yearText = ""
    private var monthText = ""
    private var dayText = ""
    private var themeColor = 0
    private var type = Type.ALL
    private var currentMillis = System.currentTimeMillis()
    private var callBack: OnDateSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val start = Calendar.getInstance().apply { timeInMillis = currentMillis }
        val row = LinearLayout(ctx).apply { gravity = Gravity.CENTER }
        fun column(min: Int, max: Int, value: Int, unit: String) = NumberPicker(ctx).also { picker ->
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            picker.minValue = min
            picker.maxValue = max
            picker.value = value.coerceIn(min, max)
            row.addView(picker)
            if (unit.isNotEmpty()) row.addView(TextView(ctx).apply { text = unit })
        }
        val year = column(1970, 2100, start.get(Calendar.YEAR), yearText)
        val month = column(1, 12, start.get(Calendar.MONTH) + 1, monthText)
        val day = column(1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH), dayText)
        val hour = if (type == Type.ALL) column(0, 23, start.get(Calendar.HOUR_OF_DAY), "") else null
        val minute = if (type == Type.ALL) column(0, 59, start.get(Calendar.MINUTE), "") else null
        val picked = Calendar.getInstance()
        val daysOfMonth = NumberPicker.OnValueChangeListener { _, _, _ ->
            picked.clear()
            picked.set(year.value, month.value - 1, 1)
            day.maxValue = picked.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        year.setOnValueChangedListener(daysOfMonth)
        month.setOnValueChangedListener(daysOfMonth)

        val builder = AlertDialog.Builder(ctx).setView(row)
            .setNegativeButton(cancelText.ifEmpty { getString(android.R.string.cancel) }, null)
            .setPositiveButton(sureText.ifEmpty { getString(android.R.string.ok) }) { _, _ ->
                picked.clear()
                picked.set(year.value, month.value - 1, day.value, hour?.value ?: 0, minute?.value ?: 0)
                callBack?.onDateSet(this, picked.timeInMillis)
            }
        if (title.isNotEmpty()) {
            val pad = (16 * resources.displayMetrics.density).toInt()
            builder.setCustomTitle(TextView(ctx).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(pad, pad, pad, pad)
                if (themeColor != 0) {
                    setBackgroundColor(themeColor)
                    setTextColor(Color.WHITE)
                }
            })
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? AlertDialog ?: return
        if (themeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(themeColor)
        }
    }

    class Builder {
        private val dialog = TimePickerDialog()

        fun setTitleStringId(title: String) = apply { dialog.title = title }
        fun setCancelStringId(text: String) = apply { dialog.cancelText = text }
        fun setSureStringId(text: String) = apply { dialog.sureText = text }
        fun setYearText(text: String) = apply { dialog.yearText = text }
        fun setMonthText(text: String) = apply { dialog.monthText = text }
        fun setDayText(text: String) = apply { dialog.dayText = text }
        fun setThemeColor(color: Int) = apply { dialog.themeColor = color }
        fun setType(type: Type) = apply { dialog.type = type }
        fun setCurrentMillseconds(millis: Long) = apply { dialog.currentMillis = millis }
        fun setCallBack(listener: OnDateSetListener) = apply { dialog.callBack = listener }
        fun build() = dialog
    }
}
