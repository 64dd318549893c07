package com.obvitro.wordflippuzzle.page.invitefriends

class WithdrawItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // All items share the same (null) content type; the item is still looked up by index.
    override fun invoke(index: Int): Any? {
        // The lookup keeps the bounds check, so a stale index still throws.
        items[index]
        return null
    }
}
