/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), built on OrientationEventListener and
 * Activity.setRequestedOrientation: turns the screen with the device, and the player's fullscreen
 * button switches between portrait and landscape.
 */
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.OrientationEventListener
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class OrientationUtils(private val activity: Activity, player: StandardGSYVideoPlayer) {
    /** The orientation asked of the activity (ActivityInfo.SCREEN_ORIENTATION_*). */
    var screenType =
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        private set

    /** Set by a button switch: the sensor is ignored until the device is held the way the screen shows. */
    private var manual = false

    private val listener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(degrees: Int) {
            val type = when (degrees) {
                in 0..20, in 340..359 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                in 250..290 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                in 70..110 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> return
            }
            if (manual) {
                manual = type != screenType
            } else if (type != screenType) {
                turn(type)
            }
        }
    }

    init {
        // Takes over the fullscreen button's click listener here; in the library the caller sets
        // that listener and calls resolveByClick.
        player.fullscreenButton.setOnClickListener {
            manual = true
            turn(if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        if (listener.canDetectOrientation()) listener.enable()
    }

    private fun turn(type: Int) {
        screenType = type
        activity.requestedOrientation = type
    }

    /** Stops following the device's orientation. */
    fun releaseListener() {
        listener.disable()
    }
}
