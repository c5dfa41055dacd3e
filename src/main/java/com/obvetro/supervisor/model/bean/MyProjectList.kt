package com.obvetro.supervisor.model.bean

/**
 * A project of the user (project/getProjectList), also cached as the checked project.
 * type: 0 quality, 1 safety; select is local only.
 */
data class MyProjectList(
    val projectId: String = "",
    var projectName: String = "",
    var projectUuid: String = "",
    val type: Int = 0,
    var select: Boolean = false
)
