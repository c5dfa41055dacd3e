/*
 * Fixed error codes with display messages; ERROR_OTHER takes the constructor's default message.
 */
package e.h.a.l.a.net

enum class ErrorCode(val code: Int = -1, val msg: String = "网络不给力,请重试") {

    ERROR_NET_WORKER(-10001, "网络连接不可用"),
    ERROR_SYSTEM_CONTENT(-10002, "服务器连接失败"),
    ERROR_JSON(-10003, "网络不给力"),
    ERROR_OTHER(-10004),
    ERROR_LOGINOUT(-99,"登录信息已过期"),
}
