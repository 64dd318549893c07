/*
 * Debounced dismiss handler for the reward dialog: onDismiss runs only once time milliseconds have
 * passed since the last accepted click, which is then stored.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.runtime.MutableLongState
import com.obvitro.wordflippuzzle.ext.debouncedLastClickTime
import com.obvitro.wordflippuzzle.ext.setDebouncedLastClickTime

class RewardGoldCoinDialogDismissClick(
    // 防抖时间（毫秒）
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        val currentTime = System.currentTimeMillis()
        // 检查是否在防抖时间内
        if (currentTime - time >= lastClickTime.debouncedLastClickTime()) {
            // Handlers given the same MutableLongState share one window, so a click accepted here
            // also blocks the other handlers for time milliseconds.
            onDismiss.invoke()
            // 更新最后一次点击时间
            lastClickTime.setDebouncedLastClickTime(currentTime)
        }
    }
}
