/*
 * Grades a tap on the true answer, which is correct when the current question's stored value
 * equals the literal checked below. After a debounce check, a correct answer opens the win dialog
 * if videoCnt is at least 1 and shows a toast otherwise; a wrong one opens the error dialog.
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

class TrueAnswerClick(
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
        if (currentTimeMillis - time >= debouncedClickableLastTime(lastClickTime)) {
            // questionListQA must be non-empty with index in range, or this lookup throws.
            if (questionListQA[index.value].second == "正确") {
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
            // With 10 questions, index 9 becomes 10 and wraps to 0.
            index.intValue++
            if (index.intValue > questionListQA.size - 1) {
                index.intValue = 0
            }
            // Saved only for accepted taps, so ignored taps do not push the window back.
            debouncedClickableSetLastTime(lastClickTime, currentTimeMillis)
        }
    }
}
