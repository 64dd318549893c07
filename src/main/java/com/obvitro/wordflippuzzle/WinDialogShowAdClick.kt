/*
 * Debounced ad button handler for the win dialog: a click outside the debounce window shows the ad
 * only if canClickBt allows it, and it records the click time either way.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvitro.wordflippuzzle.ext.debouncedLastClickTime
import com.obvitro.wordflippuzzle.ext.setDebouncedLastClickTime

class WinDialogShowAdClick(
    // 防抖时间（毫秒）
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onClickShowAd: () -> Unit,
    private val canClickBt: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        val currentTime = System.currentTimeMillis()
        // 检查是否在防抖时间内
        if (currentTime - time >= lastClickTime.debouncedLastClickTime()) {
            // A click that canClickBt blocks still updates the stored time, so it also starts a
            // new debounce window.
            if (canClickBt.isWinDialogCanClickBt()) {
                onClickShowAd.invoke()
            }
            // 更新最后一次点击时间
            lastClickTime.setDebouncedLastClickTime(currentTime)
        }
    }
}
