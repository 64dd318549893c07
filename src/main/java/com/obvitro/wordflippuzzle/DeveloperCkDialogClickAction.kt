package com.obvitro.wordflippuzzle

import androidx.compose.runtime.MutableLongState

/**
 * Click guard that runs onDismiss only when at least time ms have passed since the last accepted
 * click.
 */
class DeveloperCkDialogClickAction(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Only react when at least [time] ms have passed since the last accepted click
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            onDismiss.invoke()
            // The timestamp moves only on an accepted click, so ignored clicks never extend the
            // wait.
            lastClickTime.longValue = currentTimeMillis
        }
    }
}
