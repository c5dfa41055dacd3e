package com.obvetro.supervisor.model.bean

/**
 * The logged-in user (my/getAccountInfo, cached as JSON by AccountCache) or a user found by phone.
 * pushSwitch: 1 on, 0 off.
 */
data class MyInfo(
    val headImgUrl: String = "",
    val mobile: String = "",
    val name: String = "",
    val uuid: String = "",
    val projectSize: Int = 0,
    var pushSwitch: Int = 1
) {
    /** Login builds the cached user under this name for uuid. */
    constructor(headImgUrl: String, name: String, accountUuid: String) :
            this(headImgUrl = headImgUrl, name = name, uuid = accountUuid)
}
