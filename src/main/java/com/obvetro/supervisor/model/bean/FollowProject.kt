package com.obvetro.supervisor.model.bean

/**
 * A followed project (project/getFocusProjectList); uuid is the follow record, check is local only.
 */
data class FollowProject(
    val uuid: String = "",
    val projectUuid: String? = null,
    val projectName: String? = null,
    var check: Boolean = false
)
