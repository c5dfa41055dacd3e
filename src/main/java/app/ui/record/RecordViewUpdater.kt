/*
 * Updates the record sheet's views from recording events. It switches between the level display
 * and the cancel image, and sets the tip text and background for each state. Then it shows the
 * state's message.
 */
package app.ui.record

import android.view.View
import com.obvetro.supervisor.R

/**
 * 录音状态
 */
class RecordViewUpdater(
    private val fragment: RecordSheetBottomFragment
) : RecordListener {

    /**
     * Other states change only txtTalk and leave the panel as it was.
     */
    override fun onRecordStateChange(state: RecordState) {
        when (state) {
            RecordState.STATE_WANT_TO_CANCEL -> {
                fragment.lyRecordAndLevel.visibility = View.GONE
                fragment.imgRecordCancel.visibility = View.VISIBLE
                fragment.txtRecordTips.text = "松开手指，取消录音"
                fragment.txtRecordTips.setBackgroundResource(R.drawable.ic_voice_tip2)
            }

            RecordState.STATE_RECORDING -> {
                fragment.lyRecordAndLevel.visibility = View.VISIBLE
                fragment.imgRecordCancel.visibility = View.GONE
                fragment.txtRecordTips.text = "手指上滑，取消录音"
                fragment.txtRecordTips.setBackgroundResource(R.drawable.ic_voice_tip)
            }

            else -> {}
        }
        fragment.txtTalk.text = state.msg
    }

    /**
     * Restores the prompt text, then has the fragment reset its tips box.
     */
    override fun onRecordIdle() {
        fragment.txtTalk.text = "按住录音"
        fragment.recordTipsBoxReset()
    }
}
