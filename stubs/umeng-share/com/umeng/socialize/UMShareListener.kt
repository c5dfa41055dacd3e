// Stand-in for the Umeng share SDK (com.umeng.socialize), written from this app's callers: the share and sign-in
// service is not rebuilt; these are the plain types the app implements, on no other package.
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

/** Progress of one share to [SHARE_MEDIA]. */
interface UMShareListener {
    fun onStart(platform: SHARE_MEDIA?)
    fun onResult(platform: SHARE_MEDIA?)
    fun onError(platform: SHARE_MEDIA?, t: Throwable?)
    fun onCancel(platform: SHARE_MEDIA?)
}
