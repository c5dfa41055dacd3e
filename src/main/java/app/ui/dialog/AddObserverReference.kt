/*
 * Wraps a Lifecycle as a plain one-argument function, so invoking it with an observer registers
 * that observer.
 */
package app.ui.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

// Function reference to Lifecycle.addObserver
internal class AddObserverReference(private val lifecycle: Lifecycle) :
    (LifecycleObserver) -> Unit {
    override fun invoke(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }
}
