/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), built on android.widget.VideoView
 * (MediaPlayer) and MediaController: a player view with a back button, a title and a fullscreen
 * button over the video.
 */
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val videoView = VideoView(context)
    private val titleView = TextView(context)
    private var url: String? = null
    private var pausedAt = -1
    private var playingWhenPaused = false

    val backButton = ImageView(context)
    val fullscreenButton = ImageView(context)

    /** With touch controls on, a tap on the video shows play/pause and the seek bar. */
    var isTouchWiget = false
        set(value) {
            field = value
            videoView.setMediaController(if (value) MediaController(context) else null)
        }

    init {
        setBackgroundColor(Color.BLACK)
        addView(videoView, LayoutParams(-1, -1, Gravity.CENTER))
        val pad = (12 * resources.displayMetrics.density).toInt()
        backButton.setImageResource(android.R.drawable.ic_menu_revert)
        backButton.setPadding(pad, pad, pad, pad)
        titleView.setTextColor(Color.WHITE)
        val top = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(backButton)
            addView(titleView)
        }
        addView(top, LayoutParams(-1, -2, Gravity.TOP))
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom)
        fullscreenButton.setPadding(pad, pad, pad, pad)
        addView(fullscreenButton, LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
    }

    /** [url] is a local path or a stream URL; VideoView streams it, so [cacheWithPlay] has no cache to use. */
    fun setUp(url: String, cacheWithPlay: Boolean, title: String): Boolean {
        this.url = url
        titleView.text = title
        return true
    }

    fun startPlayLogic() {
        val url = url ?: return
        // Players registered earlier keep playing; the library's GSYVideoManager drives a single
        // media player, so starting one video stops the previous one.
        GSYVideoManager.register(this)
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }

    /** The stand-in makes no callbacks; the app only clears them. */
    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
    }

    /** Keeps the position: the video surface goes away while the screen is paused. */
    fun onVideoPause() {
        if (url == null) return
        playingWhenPaused = videoView.isPlaying
        pausedAt = videoView.currentPosition
        videoView.pause()
    }

    fun onVideoResume() {
        if (pausedAt < 0) return
        videoView.seekTo(pausedAt)
        if (playingWhenPaused) videoView.start()
        pausedAt = -1
    }

    internal fun release() {
        videoView.stopPlayback()
        url = null
    }
}
