package com.obvetro.supervisor.model.bean

/**
 * Result of publish/publishMeeting: the meeting's QR code.
 */
data class MeetingSendBean(
    var meetingTheme: String = "",
    val qrCode: String = ""
)
