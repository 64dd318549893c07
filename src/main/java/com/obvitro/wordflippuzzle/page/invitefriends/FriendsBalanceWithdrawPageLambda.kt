/*
 * Builds the body of a withdraw page in Jetpack Compose. It has a gradient background, a
 * three-slot top bar with a debounced back arrow, and a card that shows a reward count beside a
 * currency amount. Under the amount are an optional three-column grid of withdraw options and a
 * withdraw button, and below the card is a swipe-refresh list of records. All data arrives as
 * State objects owned by the caller. Because this code reads their .value, it recomposes whenever
 * the caller updates them. The grid content, the withdraw click handler and the list content come
 * from builder functions that receive those same State objects.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.blankj.utilcode.util.TimeUtils
import com.obvitro.wordflippuzzle.bean.RecommendDetailsListResp
import com.obvitro.wordflippuzzle.bean.WithDrawManagerResp
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import java.math.BigDecimal

/**
 * The context is not used directly here; it is only passed on to WithdrawClick together with
 * managerList and realBalance. The navController is used only by the back arrow.
 */
@Composable
internal fun FriendsBalanceWithdrawPageBody(
    navController: NavHostController,
    swipeState: UltraSwipeRefreshState,
    managerList: State<List<WithDrawManagerResp.WithDrawManager>>,
    userRecommendGold: State<Int>,
    realBalance: State<BigDecimal>,
    context: Context,
    list: State<List<RecommendDetailsListResp.RecommendWithdrawInfo>>,
) {
    // The outer column fills the screen and stacks two children: the fixed 50dp top bar, then the
    // padded content column, which takes the rest of the height.
    Column(
        Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color(252, 184, 61),
                        Color(255, 86, 1)
                    )
                )
            ),
        verticalArrangement = Arrangement.Top,
    ) {
        //回退按钮
        Row(
            Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(
                    Color.Transparent
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three sibling rows each have weight(1f), so each gets a third of the bar width.
            // The title therefore stays centred however wide the back arrow is, and the empty
            // right-hand row exists only to balance the left one.
            Row(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // time of the last accepted click, used to ignore repeated taps within 1000 ms
                val lastBackClickTime = remember { mutableLongStateOf(0L) }
                Image(
                    imageVector = Icons.Default.KeyboardArrowLeft,
                    contentDescription = "",
                    modifier = Modifier
                        .size(36.dp)
                        .clickable(
                            onClick = {
                                val now = System.currentTimeMillis()
                                if (now - lastBackClickTime.longValue < 1000) {
                                    // return@clickable leaves only this lambda, so a tap is
                                    // dropped when it comes less than 1000 ms after the last
                                    // accepted tap. For example, taps at 5000 and 5600 ms: the
                                    // second is dropped because 600 < 1000, and a tap at 6100 is
                                    // accepted. The timestamp changes only on accepted taps, so
                                    // dropped taps do not extend the window. The first tap always
                                    // passes because the state starts at 0.
                                    return@clickable
                                }
                                lastBackClickTime.longValue = now
                                navController.popBackStack()
                            }
                        ),
                    colorFilter = ColorFilter.tint(GlobalConfig.color_White)
                )
            }

            Row(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "提现",
                    color = GlobalConfig.color_White,
                    fontSize = 18.sp
                )
            }

            Row(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {

            }
        }
        // The 20dp padding insets both the card and the refresh list from the screen edges.
        Column(
            Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(
                        color = GlobalConfig.main_Box_Bg_Color,
                        shape = GlobalConfig.roundedCornerShape_10
                    )
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // IntrinsicSize.Max makes the row as tall as the taller of its two weighted
                // columns, so both halves share one height.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Text(
                            text = "奖励提现",
                            color = GlobalConfig.color_Black,
                            fontSize = 16.sp
                        )
                        Spacer(Modifier.height(20.dp))
                        // The Int is shown in plain decimal form with no grouping or unit.
                        Text(
                            text = userRecommendGold.value.toString(),
                            color = GlobalConfig.color_Black,
                            fontSize = 22.sp
                        )
                    }

                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Text(
                            text = "≈",
                            color = GlobalConfig.color_Black,
                            fontSize = 16.sp
                        )
                        Spacer(Modifier.height(20.dp))
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "￥",
                                color = GlobalConfig.color_Black,
                                fontSize = 16.sp
                            )

                            // The BigDecimal is printed with its own scale and is not rounded
                            // here, so a value of 1.50 shows as "1.50" and 2 shows as "2".
                            Text(
                                text = realBalance.value.toString(),
                                color = GlobalConfig.color_Black,
                                fontSize = 22.sp
                            )
                        }
                    }
                }

                Spacer(Modifier.height(20.dp))
                // The 1dp spacer serves only as a canvas. Two lines start at the horizontal centre
                // and run out to each edge, each with its own colour, at y = 0 with a 0.8px
                // stroke. With a width of 300px, one line runs from 150 to 0 and the other from
                // 150 to 300.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .drawBehind(
                            onDraw = {
                                drawLine(
                                    color = GlobalConfig.hrz_StrokeGradientList5,
                                    start = Offset(size.width / 2, 0f),
                                    end = Offset(0f, 0f),
                                    strokeWidth = 0.8f,
                                )
                                drawLine(
                                    color = GlobalConfig.hrz_StrokeGradientList6,
                                    start = Offset(size.width / 2, 0f),
                                    end = Offset(size.width, 0f),
                                    strokeWidth = 0.8f,
                                )
                            }
                        )
                )
                Spacer(Modifier.height(20.dp))

                // The grid and its trailing spacer are composed only when the list is non-empty.
                // An empty list skips straight to the spacer below, so the button sits closer to
                // the divider.
                if (managerList.value.isNotEmpty()) {
                    // This state is remembered inside the if block. It is discarded whenever the
                    // list becomes empty and starts fresh when options reappear.
                    val lazyGridState = rememberLazyGridState()
                    // GridCells.Fixed(3) puts three equal columns in each row, so 7 options lay
                    // out as rows of 3, 3 and 1. The items come from the lambda that
                    // WithdrawGridBuilder builds from managerList.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        state = lazyGridState,
                        content = WithdrawGridBuilder(managerList),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    )

                    Spacer(Modifier.height(20.dp))
                }

                Spacer(Modifier.height(20.dp))

                // The full-width outer box only centres the narrower button inside it.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // time of the last accepted click, used to ignore repeated taps within 1000 ms
                    val lastWithdrawClickTime = remember { mutableLongStateOf(0L) }
                    // fillMaxWidth(0.6f) makes the button 60% of the card's inner width. The
                    // gradient and rounded shape are applied before clickable, so the ripple and
                    // the hit area cover the whole drawn button.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color(254, 179, 61),
                                        Color(249, 90, 10)
                                    )
                                ), shape = GlobalConfig.roundedCornerShape_10
                            )
                            .clickable(
                                onClick = WithdrawClick(1000, lastWithdrawClickTime, context, managerList, realBalance)
                            )
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "立即提现",
                            color = GlobalConfig.color_White,
                            fontSize = 18.sp
                        )
                    }

                }
            }
            // Separates the card from the record list.
            Spacer(Modifier.height(20.dp))

            // Both callbacks only raise their indicator flag; the page reloads page 1 or the next page
            // when it sees the flag and clears it afterwards.
            UltraSwipeRefresh(
                state = swipeState,
                onRefresh = {
                    swipeState.isRefreshing = true
                },
                onLoadMore = {
                    swipeState.isLoading = true
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = GlobalConfig.main_Box_Bg_Color,
                        shape = GlobalConfig.roundedCornerShape_10
                    ),
                vibrateEnabled = true
            ) {
                // WithdrawListContent(list) returns a composable lambda. The trailing () invokes
                // it at once, so its content is emitted inside the refresh container.
                WithdrawListContent(list)()
            }
        }
    }
}
