package com.obvetro.supervisor.model.bean

import java.io.Serializable

/**
 * A check type or check item of a project; select is local only.
 */
data class ExamineItem(
    var name: String = "",
    val uuid: String = "",
    var select: Boolean = false
) : Serializable
