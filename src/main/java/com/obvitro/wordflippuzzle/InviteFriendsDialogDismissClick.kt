/*
 * Debounced dismiss handler: a click runs onDismiss only when at least time milliseconds have
 * passed since the stored last click, and only accepted clicks move that stored time forward.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.runtime.MutableLongState
import com.obvitro.wordflippuzzle.ext.debouncedLastClickTime
import com.obvitro.wordflippuzzle.ext.setDebouncedLastClickTime

class InviteFriendsDialogDismissClick(
    // 防抖时间（毫秒）
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With time 500 and a stored value of 10000, a click at 10300 is dropped and a click at
        // 10500 passes.
        if (currentTime - time >= lastClickTime.debouncedLastClickTime()) {
            onDismiss.invoke()
            lastClickTime.setDebouncedLastClickTime(currentTime)
        }
    }
}
