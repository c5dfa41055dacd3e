// Stand-in for the Umeng share SDK (com.umeng.socialize), written from this app's callers: the share and sign-in
// service is not rebuilt; these are the plain types the app implements, on no other package.
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

/** Progress of one sign-in with [SHARE_MEDIA]; [action] tells which step, [data] holds what the platform returned. */
interface UMAuthListener {
    fun onStart(platform: SHARE_MEDIA?)
    fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?)
    fun onCancel(platform: SHARE_MEDIA?, action: Int)
    fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?)
}
