package com.obvetro.supervisor.model.bean

/**
 * A position that can be given to a project member.
 */
data class JobItem(val name: String = "")
