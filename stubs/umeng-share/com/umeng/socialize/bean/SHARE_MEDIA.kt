// Stand-in for the Umeng share SDK (com.umeng.socialize), written from this app's callers: the share and sign-in
// service is not rebuilt; these are the plain types the app implements, on no other package.
package com.umeng.socialize.bean

/** The social platform a share or sign-in callback is about. */
enum class SHARE_MEDIA
