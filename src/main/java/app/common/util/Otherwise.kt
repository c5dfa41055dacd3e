package app.common.util

/**
 * The case that carries no value: the "otherwise" branch of a check.
 */
object Otherwise : BooleanFlagBase<Nothing>(true)
