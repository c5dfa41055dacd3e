/*
 * Stand-in for Matisse (com.zhihu.matisse): where a camera shot goes. [authority] names the app's
 * androidx FileProvider; a public shot is also announced to the media scanner (so galleries show it).
 */
package com.zhihu.matisse.internal.entity

class CaptureStrategy(val isPublic: Boolean, val authority: String)
