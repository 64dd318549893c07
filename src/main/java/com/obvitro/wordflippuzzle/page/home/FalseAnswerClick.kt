/*
 * Handles a tap on the false answer. After a debounce check it grades the current question and
 * raises the win or error dialog, then advances the question index. A correct answer opens the win
 * dialog only while videoCnt is at least 1; otherwise it shows a toast. The index, lastClickTime
 * and dialog flags are caller-owned Compose state that the UI reads.
 */
package com.obvitro.wordflippuzzle.page.home

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.obvitro.wordflippuzzle.bean.questionListQA
import com.obvitro.wordflippuzzle.ext.debouncedClickableLastTime
import com.obvitro.wordflippuzzle.ext.debouncedClickableSetLastTime
import com.obvitro.wordflippuzzle.ext.showToast

/**
 * Same flow as TrueAnswerClick, but a correct answer here means the stored value is "错误".
 */
class FalseAnswerClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val current: Context,
    private val index: MutableIntState,
    private val videoCnt: State<Int>,
    private val isShowWinDialog: MutableState<Boolean>,
    private val isShowErrDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Accepts a tap only at least time ms after the stored click; with time 500 and a stored
        // 1000, a tap at 1400 is ignored.
        if (currentTimeMillis - time >= debouncedClickableLastTime(lastClickTime)) {
            if (questionListQA[index.value].second == "错误") {
                if (videoCnt.value < 1) {
                    showToast(
                        current,
                        "这个游戏今天已经玩的够多了，换我们其他游戏玩玩吧!"
                    )
                } else {
                    isShowWinDialog.value = true
                }
            } else {
                isShowErrDialog.value = true
            }
            // Advances even after a wrong answer or the toast; from the last question it wraps to
            // 0.
            index.intValue++
            if (index.intValue > questionListQA.size - 1) {
                index.intValue = 0
            }
            debouncedClickableSetLastTime(lastClickTime, currentTimeMillis)
        }
    }
}
