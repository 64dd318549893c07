package com.obvitro.wordflippuzzle.page.home

import kotlinx.coroutines.CoroutineScope

 suspend fun CoroutineScope.homePage7ReceiveEvent(tags: Array<String>, block: suspend CoroutineScope.(String) -> Unit) {

    // Deliver every String event whose tag matches (or all of them when no tags are given)
    for (bus in E.e.a.N()) {
        // Non-String payloads are skipped; an empty tag array means no filtering at all.
        if (bus.a is String && (tags.isEmpty() || tags.contains(bus.b))) {
            block(this, bus.a as String)
        }
    }
}
