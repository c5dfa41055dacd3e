package app.ui.record

import android.media.AudioManager
import android.media.MediaPlayer

//语音播放
class AudioPlayer {

    private var player: MediaPlayer? = null
    private var paused = false
    /**
     * 开始播放
     */
    fun play(mediaPath: String, completion: () -> Unit) {
        // an earlier clip's player is released first; a player that fails to load is released too
        player?.release()
        player = MediaPlayer()
        try {
            player?.apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setDataSource(mediaPath)
                // prepare is synchronous, so playback can start right after the listeners are set
                // without waiting for a callback.
                prepare()  //同步
            }
        } catch (e: Exception) {
            e.printStackTrace()
            player?.release()
            player = null
            completion()
        }
        player?.run {
            setOnPreparedListener {
                //上句prepare()为同步方法 所以暂时不回调

            }
            setOnErrorListener { mp, _, _ ->
                onPlayError(mp, completion)
            }
            setOnCompletionListener {
                onPlayCompletion(completion)
            }
            player?.apply {
                seekTo(0)
                start()
            }
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        // Unlike pause, this has no catch, so an exception from stop reaches the caller.
        player?.run {
            stop()
            release()
        }
        player = null
    }

    /**
     * 暂停播放
     */
    fun pause() {
        try {
            player?.run {
                // The isPlaying check means paused is set only when playback was really running.
                if (isPlaying) {
                    pause()
                    paused = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onPlayCompletion(completion: () -> Unit) {
        completion()
    }

    /**
     * The player is reset before completion runs. Returning true reports the error as handled, so
     * MediaPlayer does not call the completion listener as well.
     */
    private fun onPlayError(mp: MediaPlayer, completion: () -> Unit): Boolean {
        mp.reset()
        completion()
        return true
    }

}
