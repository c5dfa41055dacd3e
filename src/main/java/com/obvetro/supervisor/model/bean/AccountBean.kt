package com.obvetro.supervisor.model.bean

/**
 * Result of open/login.
 */
data class AccountBean(
    val token: String = "",
    val accountUuid: String = "",
    val headImgUrl: String = "",
    val name: String = "",
    val projectSize: Int = 0
) {
    /**
     * A user in no project yet is led to join one first.
     */
    fun needGuide(): Boolean = projectSize == 0
}
