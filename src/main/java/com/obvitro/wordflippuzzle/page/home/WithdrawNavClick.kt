/*
 * Debounced click handler that navigates to the withDraw route, dropping taps that arrive within
 * time ms of the last accepted one.
 */
package com.obvitro.wordflippuzzle.page.home

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.ext.debouncedClickableLastTime
import com.obvitro.wordflippuzzle.ext.debouncedClickableSetLastTime

class WithdrawNavClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val mNavController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= debouncedClickableLastTime(lastClickTime)) {
            mNavController.navigate("withDraw")
            // Only accepted taps update lastClickTime, after the navigation call.
            debouncedClickableSetLastTime(lastClickTime, currentTimeMillis)
        }
    }
}
