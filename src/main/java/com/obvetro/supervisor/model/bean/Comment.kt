package com.obvetro.supervisor.model.bean

/**
 * A comment on a task or meeting. type: 1 plain, 2 checker, 3 rectifier; player is local only
 * (its voice is playing).
 */
data class Comment(
    val headImgUrl: String? = null,
    val commentator: String? = null,
    val type: Int? = null,
    val publishTime: String? = null,
    val contentText: String? = null,
    val commentAttachmentList: List<CommentAttachment>? = null,
    var player: Boolean = false
)
