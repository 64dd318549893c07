/*
 * Computes an item key from the index and the item at that index.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

class WithdrawItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
