package com.obvetro.supervisor.model.bean

/**
 * A file attached to a task, a comment or meeting minutes. fileType: 1 image, 2 video, 3 voice.
 */
data class TaskAttachment(
    val uuid: String? = null,
    val fileType: Int = 0,
    val fileUrl: String? = null,
    val voiceLength: String? = null
)

/**
 * A comment's attachments have the same shape.
 */
typealias CommentAttachment = TaskAttachment
