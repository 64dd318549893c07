/*
 * Navigates to the makeMoneyStrategy route on an accepted click, throttled in the same way as the
 * other handlers here. EarnGuideClick exposes it as a () -> Unit for the earn-guide entry.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController

private class MakeMoneyStrategyClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = (System.currentTimeMillis())
        // Ignore clicks that come within `time` ms of the last accepted one
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            navController.navigate(("makeMoneyStrategy"))
            // The time is recorded after navigate, so a second tap within time ms cannot push the
            // route twice.
            lastClickTime.longValue = (currentTimeMillis)
        }
    }
}

// 邀请页的“赚钱攻略”入口
internal fun EarnGuideClick(clickDelay: Int, clickState: MutableLongState, navController: NavHostController): () -> Unit =
    MakeMoneyStrategyClick(clickDelay, clickState, navController)
