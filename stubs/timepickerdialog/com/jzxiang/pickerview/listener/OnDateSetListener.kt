// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview), written from this app's callers.
package com.jzxiang.pickerview.listener

import com.jzxiang.pickerview.TimePickerDialog

/** Gets the picked moment in epoch milliseconds when the user confirms. */
fun interface OnDateSetListener {
    fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long)
}
