package app.ui.record

/**
 * 录音完成后的回调
 */
interface RecordFinishCallback {
    /**
     * path is nullable, so implementations must handle a missing file.
     */
    fun onRecordFinish(path: String?, audioTimeLength: Float)
}
