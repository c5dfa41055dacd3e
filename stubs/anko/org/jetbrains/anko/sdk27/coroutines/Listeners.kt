/*
 * Stand-in for Anko sdk27-coroutines (org.jetbrains.anko.sdk27.coroutines), which no registry
 * serves. Built on the Android SDK's view listeners and kotlinx.coroutines: each handler runs in a
 * coroutine started in [context] (the main thread by default). Only the members the app calls.
 */
@file:OptIn(DelicateCoroutinesApi::class)

package org.jetbrains.anko.sdk27.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

/** The long click returns [returnValue] (false lets a click follow). */
fun View.onLongClick(
    context: CoroutineContext = Dispatchers.Main,
    returnValue: Boolean = false,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnLongClickListener { v ->
        GlobalScope.launch(context) { handler(v) }
        returnValue
    }
}

/** `textChangedListener { afterTextChanged { editable -> } }` */
fun TextView.textChangedListener(
    context: CoroutineContext = Dispatchers.Main,
    init: TextChangedListener.() -> Unit
) {
    addTextChangedListener(TextChangedListener(context).apply(init))
}

/** A TextWatcher whose handlers are set with [afterTextChanged]. */
class TextChangedListener(private val context: CoroutineContext) : TextWatcher {
    private var afterTextChangedHandler: (suspend CoroutineScope.(Editable?) -> Unit)? = null

    fun afterTextChanged(listener: suspend CoroutineScope.(Editable?) -> Unit) {
        afterTextChangedHandler = listener
    }

    /**
     * Only afterTextChanged can take a handler here; Anko's TextChangedListener also lets
     * beforeTextChanged and onTextChanged run handlers, which this stub drops.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val handler = afterTextChangedHandler ?: return
        GlobalScope.launch(context) { handler(s) }
    }
}
