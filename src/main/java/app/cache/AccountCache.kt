package app.cache

import android.annotation.SuppressLint
import android.content.Context
import app.base.AppContext
import app.common.util.PreferenceProperty
import app.util.MoShiUtils
import com.obvetro.supervisor.model.bean.MyInfo
import lib.util.AppUtils

@SuppressLint("StaticFieldLeak")
object AccountCache {
    var accountUuid by PreferenceProperty(AppContext, "", "", AppUtils.classNameKey(AccountCache::class))
    var token by PreferenceProperty(AppContext, "", "", AppUtils.classNameKey(AccountCache::class))

    var lastLoginAccount by PreferenceProperty(AppContext, "", "", AppUtils.classNameKey(AccountCache::class))

    /**
     * 加载上一次的登录账号缓存
     */
    fun getLoginUser(): MyInfo? {
        val sp = AppContext.getSharedPreferences("AccountBean", Context.MODE_PRIVATE)
        // This file is separate from the token and accountUuid properties, so clearing one does
        // not clear the other.
        val json = sp.getString("loginUserBean", "") ?: ""
        return when {
            // A missing or blank value yields null rather than a parse attempt.
            json.isNotBlank() -> MoShiUtils.adapter(MyInfo::class.java).fromJson(json)
            else -> null
        }
    }

    /**
     * 把用户数据缓存本地
     */
    fun saveLoginUser(accountBean: MyInfo?) {
        // Saving null stores an empty string, so getLoginUser returns null afterwards.
        val jsonStr = if (accountBean == null) "" else MoShiUtils.adapter(MyInfo::class.java).toJson(accountBean) ?: ""
        val sp = AppContext.getSharedPreferences("AccountBean", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("loginUserBean", jsonStr)
        editor.apply()
    }

    /** The cached user and the properties above under the names other callers use. */
    val loginUser: MyInfo?
        @JvmName("loginUserOf") get() = getLoginUser()

    fun getAccountUuid2() = accountUuid

    fun getLastLoginAccount2() = lastLoginAccount

    @JvmName("tokenOf")
    fun getToken() = token

    /**
     * AccountCache with Java-style accessors; also named app.cache.CurrentUser and
     * com.obvetro.supervisor.local.cache.UserManager.
     */
    object CurrentUser {
        val instance get() = this

        /** The user handed out last, with the cached JSON it was read from. */
        private var kept: Pair<String, MyInfo?>? = null

        /**
         * Hands out the same user while the cached JSON is unchanged, so what a screen sets on it
         * (the push switch) lasts; a new save is read afresh.
         */
        fun getLoginUser(): MyInfo? {
            val json = AppContext.getSharedPreferences("AccountBean", Context.MODE_PRIVATE)
                .getString("loginUserBean", "") ?: ""
            kept?.let { if (it.first == json) return it.second }
            return AccountCache.getLoginUser().also { kept = json to it }
        }

        fun getMyInfo() = getLoginUser()

        fun saveLoginUser(user: MyInfo?) = AccountCache.saveLoginUser(user)

        fun getAccountUuid() = accountUuid

        fun setAccountUuid(uuid: String) {
            accountUuid = uuid
        }

        fun setToken(value: String) {
            token = value
        }

        fun getLastLoginAccount() = lastLoginAccount
    }
}
