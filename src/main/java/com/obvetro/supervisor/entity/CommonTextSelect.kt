package com.obvetro.supervisor.entity

/**
 * A selectable row showing name for its data.
 */
data class CommonTextSelect<T>(
    val name: String,
    val data: T,
    var select: Boolean = false
)
