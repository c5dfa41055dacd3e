package app.common.util

/**
 * The true case of the sealed flag; it carries no value.
 */
object TrueFlag : BooleanFlagBase<Nothing>(true)
