/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player's callback type. The app only
 * clears it (setVideoAllCallBack(null)), so it has no members.
 */
package com.shuyu.gsyvideoplayer.listener

/**
 * Declares no callbacks, unlike the library's interface.
 */
interface VideoAllCallBack
