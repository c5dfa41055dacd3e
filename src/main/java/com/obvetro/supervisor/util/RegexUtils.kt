/*
 * Wraps Kotlin Regex for whole-string matching that also accepts null input.
 */
package com.obvetro.supervisor.util

object RegexUtils {

    /**
     * [input]是否整体匹配[regex]，null不匹配
     */
    fun matches(regex: String, input: CharSequence?): Boolean = input != null && Regex(regex).matches(input)
}
