/*
 * Pops the back stack on a press, but ignores presses within time milliseconds of the last
 * accepted one.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController

class BackClick(
    private val time :Int,
    private val lastClickTime: MutableLongState,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With time 500 and last 1000, a press at 1400 is dropped and one at 1500 pops.
        if (currentTime - time >= lastClickTime.longValue) {
            navController.popBackStack()
            lastClickTime.longValue = currentTime
        }
    }
}
