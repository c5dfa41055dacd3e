package app.common.util

/**
 * Description: 布尔值标记基类
 */
sealed class BooleanFlagBase<out T>(flag: Boolean)
