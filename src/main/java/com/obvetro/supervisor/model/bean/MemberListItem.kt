package com.obvetro.supervisor.model.bean

import java.io.Serializable

/**
 * A project member. uuid is the membership record, accountUuid the user; type: 0 manager,
 * 1 temporary manager, 2 member. showDelIcon and select are local only.
 */
data class MemberListItem(
    val accountUuid: String = "",
    val headImgUrl: String = "",
    val mobile: String = "",
    val name: String = "",
    val positionName: String = "",
    val uuid: String = "",
    val type: Int = 2,
    var showDelIcon: Boolean = true,
    var select: Boolean = false
) : Serializable
