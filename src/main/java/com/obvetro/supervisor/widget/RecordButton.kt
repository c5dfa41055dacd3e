/*
 * Implements a hold-to-record voice button. A long press on the inner image button starts audio
 * capture through AudioRecorderManager, and a once-per-second countdown fills the circular
 * progress bar up to a 60-second cap. Lifting the finger then finishes, cancels or rejects the
 * recording. The touch listener, the countdown Runnable and the level-polling thread share mutable
 * flags (isRelative, isResetCounter, mReady, mCurrentState). Listener callbacks report state
 * changes, voice level, start, idle and the finished file path with the elapsed count.
 */
package com.obvetro.supervisor.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import com.obvetro.supervisor.R
import app.ui.record.AudioRecorderManager
import com.obvetro.supervisor.ui.record.IRecordListener
import app.ui.record.RecordState
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.sdk27.coroutines.onLongClick

class RecordButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : RelativeLayout(context, attributeSet, defAttrStyle) {
    private lateinit var circularProgressBar: CircularProgressBar
    private lateinit var imbRecord: AppCompatImageButton

    //是否获取音量
    private var isResetCounter = false
    /**
     * Set when the long press fires; an ACTION_UP without it means a plain tap, which only resets.
     */
    private var isRelative = false
    private var mListener: IRecordListener? = null
    /**
     * Stamped when the long press fires, not at ACTION_DOWN, so the 1500 ms too-short check on
     * release measures the time held after recording began.
     */
    private var mDownTime = 0L
    private var mCurrentState = STATE_NORMAL//当前的状态

    private var defaultMaxRelativeTimeSecond = 60.00f
    private var mCurrentProgress = 1.00f
    private var mRelativeTime = defaultMaxRelativeTimeSecond

    private val mHandler: Handler = Handler()

    /**
     * Set once a recording is reset; it stops the countdown, and it keeps ACTION_UP from finishing
     * a recording that the countdown already finished.
     */
    private var mReady = false

