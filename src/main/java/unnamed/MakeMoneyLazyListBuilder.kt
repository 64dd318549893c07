/*
 * Fills a lazy list with a single item, which the shared MakeMoneyRulesItem instance renders in
 * that item's scope.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListScope

class MakeMoneyLazyListBuilder : Function1<LazyListScope, Unit> {
    companion object {
        val instance = MakeMoneyLazyListBuilder()
    }

    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            MakeMoneyRulesItem.instance(this)
        }
    }

}
