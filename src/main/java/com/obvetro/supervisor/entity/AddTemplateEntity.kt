package com.obvetro.supervisor.entity

/**
 * An editable row of a template or check-item list; the fixed rows are not removable.
 */
data class AddTemplateEntity(
    var title: String = "",
    val removable: Boolean = true
)