    //录音倒计时
    private val countDown = object : Runnable {
        override fun run() {
            //递归调用
            if (mRelativeTime > 0 && !mReady) {
                circularProgressBar.apply {
                    //将当前的时间记录为录制的时间
                    setProgressWithAnimation(mCurrentProgress++, 1100)
                }
                // Trace: starting from 60 seconds and progress 1, each tick shows the current
                // progress and then adds one, so after 60 ticks mRelativeTime is 0 and
                // mCurrentProgress is 61, which the else branch clamps to 60 before finishing.
                mHandler.postDelayed(this, 1000)
                mRelativeTime--
            } else {
                //说明时间录制完成
                if (mCurrentProgress > 60) {
                    mCurrentProgress = 60f
                }
                finishRecord()
                resetCounter()
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_record, this, true)
        circularProgressBar =
            findViewById(R.id.circularProgressBar)
        imbRecord = findViewById(R.id.imbRecord)
        //长按开始录音
        imbRecord.onLongClick(Dispatchers.Main, returnValue = false) { startRelative() }
        // Each event is returned through the enclosing layout's onTouchEvent; when that yields
        // false, the button still handles the event itself, which lets its long-click detection
        // run.
        imbRecord.setOnTouchListener { _, event ->
            val x = event.x.toInt()
            val y = event.y.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    changeState(STATE_RECORDING)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isResetCounter) {
                        // Cancelling needs the finger outside the button horizontally, or more
                        // than 50 px above or below it; with height 100, y = 160 cancels while y =
                        // 140 keeps recording.
                        if (x < 0 || x > width
                            || y < -50 || y > height + 50
                        ) {
                            changeState(STATE_WANT_TO_CANCEL)
                        } else {
                            changeState(STATE_RECORDING)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // No long press happened, so nothing was recorded; only the counters are
                    // cleared.
                    if (!isRelative) {
                        resetCounter()
                        return@setOnTouchListener super.onTouchEvent(event)
                    }
                    // Too short: the recorder is cancelled and the listener is told to go idle
                    // instead of receiving a file.
                    if (System.currentTimeMillis() - mDownTime < 1500) {
                        //计算手指按住按钮的时间
                        Toast.makeText(context, "录制时间太短", Toast.LENGTH_SHORT).show()
                        mListener?.onRecordIdle()
                        AudioRecorderManager.instance.cancel()
                    } else if (!mReady && mCurrentState == STATE_RECORDING) {//正常录制结束
                        finishRecord()
                    } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                        mListener?.onRecordIdle()
                        AudioRecorderManager.instance.cancel()
                    }
                    // Runs after every branch, so the button returns to normal and the countdown
                    // stops even when no branch matched.
                    resetCounter()
                }
            }
            return@setOnTouchListener super.onTouchEvent(event)
        }
    }

    //重置
    private fun resetCounter() {
        isRelative = false
        isResetCounter = false
        mReady = true
        changeState(STATE_NORMAL)
        mHandler.removeCallbacks(countDown)
        mCurrentProgress = 1.00f
        mRelativeTime = defaultMaxRelativeTimeSecond
        circularProgressBar.setProgressWithAnimation(0f, 200)
    }

    //开始录音
    private fun startRelative() {
        Log.e("startRelative","startRelative")
        isRelative = true
        mDownTime = System.currentTimeMillis()
        // Recording state is only armed inside the prepareAudio callback; the countdown is posted
        // with no delay, so the first tick shows progress 1 at once.
        AudioRecorderManager.instance.prepareAudio {
            mReady = false
            isResetCounter = true
            circularProgressBar.setProgressWithAnimation(
                1f,
                200
            )
            mHandler.postDelayed(countDown, 0)
            try {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (e: Exception) {

            }
            mListener?.onRecordStart()
            mLevelHandler.sendEmptyMessage(MSG_VOICE_CHANGED)
        }
    }

    //设置录音状态监听
    fun setOnRecordChangeListener(listener: IRecordListener) {
        mListener = listener
    }

    /**
     * Declared after init but only used from startRelative's callback, so it is initialized before
     * any message is sent. Its no-argument Handler runs handleMessage on the looper of the thread
     * that built the view, so the level query and the listener call happen there rather than on
     * the polling thread.
     */
    private val mLevelHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_VOICE_CHANGED -> Thread(mVoiceLevelRunnable).start()
                MSG_VOICE_INVALIDATE -> {
                    val listener = mListener
                    if (listener != null) {
                        val level = AudioRecorderManager.instance.getVoiceLevel(7)
                        listener.onRecordLevelChange(level)
                    }
                }
            }
        }
    }

    private val mVoiceLevelRunnable: Runnable = kotlinx.coroutines.Runnable {
        // Runs on its own thread and posts every 100 ms. The loop ends when finishRecord or
        // resetCounter clears isResetCounter.
        while (isResetCounter) {
            try {
                Thread.sleep(100)
                mLevelHandler.sendEmptyMessage(MSG_VOICE_INVALIDATE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //改变状态
    private fun changeState(state: Int) {
        // Only real changes are reported, so repeated ACTION_MOVE events on the same side of the
        // boundary don't flood the listener.
        if (mCurrentState != state) {
            mCurrentState = state
            mListener?.let() { listener ->
                when (mCurrentState) {
                    STATE_NORMAL -> listener.onRecordStateChange(RecordState.STATE_NORMAL)
                    STATE_RECORDING -> listener.onRecordStateChange(RecordState.STATE_RECORDING)
                    STATE_WANT_TO_CANCEL -> listener.onRecordStateChange(RecordState.STATE_WANT_TO_CANCEL)
                }
            }
        }
    }

    private fun finishRecord() {
        Log.e("filePath", AudioRecorderManager.instance.getRecorderFilePath())
        // Clearing this also stops ACTION_MOVE from switching between the recording and cancel
        // states.
        isResetCounter = false
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        } catch (e: Exception) {

        }
        AudioRecorderManager.instance.release()
        // The second argument is the countdown progress, for example 6 after five ticks, or 60
        // when the cap was reached.
        mListener?.onRecordFinished(
            AudioRecorderManager.instance.getRecorderFilePath(),
            mCurrentProgress
        )
    }

    companion object {
        private const val STATE_NORMAL = 1
        private const val STATE_RECORDING = 2
        private const val STATE_WANT_TO_CANCEL = 3

        private const val MSG_VOICE_CHANGED = 10
        private const val MSG_VOICE_INVALIDATE = 20
    }
}
