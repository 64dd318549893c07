/*
 * Shows a paged, pull-to-refresh list of the user's withdrawal records, read from two state flows
 * on appVM: the record list and the server's total count. Loading is driven by the swipe-refresh
 * state's two flags. Setting isRefreshing, by a pull or by a lifecycle event, resets the page to 1
 * and fetches it. Setting isLoading, by scrolling to the end, fetches the next page only while
 * fewer records are held than the total. Each flag is cleared by the effect that handles it, which
 * lets the next pull or scroll set it again.
 */
package com.obvitro.wordflippuzzle.page.wallet

import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageHead
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.gg.GlobalConfig

@Composable
fun WithDrawRecordPage(mNavController: NavHostController) {
    val context = LocalContext.current
    // Both values are collected as Compose state, so each new list or total emitted by appVM
    // recomposes the page and is seen by the load-more check below.
    val mData by appVM.userDrawRecords.collectAsState()
    val total by appVM.userDrawRecordsTotal.collectAsState()

    var mState = rememberUltraSwipeRefreshState();
    // The page counter is remembered across recompositions and starts at 1; only the two effects
    // below change it.
    var page by remember {
        mutableIntStateOf(1)
    }
    // Setting the flag here, rather than calling appVM directly, sends the first load and every
    // reload after a pause through the same refresh effect.
    DisposableEffectWithLifecycle(
        // 首次进入也加载第一页
        onCreate = { mState.isRefreshing = true },
        onPause = {
            mState.isRefreshing = true
        },
    )
    // This effect restarts whenever isRefreshing changes. It acts only when the flag is true, and
    // it clears the flag after the fetch call returns, so a second refresh can be started later.
    LaunchedEffect(mState.isRefreshing) {
        if (mState.isRefreshing) {
            page = 1
            appVM.getUserDrawRecords(context, page)
            mState.isRefreshing = false
        }
    }
    // This effect restarts on each change of isLoading. For example, with total 25 and 10 loaded
    // records, page goes from 1 to 2 and page 2 is requested. With total 10 and 10 loaded, nothing
    // is requested.
    LaunchedEffect(mState.isLoading) {
        if (mState.isLoading) {
            // Request the next page only while the server reports more records than are loaded
            if (total > mData.size) {
                page++;
                appVM.getUserDrawRecords(context, page)
            }
        }
        // The flag is cleared whether or not a page was requested, so the load-more indicator also
        // ends when nothing remains to load.
        mState.isLoading = false
    }
    CommonPage(
        head = {
            CommonPageHead(mNavController, "提现记录", isShowLtImg = true)
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // Both callbacks only set flags. The actual fetching happens in the keyed effects
                // above, so the pull and load gestures share one code path with the lifecycle
                // events.
                UltraSwipeRefresh(
                    state = mState,
                    onRefresh = { mState.isRefreshing = true },
                    onLoadMore = {
                        mState.isLoading = true
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            GlobalConfig.main_Box_Bg_Color,
                            shape = GlobalConfig.roundedCornerShape_6
                        ),
                    vibrateEnabled = true
                ) {
                    // An empty list shows the centred placeholder text, but it is still inside the
                    // refresh container, so pulling down still starts a reload.
                    if (mData.isEmpty()) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = "暂无记录")
                        }
                    } else {
                        // The list state is remembered only inside the non-empty branch, so the
                        // scroll position starts fresh after the list has been empty.
                        val scrollState = rememberLazyListState()
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentPadding = PaddingValues(20.dp),
                            state = scrollState,
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                        ) {
                            // Items are read by index from the current snapshot of mData. A
                            // recomposition with a longer list after a page load simply extends
                            // the item count.
                            items(mData.size) { index ->
                                mData[index].also {
                                    Row(
                                        modifier = Modifier.fillMaxSize(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Column(verticalArrangement = Arrangement.Top) {
                                            LazyRow {
                                                item {
                                                    // The status text is chosen by matching the string
                                                    // status. A null status becomes -1, which matches
                                                    // none of the cases, so it falls to the default
                                                    // label, as does any status string not listed.
                                                    Text(
                                                        text = when (it.withdrawStatus ?: -1) {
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
                                            // This 2 dp gap separates the status line from the
                                            // withdrawal time shown under it.
                                            Spacer(modifier = Modifier.height(2.dp))
                                            Text(
                                                text = "提现时间:" + it.withdrawTime,
                                                fontSize = 12.sp,
                                            )
                                        }
                                        // The amount is shown through toString on withdrawMoney,
                                        // with no added formatting or currency sign, at the right
                                        // end of the row because of SpaceBetween.
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                text = it.withdrawMoney.toString(),
                                                color = GlobalConfig.color_Black,
                                                fontSize = 16.sp,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}
