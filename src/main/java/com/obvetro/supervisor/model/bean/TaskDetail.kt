package com.obvetro.supervisor.model.bean

/**
 * A check task with its attachments and comments (publish/getPublishInfo).
 */
data class TaskDetail(
    val uuid: String? = null,
    val publisherName: String? = null,
    val projectName: String? = null,
    val checkType: String? = null,
    val checkItemSon: String? = null,
    val grade: String? = null,
    val infoNoteText: String? = null,
    val abarbeitungStatus: Int = 0,
    val taskResult: Int = 0,
    val taskResultName: String? = null,
    val abarbeitungPerson: String? = null,
    val allottedTime: String? = null,
    val checkPerson: String? = null,
    val checkTime: String? = null,
    val location: String? = null,
    val taskAttachmentList: List<TaskAttachment>? = null,
    val commentList: List<Comment>? = null
)
