// Stand-in for the Umeng share SDK (com.umeng.socialize), written from this app's callers: the share and sign-in
// service is not rebuilt; these are the plain types the app implements, on no other package.
package com.umeng.socialize.media

/** Something shared: its URL, the URL's extra parameters and its bytes. */
interface UMediaObject {
    fun isUrlMedia(): Boolean
    fun toUrl(): String?
    fun toUrlExtraParams(): Map<String, Any>
    fun toByte(): ByteArray?

    enum class MediaType { IMAGE, WEBPAGE }
}
