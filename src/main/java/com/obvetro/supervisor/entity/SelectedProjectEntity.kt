package com.obvetro.supervisor.entity

/**
 * A row of the project picker; an empty projectUuid stands for all projects.
 */
data class SelectedProjectEntity(
    val projectUuid: String = "",
    val projectName: String = "",
    var selected: Boolean = false
)
