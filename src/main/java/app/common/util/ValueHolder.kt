package app.common.util

/**
 * The case that carries a value of type T.
 */
class ValueHolder<T>(val value: T) : BooleanFlagBase<T>(false) {
    /** The same value, under the name some callers read. */
    val data get() = value
}
