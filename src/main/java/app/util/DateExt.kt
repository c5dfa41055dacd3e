package app.util

import java.util.Date

/**
 * 按[pattern]格式化日期
 */
fun Date.format(pattern: String): String = DateUtils.format(this, pattern)

/**
 * 按[pattern]解析日期，失败返回null
 */
fun String?.parseDate(pattern: String): Date? = DateUtils.parse(this, pattern)
