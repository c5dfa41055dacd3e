package app.ui.followproject

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.util.clickWithTrigger
import kotlinx.coroutines.CoroutineScope

/** Observes the values while [owner] is active. */
internal fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner) { block(it) }

/** A click that ignores repeats (see [clickWithTrigger]). */
internal fun View.onSingleClick(block: suspend CoroutineScope.(View?) -> Unit) = clickWithTrigger(block = block)
