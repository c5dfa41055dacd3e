package app.base

import android.content.Context
import android.content.ContextWrapper
import lib.ext.INSTANCE

/**
 * app context
 */
object AppContextWrapper : ContextWrapper(INSTANCE) {

    /** This application context, under the names callers use. */
    val instance: Context get() = this

    val context: Context get() = this

    @JvmName("instanceContext")
    fun getInstance(): Context = this
}
