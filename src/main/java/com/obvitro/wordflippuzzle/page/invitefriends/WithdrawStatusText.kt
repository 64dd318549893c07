/*
 * Shows a withdrawal record's status as a fixed label inside a lazy list item, choosing the text
 * by matching the status string.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.obvitro.wordflippuzzle.bean.RecommendDetailsListResp
import com.obvitro.wordflippuzzle.gg.GlobalConfig

class WithdrawStatusText(private val info: RecommendDetailsListResp.RecommendWithdrawInfo) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A null status becomes -1, which matches no string branch, so a null status and any
        // unlisted status both fall to the pending-review label.
        Text(
            text = when (info.withdrawStatus ?: -1) {
                "NOT_ENOUGH" -> "后台资金不足，请反馈给管理员"
                "ACCEPTED" -> "已受理"
                "PROCESSING" -> "转账中"
                "FINISHED" -> "已完成"
                "CLOSED" -> "已关闭"
                "WAIT_PAY" -> "待付款确认"
                "2" -> "已提交微信"
                else -> "待审核"
            },
            color = GlobalConfig.color_Black,
            fontSize = 14.sp
        )
    }
}
