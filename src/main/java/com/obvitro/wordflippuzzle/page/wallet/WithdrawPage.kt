/*
 * Renders the gold withdrawal page from appVM state: balance, its cash value, a grid of withdrawal
 * amounts and a button that submits the selected one. Balance and amount list are fetched again on
 * every resume and after a result dialog closes. appVM.wxDrawResult picks the dialog to show;
 * closing it resets the result through initWxDrawResult, without which the dialog would be
 * composed again on the next pass.
 */
package com.obvitro.wordflippuzzle.page.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.WxDrawFailDialog
import com.obvitro.wordflippuzzle.WxDrawSuccessDialog
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageHead
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.ext.debouncedClickable
import com.obvitro.wordflippuzzle.ext.showToast
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.page.invitefriends.WithdrawGridBuilder
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Describe:金币提现页
 *
 */
@Composable
fun WithdrawPage(mNavController: NavHostController) {
    val mContext = LocalContext.current
    val userGolds by appVM.userGolds.collectAsState()
    // Kept as a State object so it can be handed to WithdrawGridBuilder; the click handler reads
    // .value at tap time.
    val wxDrawManagerList = appVM.wxDrawManagerListResult.collectAsState()
    val wxDrawResult by appVM.wxDrawResult.collectAsState()

    // 每次回到页面刷新余额和提现额度
    DisposableEffectWithLifecycle(onResume = {
        appVM.getUserGold(mContext)
        appVM.getWxDrawManagerList(mContext)
    })

    // 10000 金币 = 1 元, 两位小数
    val realMoney = remember { mutableStateOf(BigDecimal.ZERO) }
    // Runs again whenever userGolds changes; setScale keeps two decimals with ties going to the
    // even neighbour, e.g. 0.12345 becomes 0.12.
    LaunchedEffect(key1 = userGolds) {
        realMoney.value = BigDecimal(userGolds / GlobalConfig.Gold_Coin_Scale).setScale(2, RoundingMode.HALF_EVEN)
    }

    // 提现结果弹窗: 1 成功, 2 失败; 关闭后复位并刷新数据
    when (wxDrawResult.first) {
        // Values other than 1 and 2, such as the reset state, show no dialog; second is handed to
        // the dialog as its content.
        1 -> WxDrawSuccessDialog(wxDrawResult.second) {
            // The reset runs first so the dialog leaves on the next recomposition; the two reloads
            // then bring balance and amounts up to date.
            appVM.initWxDrawResult()
            appVM.getUserGold(mContext)
            appVM.getWxDrawManagerList(mContext)
        }

        2 -> WxDrawFailDialog(wxDrawResult.second) {
            appVM.initWxDrawResult()
            appVM.getUserGold(mContext)
            appVM.getWxDrawManagerList(mContext)
        }
    }

    CommonPage({
        CommonPageHead(mNavController, middleText = "提现", isShowLtImg = true)
    }) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(GlobalConfig.main_Box_Bg_Color, GlobalConfig.roundedCornerShape_10)
                    .padding(20.dp)
            ) {
                Text(text = "当前余额", color = GlobalConfig.color_Black, fontSize = 16.sp)
                Spacer(modifier = Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "$userGolds", color = GlobalConfig.color_Black, fontSize = 22.sp)
                    // realMoney trails userGolds by one frame, since the LaunchedEffect updates it
                    // only after the composition showing the new balance.
                    Text(text = " ≈ ￥${realMoney.value}", color = GlobalConfig.color_Black, fontSize = 16.sp)
                }
                Spacer(modifier = Modifier.height(20.dp))
                // 提现额度
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    content = WithdrawGridBuilder(wxDrawManagerList)
                )
                Spacer(modifier = Modifier.height(20.dp))
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .background(GlobalConfig.main_Color, GlobalConfig.roundedCornerShape_10)
                            .debouncedClickable {
                                // firstOrNull takes the earliest selected entry. Checks run in
                                // order and the first failing one shows its toast and stops:
                                // nothing selected, withdrawCnt below 1, then too little balance.
                                // A null withdrawAmount falls back to
                                // GlobalConfig.MinWithDrawMoney both in the balance check and in
                                // the request, so they always agree.
                                val selected = wxDrawManagerList.value.firstOrNull { it.isSelected }
                                when {
                                    selected == null -> showToast(mContext, "请先选择提现额度")
                                    selected.withdrawCnt < 1 -> showToast(mContext, "今日提现次数已用尽,明天再来吧")
                                    userGolds / GlobalConfig.Gold_Coin_Scale < (selected.withdrawAmount ?: GlobalConfig.MinWithDrawMoney) ->
                                        showToast(mContext, "可提现金额不足")

                                    else -> appVM.wxDraw(mContext, selected.withdrawAmount ?: GlobalConfig.MinWithDrawMoney)
                                }
                            }
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "立即提现", color = GlobalConfig.color_White, fontSize = 18.sp)
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = "提现记录->",
                color = GlobalConfig.color_White,
                fontSize = 14.sp,
                modifier = Modifier.debouncedClickable { mNavController.navigate("withDrawRecord") }
            )
        }
    }
}
