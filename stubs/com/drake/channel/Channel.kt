// Stand-in for drake Channel: events with an optional tag, sent to every receiver of their type
// and delivered on the main thread until the receiver's owner is destroyed.
package com.drake.channel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@PublishedApi
internal class ChannelEvent(val event: Any, val tag: String?)

@PublishedApi
internal val bus = MutableSharedFlow<ChannelEvent>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

fun sendEvent(event: Any, tag: String? = null) {
    bus.tryEmit(ChannelEvent(event, tag))
}

/** Receives each event of type [T] whose tag is among [tags] (any tag when none are given). */
inline fun <reified T> LifecycleOwner.receiveEvent(
    vararg tags: String?,
    noinline block: suspend CoroutineScope.(event: T) -> Unit
): Job = lifecycleScope.launch(Dispatchers.Main.immediate) {
    bus.collect {
        if (it.event is T && (tags.isEmpty() || it.tag in tags)) block(it.event)
    }
}
