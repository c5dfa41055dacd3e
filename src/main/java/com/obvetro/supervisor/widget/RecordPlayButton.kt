/*
 * Shows a recorded voice clip as a play control with an animated volume icon, a duration label and
 * a delete button. setRecordPath must be called before playback works: it stores the path and
 * callback, sets the click handlers, and replaces any earlier MediaPlayer with one prepared
 * synchronously for the new file. Tapping play pauses, or restarts from the beginning, while a
 * main-looper handler reposts a runnable every 500 ms to cycle the icon frames until stopAnim or
 * release removes it. Deleting releases the player, notifies the callback and hides the view.
 */
package com.obvetro.supervisor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.callback.RecordClearCallback
import com.obvetro.supervisor.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class RecordPlayButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(
        context, attrs, defStyle) {

    var recordPath = ""
    private var frameIndex = 0
    /**
     * Bound to the main looper, so the animation runnable touches the icon on the UI thread.
     */
    private val handler = PlayHandler(Looper.getMainLooper())
    private val voiceBg: List<Int> by lazy {
        listOf(R.mipmap.chat_play1, R.mipmap.chat_play2, R.mipmap.chat_play3)
    }

    private val imgPlay: AppCompatImageView
    private val imgVol: AppCompatImageView
    private val imgDel: AppCompatImageView
    private val txtTime: AppCompatTextView

    private var listener: RecordClearCallback? = null
    /**
     * The first frame change comes 500 ms after the call; removing any pending post first keeps
     * repeated calls from running two loops at once.
     */
    fun startAnim() {
        frameIndex = 0
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 500)
    }

    /**
     * Resets the icon to the first frame as well as stopping the loop.
     */
    fun stopAnim() {
        imgVol.setBackgroundResource(voiceBg[0])
        handler.removeCallbacks(runnable)
    }

    fun pausePlay() {
        mediaPlayer?.run {
            if (isPlaying) {
                pause()
                stopAnim()
            }
        }
    }

    @SuppressLint("")
    fun setTimeLength(timeLength: String) {
        // Unlike setRecordPath, this writes the text as given, with no trailing apostrophe.
        txtTime.text = "$timeLength"
    }

    @SuppressLint("")
    fun setRecordPath(path: String,
                      timeLength: Float,
                      l: RecordClearCallback?,
                      onPlayClickBlock: () -> Unit) {
        recordPath = path
        listener = l
        txtTime.text = "$timeLength'"
        // The caller's block runs before the toggle, on every tap, even when no player could be
        // prepared.
        imgPlay.onClick { onPlayClickBlock();
            mediaPlayer?.run {
                if (isPlaying) {
                    pause()
                    stopAnim()
                } else {
                    // Resuming after a pause therefore restarts the clip from the start rather
                    // than continuing.
                    seekTo(0)
                    startAnim()
                    start()
                }
            }
        }
        imgDel.onClick { delRecord() }

        // the earlier recording's player is released; a new one that fails to prepare is too, so
        // play does nothing rather than play the earlier recording
        stopAnim()
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setDataSource(recordPath)
                prepare()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mediaPlayer?.run {
            setOnPreparedListener { mp: MediaPlayer -> onPrepared(mp) }
            setOnErrorListener { mp: MediaPlayer, what: Int, extra: Int -> onError(mp,
                    what,
                    extra) }
            setOnCompletionListener { mp: MediaPlayer -> onPlayCompletion(mp) }
        }
        visibility = View.VISIBLE

    }

    private var mediaPlayer: MediaPlayer? = null
    private var hasPrepared = false

    /**
     * The icon frame is left where it is.
     */
    fun release() {
        //释放
        mediaPlayer?.run {
            stop()
            release()
            mediaPlayer = null
        }
        handler.removeCallbacks(runnable)
    }

    class PlayHandler(looper: Looper) : Handler(looper)

    // cycles the volume icon every 500 ms while playing
    private inner class VoiceAnimRunnable(private val button: RecordPlayButton) : Runnable {
        override fun run() {
            // Reposting before the icon update keeps the loop alive until removeCallbacks cancels
            // the pending post.
            handler.postDelayed(this, 500)
            // frameIndex modulo 3 picks the frame, so indexes 0, 1, 2, 3, 4 show frames 0, 1, 2,
            // 0, 1.
            button.imgVol.setBackgroundResource(voiceBg[button.frameIndex % 3])
            button.frameIndex++
        }
    }

    private val runnable: VoiceAnimRunnable by lazy { VoiceAnimRunnable(this) }

    private fun onError(
            mediaPlayer: MediaPlayer,
            frameworkErr: Int,
            implErr: Int
    ): Boolean {
        mediaPlayer.reset()
        // Returning false means the player then calls the completion listener, which stops the
        // animation.
        return false
    }

    /**
     * The player is released before the callback fires and the view is hidden.
     */
    private fun delRecord() {
        release()
        listener?.onClear()
        visibility = View.GONE
    }

    private fun onPrepared(mediaPlayer: MediaPlayer) {
        hasPrepared = true
    }

    private fun onPlayCompletion(mediaPlayer: MediaPlayer) {
        stopAnim()
    }

    init {
        // Inflated with this view as parent, so the ids found below come from the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_record_play_btn, this, true)
        imgPlay = findViewById(R.id.imgBg)
        imgVol = findViewById(R.id.imgVol)
        imgDel = findViewById(R.id.imgDel)
        txtTime = findViewById(R.id.txtTime)
    }

    fun hideDealBtn() {
        imgDel.visibility = View.GONE
    }
}
