package com.obvetro.supervisor.model.bean

/**
 * The server's answer to every request: code 1 is success, -99 an expired login, anything else an
 * error whose msg is shown; result carries the payload.
 */
data class ResponseJson<T>(
    val code: Int = 0,
    val msg: String = "",
    val result: T? = null
)
