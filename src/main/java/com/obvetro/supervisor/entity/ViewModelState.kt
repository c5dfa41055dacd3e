/*
 * Packs one request event into an object whose slots are all null except the one that happened, so
 * observers test each on* property in turn. Start and Finish are paired by tag, Error adds a code
 * and a message, and LoginOut carries nothing.
 */
package com.obvetro.supervisor.entity

/**
 * One state change of a view model's request: built with the slot that changed, read through the
 * on* properties.
 */
class ViewModelState(
    start: Start? = null,
    finish: Finish? = null,
    error: Error? = null,
    loginOut: LoginOut? = null
) {
    /** The login screen reports a refused login in the error slot under this name. */
    constructor(notifyStateEntity: Error) : this(error = notifyStateEntity)

    val onStart = start
    val onFinish = finish
    val onError = error
    val onLoginOut = loginOut
}

/** A request with this tag started. */
data class Start(val tag: String)

/** A request with this tag finished. */
data class Finish(val tag: String)

/** A request with this tag failed with code and the message to show. */
data class Error(val tag: String, val code: Int, val msg: String)

/** The login has expired. */
class LoginOut
