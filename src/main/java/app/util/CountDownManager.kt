/*
 * Drives a 60-second resend countdown on one TextView, disabling it while counting and restoring
 * "重新获取" when done. start runs one lazily built timer. Its end calls reset, while stop also
 * cancels the timer.
 */
package app.util

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView

class CountDownManager(val textView:TextView) {
    var residueTime = 61

    /**
     * 60秒倒计时
     * */
    private val timer: CountDownTimer by lazy {
        object :CountDownTimer(60*1_000,1_000){
            override fun onFinish() {
                reset()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // The count drops before it is shown, so starting from 61 the first label reads
                // 60S.
                residueTime--
                textView.apply {
                    isEnabled = false
                    text = "${residueTime}S后重新获取"
                }
            }
        }
    }

    fun stop(){
        timer.cancel()
        residueTime = 61
        textView.apply {
            isEnabled = true
            text = "重新获取"
        }
    }

    fun reset(){
        residueTime = 61
        textView.apply {
            isEnabled = true
            text = "重新获取"
        }
    }

    fun start(){
        timer.start()
    }
}
