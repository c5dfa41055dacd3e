package com.obvetro.supervisor.model.bean

import java.io.Serializable

/**
 * A project found by its number (project/getProjectInfoById).
 */
data class ProjectSearchResult(
    val projectId: String = "",
    val projectName: String = ""
) : Serializable
