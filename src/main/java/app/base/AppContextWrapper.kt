package app.base

import android.content.ContextWrapper
import lib.ext.INSTANCE

/**
 * app context
 */
object AppContextWrapper : ContextWrapper(INSTANCE)
