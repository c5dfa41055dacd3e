package com.obvetro.supervisor.model.bean

/**
 * A row of publish/getMeetingList.
 */
data class MeetingListBean(
    val uuid: String? = null,
    val meetingTheme: String? = null,
    val publisher: String? = null,
    val qrCode: String? = null
)
