/*
 * Navigates to the friendsBalanceWithdraw route when clicked. Clicks are throttled by a last-click
 * timestamp held in a MutableLongState that the caller supplies.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController

internal class FriendsBalanceWithdrawClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = (System.currentTimeMillis())
        // Ignore clicks that come within `time` ms of the last accepted one
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            navController.navigate(("friendsBalanceWithdraw"))
            // Only accepted clicks move the timestamp. With time 500 and a stored 1000, a click at
            // 1400 is dropped and a click at 1500 passes.
            lastClickTime.longValue = (currentTimeMillis)
        }
    }
}
