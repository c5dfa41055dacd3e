/*
 * A single-method callback that receives an Activity and can be written as a lambda.
 */
package app.ui

import android.app.Activity

fun interface ActivityConsumer {
    fun accept(activity: Activity)
}
