package com.obvitro.wordflippuzzle.page.home

import androidx.lifecycle.LifecycleOwner
import com.drake.channel.receiveEvent
import kotlinx.coroutines.CoroutineScope

/**
 * The tags go into receiveEvent's vararg. The event's coroutine scope becomes the block's
 * receiver.
 */
fun LifecycleOwner.receiveStringEvent(tags: Array<String>, block: suspend CoroutineScope.(String) -> Unit) {

    // Deliver every String event whose tag matches (or all of them when no tags are given)
    receiveEvent<String>(*tags) { event ->
        // Non-String payloads are skipped; an empty tag array means no filtering at all.
        block(this, event)
    }
}
