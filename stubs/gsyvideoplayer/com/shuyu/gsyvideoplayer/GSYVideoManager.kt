/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): keeps the players that started playing, so
 * they can all be stopped (VideoView.stopPlayback) at once.
 */
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.util.Collections
import java.util.WeakHashMap

object GSYVideoManager {
    private val players = Collections.newSetFromMap(WeakHashMap<StandardGSYVideoPlayer, Boolean>())

    internal fun register(player: StandardGSYVideoPlayer) {
        players.add(player)
    }

    /** Stops and releases every player. */
    @JvmStatic
    fun releaseAllVideos() {
        players.toList().forEach { it.release() }
        players.clear()
    }
}
