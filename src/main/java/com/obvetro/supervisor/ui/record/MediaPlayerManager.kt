package com.obvetro.supervisor.ui.record

/** 语音播放(同[app.ui.record.AudioPlayer]) */
typealias MediaPlayerManager = app.ui.record.AudioPlayer
