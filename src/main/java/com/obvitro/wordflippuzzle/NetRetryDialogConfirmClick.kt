/*
 * Debounced confirm handler for the retry dialog that runs the confirm action, then the dismiss
 * action, and then records the click time.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.runtime.MutableLongState
import com.obvitro.wordflippuzzle.ext.debouncedLastClickTime
import com.obvitro.wordflippuzzle.ext.setDebouncedLastClickTime

class NetRetryDialogConfirmClick(
    // 防抖时间（毫秒）
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        val currentTime = System.currentTimeMillis()
        // 检查是否在防抖时间内
        if (currentTime - time >= lastClickTime.debouncedLastClickTime()) {
            // Confirm runs first, so its action starts before the dialog closes. If it throws, the
            // dismiss call and the timestamp update are both skipped.
            onConfirm.invoke()
            onDismiss.invoke()
            // 更新最后一次点击时间
            lastClickTime.setDebouncedLastClickTime(currentTime)
        }
    }
}
