/*
 * Drives the win dialog's countdown. Over 6000 ms it ticks about once a second and lowers the
 * shared count by one on each tick; when it finishes, it sets the count to 0 and notifies the load
 * state.
 */
package com.obvitro.wordflippuzzle

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class WinDialogCountDownTimer(
    private val countDownTime: MutableState<Int>,
    private val lastLoadState: State<Boolean>,
) : CountDownTimer(6000, 1000) {
    /**
     * The count falls by one per tick and is not derived from millisUntilFinished, so its value
     * depends on where it started and on how many ticks arrive.
     */
    override fun onTick(millisUntilFinished: Long) {
        // 每过一秒的回调，倒计时减一
        countDownTime.setWinDialogCountDown(countDownTime.getWinDialogCountDown() - 1)
    }

    override fun onFinish() {
        // 倒计时结束的回调
        countDownTime.setWinDialogCountDown(0)
        lastLoadState.onWinDialogCountdownFinished()
    }
}
