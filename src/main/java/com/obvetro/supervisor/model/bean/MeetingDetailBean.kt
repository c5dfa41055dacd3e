package com.obvetro.supervisor.model.bean

/**
 * A meeting (publish/getPublishMeetingInfo) with its attendees, minutes photos and comments.
 */
data class MeetingDetailBean(
    val uuid: String? = null,
    val projectName: String? = null,
    val meetingTheme: String? = null,
    val meetingStartTime: String? = null,
    val meetingDuration: String? = null,
    val remark: String? = null,
    val attendeeList: List<MemberListItem>? = null,
    val meetingImageList: List<TaskAttachment>? = null,
    val commentList: List<Comment>? = null
)
