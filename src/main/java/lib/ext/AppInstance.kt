package lib.ext

import android.app.Application

/**
 * The running application. The Application sets it in onCreate (a test sets it itself) before
 * app.base.AppContextWrapper is first used.
 */
lateinit var INSTANCE: Application
