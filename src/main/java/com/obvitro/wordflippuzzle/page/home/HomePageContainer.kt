/*
 * Draws the home screen in one scrolling column: avatar and nickname beside the gold balance, a
 * top banner ad, the current question, the two answer buttons, three navigation buttons and two
 * more ad slots. The question comes from questionListQA at index.intValue, so changing the
 * caller's index state recomposes the card with the next question. Answer handling is passed to
 * TrueAnswerClick and FalseAnswerClick, which are handed the same index, video count and both
 * dialog flags, and navigation to three handlers that each get the nav controller.
 */
package com.obvitro.wordflippuzzle.page.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import com.obvitro.wordflippuzzle.bean.questionListQA
import com.obvitro.wordflippuzzle.gg.GlobalConfig

// 首页按钮
@Composable
private fun HomeButton(text: String, modifier: Modifier, onClick: () -> Unit) {
    // clickable comes before padding, so the 10dp vertical padding is part of the tap area.
    Box(
        modifier = modifier
            .background(GlobalConfig.main_Color, GlobalConfig.roundedCornerShape_20)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = GlobalConfig.color_White, fontSize = 18.sp)
    }
}

/**
 * 首页容器: user and gold, the question of index with its 正确/错误 buttons, the links and the ad slots.
 */
@Composable
fun HomePageContainer(
    mNavController: NavHostController,
    userInfo: MutableState<WxUserInfo?>,
    userGolds: State<Int>,
    index: MutableIntState,
    context: Context,
    videoCnt: State<Int>,
    isShowWinDialog: MutableState<Boolean>,
    isShowErrDialog: MutableState<Boolean>
) {
    // 答题按钮共用一个防抖时间, 导航各用一个
    val answerClickTime = remember { mutableLongStateOf(0L) }
    val myClickTime = remember { mutableLongStateOf(0L) }
    val withDrawClickTime = remember { mutableLongStateOf(0L) }
    val inviteClickTime = remember { mutableLongStateOf(0L) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // 用户信息和金币
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // headimgurl is null until user info is loaded; coil then shows its fallback,
                // which defaults to the error painter, so the logo appears both while loading and
                // without a user.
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
                // maxLines = 1 keeps a long nickname from pushing the gold box aside; "-" is shown
                // while there is no user info.
                Text(text = userInfo.value?.nickName ?: "-", color = GlobalConfig.color_White, fontSize = 12.sp, maxLines = 1)
            }
            Row(
                modifier = Modifier
                    .background(GlobalConfig.HomePage_Small_Bg_Color, GlobalConfig.roundedCornerShape_20)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(R.drawable.gold), contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(modifier = Modifier.width(4.dp))
                // The balance items come from userGoldsRow inside a LazyRow, so they scroll
                // sideways if they outgrow the box.
                LazyRow {
                    userGoldsRow(userGolds)
                }
            }
        }

        Spacer(modifier = Modifier.height(10.dp))
        TpBannerAD()
        Spacer(modifier = Modifier.height(10.dp))

        // 题目
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(GlobalConfig.HomePage_Small_Bg_Color, GlobalConfig.roundedCornerShape_20)
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // index must stay within questionListQA's bounds, or this lookup throws; only the
            // question half of the pair is shown.
            Text(text = questionListQA[index.intValue].first, color = GlobalConfig.color_White, fontSize = 18.sp)
        }

        Spacer(modifier = Modifier.height(20.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // Both answer handlers get 1000 ms and the same answerClickTime, so they share one
            // debounce window; each handler object is created anew on every recomposition with the
            // current states.
            HomeButton(
                "正确", Modifier.weight(1f),
                TrueAnswerClick(1000, answerClickTime, context, index, videoCnt, isShowWinDialog, isShowErrDialog)
            )
            HomeButton(
                "错误", Modifier.weight(1f),
                FalseAnswerClick(1000, answerClickTime, context, index, videoCnt, isShowWinDialog, isShowErrDialog)
            )
        }

        Spacer(modifier = Modifier.height(20.dp))
        // 我的 / 提现 / 邀请好友
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each navigation handler gets its own click-time state, so a tap on one does not hold
            // back the others.
            HomeButton("我的", Modifier.weight(1f), MyNavClick(1000, myClickTime, mNavController))
            HomeButton("提现", Modifier.weight(1f), WithdrawNavClick(1000, withDrawClickTime, mNavController))
            HomeButton("邀请好友", Modifier.weight(1f), InviteFriendsNavClick(1000, inviteClickTime, mNavController))
        }

        Spacer(modifier = Modifier.height(10.dp))
        // Both bottom ad slots sit inside the scrolling column and move with the page.
        InformationFlowAD()
        BtBannerAD()
    }
}
