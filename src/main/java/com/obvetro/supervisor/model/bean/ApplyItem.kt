package com.obvetro.supervisor.model.bean

/**
 * A request to join a project. applySource: 1 QR code, else project id; status: 0 pending,
 * 1 agreed, 2 refused.
 */
data class ApplyItem(
    val uuid: String = "",
    val name: String = "",
    val headImgUrl: String = "",
    val applySource: Int = 0,
    val status: Int = 0
)
