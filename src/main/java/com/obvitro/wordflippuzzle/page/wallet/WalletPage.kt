/*
 * Shows the wallet screen: the user's avatar, name and ID, the gold balance with its converted
 * money value, a withdraw button, and a paged list of earnings records. Gold, the earnings list
 * and its total come from appVM flows collected as Compose state, so the screen recomposes when
 * the view model updates them. Loading is driven by the swipe-refresh state flags rather than by
 * the widget's callbacks: setting isRefreshing or isLoading to true starts a LaunchedEffect that
 * requests a page and clears the flag again. Each resume of the screen sets isRefreshing, so page
 * 1 and the gold balance are reloaded every time the user returns.
 */
package com.obvitro.wordflippuzzle.page.wallet

import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageHead
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.vm.getUserInfo
import java.math.BigDecimal
import java.math.RoundingMode
import coil.compose.AsyncImage

/**
 * Describe:钱包页
 *
 */
@Composable
fun WalletPage(mNavController:NavHostController){
    // Context passed to getUserInfo and to the appVM requests below.
    val mContext = LocalContext.current
    val userGolds by appVM.userGolds.collectAsState()
    val earningsList by appVM.earningsList.collectAsState()
    val earningsListTotal by appVM.earningsListTotal.collectAsState()

    // Shared by UltraSwipeRefresh and the effects below; its isRefreshing and isLoading flags act
    // as triggers for loading pages.
    val swipeState = rememberUltraSwipeRefreshState()

    // Current earnings page, starting at 1; refresh resets it to 1 and load-more advances it, and
    // remember keeps it across recompositions.
    var page = remember { mutableIntStateOf(1) }

    //用户信息
    val userInfo = remember { mutableStateOf<WxUserInfo?>(null) }

    // onCreate reads the stored user info once; onResume both starts a refresh (which requests
    // page 1 through the isRefreshing effect) and requests the gold balance.
    DisposableEffectWithLifecycle(
        onCreate = {
            userInfo.value = getUserInfo(mContext)
        },
        onResume = {
            swipeState.isRefreshing = true
            appVM.getUserGold(mContext)
        }
    )

    // Gold balance converted to money and rounded to two decimals, shown next to the gold count.
    val realMoney = remember {
        mutableStateOf(BigDecimal.ZERO)
    }

    // Re-runs whenever userGolds changes. HALF_EVEN rounds exact ties to the even digit, so a
    // quotient of 0.125 shows as 0.12 and 0.375 as 0.38. Any exception thrown by the division or
    // the BigDecimal construction leaves the value at zero.
    LaunchedEffect(key1 = userGolds) {
        realMoney.value = try {
            val moneyValue = userGolds / GlobalConfig.Gold_Coin_Scale
            BigDecimal(moneyValue).setScale(2, RoundingMode.HALF_EVEN)
        }catch (e:Exception){
            e.message
            BigDecimal.ZERO
        }
        realMoney.value.toString()
    }

    // Runs when isRefreshing changes; only the change to true loads. Clearing the flag right after
    // the request call stops the indicator, so the next pull or resume changes the key again and
    // re-triggers this effect.
    LaunchedEffect(key1 = swipeState.isRefreshing) {
        if (swipeState.isRefreshing){
            page.intValue = 1
            appVM.getEarningsList(mContext, page.intValue)
            swipeState.isRefreshing = false
        }
    }

    // Requests the next page only while the reported total exceeds the loaded count: with a total
    // of 25 and 20 rows loaded, page 2 is requested; with 20 of 20 nothing is requested. The flag
    // is cleared in every case so the load-more indicator never stays on.
    LaunchedEffect(key1 = swipeState.isLoading) {
        if (swipeState.isLoading && earningsListTotal > earningsList.size){
            page.intValue++
            appVM.getEarningsList(mContext, page.intValue)
        }
        swipeState.isLoading = false
    }

    CommonPage(
        head = {
            CommonPageHead(mNavController = mNavController, middleText = "钱包", isShowLtImg = true)
        },
        content = {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
            ) {
                // Header row: the user block sits at the left and the balance block at the right
                // because of SpaceBetween.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ){
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Avatar from the user's head image URL, cropped to a circle; the logo is
                        // drawn while loading and when loading fails.
                        AsyncImage(
                            model = userInfo.value?.headimgurl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(36.dp)
                                .clip(CircleShape),
                            placeholder = painterResource(R.drawable.logo),
                            error = painterResource(R.drawable.logo),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                        ) {
                            // Names longer than six characters are cut to the first six plus
                            // "...", so an eight-character name shows six characters and the dots.
                            // Shorter names show as they are, and "-" appears only when the user
                            // info or the nickname is null.
                            val mNickName = userInfo.value?.nickName.orEmpty()
                            val mNickName_ = if(mNickName.length > 6) {
                                "${mNickName.take(6)}..."
                            } else userInfo.value?.nickName ?: "-"
                            Text(
                                text = mNickName_,
                                color = GlobalConfig.color_White_0d7,
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            Spacer(modifier = Modifier.height(4.dp))

                            // ID falls back to "-" when the user info or its userId is null.
                            Text(
                                text = "ID:${userInfo.value?.userId ?: "-"}",
                                color = GlobalConfig.color_White_0d7,
                                fontSize = 12.sp,
                            )
                        }
                    }

                    // Keeps at least 10 dp between the user block and the balance block.
                    Spacer(modifier = Modifier.widthIn(min = 10.dp))

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "当前余额",
                            color = GlobalConfig.color_White_0d7,
                            fontSize = 14.sp,
                        )

                        Spacer(modifier = Modifier.height(6.dp))

                        // A single item with the gold count and, after a slash, the converted
                        // money; a balance of zero or less shows "--" instead.
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ){
                            item {
                                if (userGolds > 0){
                                    Text(text = "${userGolds}", color = GlobalConfig.color_White_0d7, fontSize = 12.sp)
                                    Text(text = "/${realMoney.value}", color = GlobalConfig.color_White_0d7, fontSize = 10.sp)
                                }else{
                                    Text(text = "--", color = GlobalConfig.color_White_0d7, fontSize = 12.sp)
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(6.dp))

                        // repeated clicks within 1000 ms are ignored
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        // Opens the withDraw route when tapped.
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = GlobalConfig.color_White_0d7,
                                    shape = GlobalConfig.roundedCornerShape_20,
                                )
                                .clickable {
                                    val currentTime = System.currentTimeMillis()
                                    // Example: taps at 0 ms and 1000 ms both navigate, while a tap
                                    // at 600 ms is dropped because less than 1000 ms has passed
                                    // since the last accepted tap.
                                    if (currentTime - lastClickTime.longValue >= 1000) {
                                        lastClickTime.longValue = currentTime
                                        mNavController.navigate("withDraw")
                                    }
                                }
                                .padding(horizontal = 10.dp, vertical = 4.dp)
                        ){
                            Text(
                                text = "去提现->",
                                color = GlobalConfig.color_White_0d7,
                                fontSize = 10.sp,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(40.dp))

                // Title bar with rounded top corners; the list area below has rounded bottom
                // corners, so the two read as one card split by the divider.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = GlobalConfig.main_Box_Bg_Color_0d7,
                            shape = GlobalConfig.roundedCornerShape_10_10_0_0
                        )
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ){
                    Text(
                        text = "金币奖励",
                        color = GlobalConfig.color_Black_0d7,
                        fontSize = 18.sp,
                    )
                }

                Divider()

                //收益记录
                UltraSwipeRefresh(
                    state = swipeState,
                    onRefresh = { },
                    onLoadMore = { },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = GlobalConfig.color_White_0d7,
                            shape = GlobalConfig.roundedCornerShape_0_0_10_10
                        ),
                    vibrateEnabled = true
                ){
                    // The onRefresh and onLoadMore callbacks of the refresh wrapper are empty: the
                    // gesture only flips the swipeState flags, and the LaunchedEffect blocks keyed
                    // on those flags do the loading.
                    LazyColumn {
                        // orEmpty turns a null list into no rows; each row shows the record's
                        // source and time on the left and its gold on the right.
                        itemsIndexed(earningsList.orEmpty()) { index, item ->
                            Row(
                                modifier = Modifier
                                    .clickable {
                                        //就是个占位用
                                    }
                                    .padding(10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ){
                                    // String templates print a null source or time as the text
                                    // "null".
                                    Text(text = "${item.source}", color = GlobalConfig.color_Black_0d7, fontSize = 16.sp)
                                    Text(text = "${item.time}", color = GlobalConfig.color_Gray_0d7, fontSize = 10.sp)
                                }
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Center,
                                ){
                                    // Prefix label followed by the record's gold amount, both in
                                    // the same yellow style.
                                    Text(text = "金币+", color = GlobalConfig.color_Yellow_0d7, fontSize = 18.sp)
                                    Text(text = "${item.gold}", color = GlobalConfig.color_Yellow_0d7, fontSize = 18.sp)
                                }
                            }
                            // A divider follows every row, the last one included.
                            Divider()
                        }
                    }
                }
            }
        }
    )
}
