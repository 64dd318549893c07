/*
 * Pops the navigation back stack on click, using the same time-window throttle as the other
 * handlers.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController

private class PopBackStackClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = (System.currentTimeMillis())
        // Ignore clicks that come within `time` ms of the last accepted one
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            // The throttle keeps a quick double tap from popping two destinations off the stack.
            navController.popBackStack()
            lastClickTime.longValue = (currentTimeMillis)
        }
    }
}
