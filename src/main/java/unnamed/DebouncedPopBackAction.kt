/*
 * Pops the back stack at most once per second, and only accepted clicks update the stored time.
 * For example, with a last time of 5000 ms, a click at 5999 is ignored and one at 6000 pops.
 */
package unnamed

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController

class DebouncedPopBackAction(val lastClickTime: MutableLongState,
                             val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Ignore clicks within one second of the last handled one
        if(now - 1000 >= lastClickTime.longValue) {
            navController.popBackStack()
            lastClickTime.longValue = now
        }
    }
}
