/*
 * Stand-in for Anko commons (org.jetbrains.anko), which no registry serves. Built on the Android
 * SDK (Intent, Toast, DisplayMetrics); only the members the app calls.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity [T] with the pairs as extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** dp to px. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** sp to px. */
@Suppress("DEPRECATION")
fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
