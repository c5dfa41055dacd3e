/*
 * Plays one video full screen from a path passed in the intent, using a GSY player view. The path
 * read in initData controls whether initView configures the player and starts autoplay at all.
 * OrientationUtils tracks the screen type, so back first leaves landscape before closing the
 * screen. The lifecycle methods pause, resume and finally release the player.
 */
package com.obvetro.supervisor.ui.common

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseActivity
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_video_player.*

class VideoPlayerActivity : BaseActivity() {
    private var mVideoPath = ""
    // This is assigned in initView, and onBackPressed and onDestroy both rely on initView having
    // run first.
    private lateinit var orientationUtils: OrientationUtils

    override fun getLayoutId(): Int = R.layout.activity_video_player

    override fun initData() {
        // A missing extra or a null intent yields a blank path, which initView treats as nothing
        // to play.
        mVideoPath = intent?.getStringExtra(KEY_ARG_VIDEO) ?: ""
    }

    override fun initView() {
        // 设置沉浸状态栏
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, gsyVideoPlayer)
        orientationUtils = OrientationUtils(this, gsyVideoPlayer)
        if (mVideoPath.isNotBlank()) {
            // 设置返回键
            gsyVideoPlayer.backButton.run {
                visibility = View.VISIBLE
                setOnClickListener (this@VideoPlayerActivity::onBackClick)
            }
            // The fullscreen button is hidden, but onBackPressed still clicks it in code to leave
            // landscape.
            gsyVideoPlayer.fullscreenButton.visibility = View.GONE

            gsyVideoPlayer.isTouchWiget = true

            gsyVideoPlayer.setUp(mVideoPath, true, "")

            //开始自动播放
            gsyVideoPlayer.startPlayLogic()
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // In landscape, back only triggers the fullscreen toggle and keeps the activity open.
        // Otherwise the player's callbacks are cleared before the activity finishes.
        if (orientationUtils.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            gsyVideoPlayer.fullscreenButton.performClick()
            return
        } else {
            gsyVideoPlayer.setVideoAllCallBack(null)
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseAllVideos releases every GSY player managed globally, not just this one, and the
        // orientation listener is then detached.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        orientationUtils.releaseListener()
    }

    override fun onPause() {
        super.onPause()
        gsyVideoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        gsyVideoPlayer.onVideoResume()
    }

    companion object {
        private const val KEY_ARG_VIDEO = "VIDEO_PATH"

        /**
         * The path travels as a string extra under KEY_ARG_VIDEO, the same key initData reads
         * back.
         */
        fun start(context: Context, videoPath: String) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                context, VideoPlayerActivity::class.java,
                arrayOf(KEY_ARG_VIDEO to videoPath)
            )
        }
    }
}
