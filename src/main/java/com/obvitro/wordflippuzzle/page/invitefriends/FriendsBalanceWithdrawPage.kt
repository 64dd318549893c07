/*
 * Shows the screen for withdrawing referral commission, backed by flows on the shared appVM. On
 * first composition it requests the withdraw options, the commission balance and page 1 of the
 * withdraw history. The balance is converted into a two-decimal amount whenever it changes. A
 * submission result drives a success or failure dialog whose dismissal clears the result and
 * reloads all three data sets. Pull-to-refresh and load-more share the page counter, and the
 * collected values are handed to FriendsBalanceWithdrawPageBody for rendering.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController

import com.obvitro.wordflippuzzle.WxDrawFailDialog
import com.obvitro.wordflippuzzle.WxDrawSuccessDialog
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageBody
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState

import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun FriendsBalanceWithdrawPage(mNavController: NavHostController) {
    val context = LocalContext.current
    val wxDrawManagerList by appVM.wxDrawManagerListResult.collectAsState()
    val recommendWithdrawDetailList by appVM.recommendWithdrawDetailListResult.collectAsState()
    val recommendWithdrawDetailTotal by
        appVM.recommendWithdrawDetailListResultTotal.collectAsState()
    //下拉上拉
    var swipeRefreshState = rememberUltraSwipeRefreshState()
    // One-based page number of the withdraw history, shared by the initial load, the dialog
    // reloads, refresh and load-more.
    var page by remember { mutableIntStateOf(1) }
    //用户余额 - 佣金
    val userRecommendGold by appVM.userRecommendGold.collectAsState()
    //page初始化数据
    LaunchedEffect(Unit) {
        //api
        appVM.getWxDrawManagerList(context)
        appVM.getUserRecommendGold(context)
        appVM.getRecommendWithdrawDetailList(context, page)
    }
    //转金币
    var realBalance by remember { mutableStateOf(BigDecimal.ZERO) }
    // Keyed on the balance, so the conversion reruns each time a new balance is emitted.
    LaunchedEffect(userRecommendGold) {
        realBalance = try {
            // HALF_EVEN rounds a tie to the even neighbour, so an exact quotient of 0.125 becomes
            // 0.12; if the division or BigDecimal construction throws, the amount falls back to
            // zero.
            BigDecimal(userRecommendGold.div(GlobalConfig.Gold_Coin_Scale)).setScale(2, RoundingMode.HALF_EVEN)
        } catch (e: Exception) {
            e.message
            //init
            BigDecimal.ZERO
        }
    }
    //提交申请，后端返回结果弹窗
    val recommendWithdrawResult by appVM.recommendWithdrawResult.collectAsState()
    // Only 1 (success) and 2 (failure) show a dialog; any other value shows nothing.
    when (recommendWithdrawResult.first) {
        1 -> {
            //success_dialog
            WxDrawSuccessDialog(recommendWithdrawResult.second) {
                //init
                appVM.initRecommendWithdrawResult()
                //re json
                appVM.getUserRecommendGold(context)
                appVM.getWxDrawManagerList(context)
                // Reloads the page number currently held, not page 1.
                appVM.getRecommendWithdrawDetailList(context, page)
            }
        }

        2 -> {
            WxDrawFailDialog(recommendWithdrawResult.second) {
                //init
                appVM.initRecommendWithdrawResult()
                //re json
                appVM.getUserRecommendGold(context)
                appVM.getWxDrawManagerList(context)
                appVM.getRecommendWithdrawDetailList(context, page)
            }
        }
    }
    //Refresh
    LaunchedEffect(swipeRefreshState.isRefreshing) {
        // Refresh resets the counter to 1 before fetching, then clears the refreshing flag so the
        // indicator stops.
        if (swipeRefreshState.isRefreshing) {
            //重载
            page = 1
            appVM.getRecommendWithdrawDetailList(context, page)
            //停止
            swipeRefreshState.isRefreshing = false
        }
    }
    //Load_More
    LaunchedEffect(swipeRefreshState.isLoading) {
        //判断全加载
        if (swipeRefreshState.isLoading && recommendWithdrawDetailTotal > recommendWithdrawDetailList.size) {
            // Advances only while the server total exceeds the loaded count, e.g. total 25 with 20
            // loaded fetches the next page, while 20 of 20 does not.
            page += 1
            appVM.getRecommendWithdrawDetailList(context, page)
        }
        // Cleared on every run, so the loading indicator also stops when nothing more is fetched.
        swipeRefreshState.isLoading = false
    }
    //COMMON_PAGE
    CommonPage({ }) {
        //COMMON_PAGE_BODY
        CommonPageBody {
            // The values are wrapped in State objects via rememberUpdatedState, so the body reads
            // the latest values.
            FriendsBalanceWithdrawPageBody(
                mNavController,
                swipeRefreshState,
                rememberUpdatedState(wxDrawManagerList),
                rememberUpdatedState(userRecommendGold),
                rememberUpdatedState(realBalance),
                context,
                rememberUpdatedState(recommendWithdrawDetailList),
            )
        }
    }
}
