// Stand-in for swipe.SwipeRefreshState: whether a swipe header is expanded or collapsed.
package swipe

class SwipeRefreshState {
    private var expanded = false

    val isExpanded get() = expanded

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun setCollapsed(collapsed: Boolean) {
        expanded = !collapsed
    }
}
