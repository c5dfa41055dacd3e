// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview), written from this app's callers.
package com.jzxiang.pickerview.data

/** The fields the picker offers: ALL is date and time (to the minute), YEAR_MONTH_DAY the date only. */
enum class Type { ALL, YEAR_MONTH_DAY }
