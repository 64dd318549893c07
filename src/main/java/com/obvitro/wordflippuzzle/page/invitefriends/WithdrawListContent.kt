/*
 * Renders a withdrawal history from a Compose State of RecommendWithdrawInfo entries. Calling the
 * instance composes the UI, and because it reads listState.value, the screen recomposes whenever
 * that state is replaced. An empty list shows one centered placeholder; otherwise each entry
 * becomes a row with status and time on the left and the amount on the right. Each entry's status
 * is drawn by a WithdrawStatusText built from that entry and invoked in place.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvitro.wordflippuzzle.bean.RecommendDetailsListResp.RecommendWithdrawInfo
import com.obvitro.wordflippuzzle.gg.GlobalConfig

/**
 * 提现记录列表，无记录时显示占位文字
 */
internal class WithdrawListContent(val listState: State<List<RecommendWithdrawInfo>>) {
    @Composable
    operator fun invoke() {
        // This check runs on every recomposition, so moving between an empty and a non-empty list
        // swaps the whole layout.
        if (listState.value.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "暂无记录")
            }
        } else {
            // The scroll state is remembered inside this branch, so if the list empties and then
            // fills again, a new state is created and scrolling starts from the top.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = rememberLazyListState(),
                contentPadding = PaddingValues(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Items have no key, so Compose tracks each row by its position in the list.
                items(items = listState.value) {
                    // SpaceBetween pushes the amount to the far right, and the 10dp spacer keeps a
                    // minimum gap between it and the left column.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top
                        ) {
                            // LazyRow lets a status label wider than the screen scroll sideways
                            // instead of being clipped; it always holds exactly one item.
                            LazyRow {
                                item {
                                    with(WithdrawStatusText(it)) { invoke() }
                                }
                            }
                            Spacer(modifier = Modifier.height(2.dp))
                            Text(
                                "提现时间:${it.withdrawTime}",
                                fontSize = 12.sp
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The amount goes through a string template as it is, with no number
                            // formatting or unit added.
                            Text(
                                "${it.withdrawMoney}",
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
