/*
 * A composable invoked with no arguments that emits nothing, exposed as one shared instance.
 */
package unnamed

import androidx.compose.runtime.Composable

class MakeMoneyStrategyEmptyLambda {
    companion object {
        val instance = MakeMoneyStrategyEmptyLambda()
    }

    @Composable
    operator fun invoke() {
    }

}
