package com.obvetro.supervisor.entity

/**
 * A choice of the task search screen. type: 0 result, 1 rectification status, 2 grade, 3 check type.
 */
data class ExamineSearchEntity(
    val name: String,
    val key: String,
    var select: Boolean,
    val type: Int
)
