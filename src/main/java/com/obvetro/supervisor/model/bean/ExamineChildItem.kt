package com.obvetro.supervisor.model.bean

import java.io.Serializable

/**
 * A sub-item of a check item with its content; select is local only.
 */
data class ExamineChildItem(
    var name: String = "",
    var content: String? = null,
    val uuid: String = "",
    var select: Boolean = false
) : Serializable
