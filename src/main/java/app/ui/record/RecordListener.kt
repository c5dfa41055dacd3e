/*
 * Recording events. Only onRecordIdle and onRecordStateChange must be implemented; the other
 * methods default to doing nothing.
 */
package app.ui.record

//录音事件
interface RecordListener {
    /** 录音取消或太短，回到空闲 */
    fun onRecordIdle()

    fun onRecordStart() {}

    /** 音量等级 1..7 */
    fun onRecordLevelChange(level: Int) {}

    fun onRecordStateChange(state: RecordState)

    /** 录音完成：文件路径和秒数 */
    fun onRecordFinished(path: String, length: Float) {}
}
