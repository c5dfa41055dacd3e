/*
 * Holds the server's choices for each search filter. Every missing list defaults to empty, so
 * screens can loop over them without null checks.
 */
package com.obvetro.supervisor.model.bean

/**
 * The choices of the task search screen, one list per filter.
 */
data class TaskSearchList(
    val checkResult: List<Item> = emptyList(),
    val abarbeitungType: List<Item> = emptyList(),
    val levelList: List<Item> = emptyList(),
    val checkTypeList: List<Item> = emptyList()
) {
    data class Item(val name: String = "", val code: String = "")
}
