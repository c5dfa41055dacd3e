/*
 * Keeps app-wide flags and small values as preference-backed properties, each built with the same
 * AppUtils.classNameKey(AppSettings::class) argument. Logged-off accounts live in one string that
 * addLogoffAccount appends to and hasLogoffAccount splits.
 */
package app.cache

import android.annotation.SuppressLint
import app.base.AppContext
import app.common.util.PreferenceProperty
import lib.util.AppUtils

@SuppressLint("StaticFieldLeak")
object AppSettings {
    var privacyOk: Boolean by PreferenceProperty(AppContext, "", false, AppUtils.classNameKey(AppSettings::class))
    var firstStartApp by PreferenceProperty(AppContext, "", true, AppUtils.classNameKey(AppSettings::class))
    var applyPermission by PreferenceProperty(AppContext, "", false, AppUtils.classNameKey(AppSettings::class))
    var cid by PreferenceProperty(AppContext, "", "", AppUtils.classNameKey(AppSettings::class))

    fun setApplyPermission() {
        applyPermission = true
    }

    /** Properties above under the names other callers use. */
    val clientId get() = cid

    @JvmName("firstStartAppOf")
    fun getFirstStartApp() = firstStartApp

    @JvmName("firstStartAppTo")
    fun setFirstStartApp(first: Boolean) {
        firstStartApp = first
    }

    // 以逗号分隔的已注销账号
    private var logoffAccounts by PreferenceProperty(AppContext, "", "", AppUtils.classNameKey(AppSettings::class))
    fun addLogoffAccount(account: String) {
        // Every account gets a trailing comma, so adding "a" then "b" stores "a,b,"; adding the
        // same account twice stores it twice.
        logoffAccounts = "$logoffAccounts$account,"
    }

    fun hasLogoffAccount(account: String): Boolean {
        // Splitting "a,b," gives ["a","b",""], so only exact matches count, and an empty account
        // always matches through that last empty piece.
        return logoffAccounts.split(",").indexOf(account) > -1
    }


}
