/*
 * Application that stores itself in INSTANCE at start, which getInstance casts back, and builds
 * full attachment addresses.
 */
package com.obvetro.supervisor

import android.app.Application
import e.h.a.l.a.repo.RetrofitFactory
import lib.ext.INSTANCE

/**
 * 应用入口：保存应用实例(供AppContextWrapper等使用)
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
    }

    /**
     * 附件的完整地址：已是完整地址的原样返回，相对路径拼上服务器地址，空值返回""
     */
    fun getFullUrl(path: String?): String = when {
        // One leading slash is dropped from relative paths, so "/a/b.jpg" becomes baseUrl +
        // "a/b.jpg".
        path.isNullOrBlank() -> ""
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> RetrofitFactory.baseUrl + path.removePrefix("/")
    }

    companion object {
        @JvmStatic
        fun getInstance(): App = INSTANCE as App
    }
}
