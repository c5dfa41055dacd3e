package com.obvetro.supervisor.entity

/**
 * A toolbar action: text, an icon, or both.
 */
data class ToolBarMenu(
    val id: Int,
    val title: String? = null,
    val icon: Int? = null
)
