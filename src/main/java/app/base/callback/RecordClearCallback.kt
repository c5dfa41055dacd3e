/*
 * Single-method callback that one side calls once a recording has been deleted.
 */
package app.base.callback

/**
 * 删除录音后的回调
 */
interface RecordClearCallback {
    fun onClear()
}
