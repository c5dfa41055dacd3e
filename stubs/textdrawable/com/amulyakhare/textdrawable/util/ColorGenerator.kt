/*
 * Stand-in for TextDrawable's ColorGenerator (com.amulyakhare.textdrawable.util), which no registry
 * serves. Plain Kotlin over a fixed palette; only the members the app calls.
 */
package com.amulyakhare.textdrawable.util

/** Picks a colour for a key: the same key always gets the same colour. */
class ColorGenerator private constructor(private val colors: List<Int>) {

    /**
     * A null key gets the first colour; the library's getColor throws on null.
     */
    fun getColor(key: Any?): Int = colors[(key?.hashCode() ?: 0).mod(colors.size)]

    companion object {
        /** Darker material shades, readable under white letters. */
        @JvmField
        val MATERIAL = ColorGenerator(
            listOf(
                0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
                0xFF00897B, 0xFF43A047, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A
            ).map { it.toInt() }
        )
    }
}
