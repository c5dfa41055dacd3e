/*
 * Acts as a plain function, so lazy(AudioPlayerFactory) creates a player on first use.
 */
package com.obvetro.supervisor.ui.task

import app.ui.record.AudioPlayer

/**
 * Each call constructs a separate AudioPlayer, so players are never shared.
 */
object AudioPlayerFactory : () -> AudioPlayer {
    override fun invoke(): AudioPlayer {
        return AudioPlayer()
    }

}
