/*
 * Lists the three recording states, each carrying the label shown on the talk prompt.
 */
package app.ui.record

enum class RecordState(
    val msg: String
) {
    /**
     * 正常状态
     */
    STATE_NORMAL("按住说话"),

    /**
     * 录制中
     */
    STATE_RECORDING("松开结束"),

    /**
     * 想要取消
     */
    STATE_WANT_TO_CANCEL("松开手指 取消录音");
}
