/*
 * Debounced click listener that runs a suspend block.
 */
package app.util

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 防重复点击：[interval]毫秒内的再次点击不响应；[block]在主线程协程中执行
 */
fun View.clickWithTrigger(interval: Long = 600, block: suspend CoroutineScope.(View?) -> Unit) {
    // Captured by the listener, so each call keeps its own timer for its view.
    var lastClick = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= interval) {
            lastClick = now
            // UNDISPATCHED starts the block at once on the click's main thread; GlobalScope means
            // it is not cancelled with the screen.
            GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { block(v) }
        }
    }
}
