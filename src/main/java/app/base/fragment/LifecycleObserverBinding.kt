/*
 * Adds each observer passed to invoke onto the Lifecycle captured at construction.
 */
package app.base.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * 将观察者添加到[Lifecycle]
 */
class LifecycleObserverBinding(private val receiver: Lifecycle) {
    operator fun invoke(observer: LifecycleObserver) {
        receiver.addObserver(observer)
    }
}
