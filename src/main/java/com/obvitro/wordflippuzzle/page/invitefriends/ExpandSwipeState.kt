/*
 * Callback that marks the given swipe-refresh state as expanded when invoked.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import swipe.SwipeRefreshState

class ExpandSwipeState(private val state: SwipeRefreshState) : () -> Unit {
    override fun invoke() {
        state.setExpanded(true)
    }
}
