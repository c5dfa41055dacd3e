package app.listener

/**
 * 时间选择确认
 */
interface OnConfirmClickListener {
    /**
     * @param type 1按年 2按月
     * @param timeStr 显示的文字，如"2023年03月"
     * @param timeFormat 查询用的时间，如"2023-03"或"2023"
     */
    fun onConfirm(type: Int, timeStr: String, timeFormat: String)
}
