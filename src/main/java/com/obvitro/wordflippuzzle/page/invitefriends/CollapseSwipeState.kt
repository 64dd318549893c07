/*
 * Callback that marks the given swipe-refresh state as collapsed when invoked.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import swipe.SwipeRefreshState

class CollapseSwipeState(private val state: SwipeRefreshState) : () -> Unit {
    override fun invoke() {
        state.setCollapsed(true)
    }
}
