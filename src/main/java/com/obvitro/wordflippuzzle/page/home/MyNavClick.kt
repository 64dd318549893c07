/*
 * Debounced click handler that opens the my route on the NavHostController; taps within time ms of
 * the last accepted one do nothing.
 */
package com.obvitro.wordflippuzzle.page.home

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.ext.debouncedClickableLastTime
import com.obvitro.wordflippuzzle.ext.debouncedClickableSetLastTime

class MyNavClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val mNavController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= debouncedClickableLastTime(lastClickTime)) {
            mNavController.navigate("my")
            // The timestamp is stored after navigating and only for accepted taps.
            debouncedClickableSetLastTime(lastClickTime, currentTimeMillis)
        }
    }
}
