/*
 * Adapts an untyped span function to the grid's span callback by passing the index and its item;
 * any result that is not a GridItemSpan makes the cast throw.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class WithdrawItemSpan(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> Any?,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, index, items[index]) as GridItemSpan
    }
}
