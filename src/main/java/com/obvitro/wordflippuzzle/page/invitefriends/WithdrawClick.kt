/*
 * Handles a withdraw press behind the same time-based debounce. It checks that an option is
 * selected, that the option has withdrawals left and that the balance covers its amount. The first
 * check that fails shows a toast; if all pass, appVM is asked to withdraw that amount.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import com.obvitro.wordflippuzzle.bean.WithDrawManagerResp
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import java.math.BigDecimal

class WithdrawClick(
     private val time : Int,
    private val lastClickTime: MutableLongState,
    private val current: Context,
    private val manangerList: State<List<WithDrawManagerResp.WithDrawManager>>,
    private val realBalance: State<BigDecimal>,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - time >= lastClickTime.longValue) {
            // Only the first selected entry is read, here and in the checks below.
            if (manangerList.value.any { it.isSelected }) {
                // A count of zero or less blocks the withdrawal.
                if (manangerList.value.first { it.isSelected }.withdrawCnt < 1) {
                    Toast.makeText(current, "今日提现次数已用尽,明天再来吧", Toast.LENGTH_SHORT).show()
                } else {
                    // With no amount set on the selected entry, the minimum is compared instead.
                    if (realBalance.value.toDouble() < (manangerList.value.first { it.isSelected }.withdrawAmount
                            ?: GlobalConfig.MinWithDrawMoney)
                    ) {
                        Toast.makeText(current, "可提现金额不足", Toast.LENGTH_SHORT).show()
                    } else {
                        // A missing amount is withdrawn as the minimum, the 0.3 compared above.
                        appVM.recommendWithdraw(current,manangerList.value.first { it.isSelected }.withdrawAmount ?: GlobalConfig.MinWithDrawMoney)
                    }
                }
            } else {
                Toast.makeText(current, "请先选择提现额度", Toast.LENGTH_SHORT).show()
            }
            // This is set after any press that passes the gate, including rejected ones, so a
            // toast also starts the cooldown.
            lastClickTime.longValue = currentTime
        }
    }
}
