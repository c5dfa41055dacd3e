/*
 * Receives a finished recording's file path and its length.
 */
package app.ui.record

/**
 * 录音完成后的回调
 */
interface RecordFinishCallback {
    fun onRecordFinish(path: String, audioTimeLength: Float)
}
