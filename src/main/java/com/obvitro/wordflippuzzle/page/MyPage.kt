/*
 * Builds a profile screen in Compose with a card for avatar, nickname and ID, a gold balance row
 * that opens the "wallet" route, and a two-column grid of labelled tiles. User info is read once
 * through the onCreate callback of DisposableEffectWithLifecycle. The onResume callback asks appVM
 * to reload the gold count, which the screen then reads from appVM.userGolds as state. Each
 * clickable element keeps its own remembered timestamp and ignores taps that come less than one
 * second after the last accepted one. Tiles at index 3 and 4 clear the auto-login flag and stored
 * user info, then navigate to "login".
 */
package com.obvitro.wordflippuzzle.page

import android.content.Intent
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageBody
import com.obvitro.wordflippuzzle.common.CommonPageHead
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.ext.copyToClipboard
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.vm.clearUserInfo
import com.obvitro.wordflippuzzle.vm.getUserInfo
import com.obvitro.wordflippuzzle.vm.spSetIsAutoLogin
import com.obvitro.wordflippuzzle.ext.toJson
import com.obvitro.wordflippuzzle.page.pp.YhxyActivity
import com.obvitro.wordflippuzzle.page.pp.YszcActivity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Draws one grid tile: the bt drawable, cropped to fill the tile, with the label centred on top.
 * Taps are debounced per tile. Because lastClickTime starts at 0, the first tap always passes.
 * After a tap at 5000 ms, a tap at 5600 gives 4600 < 5000 and is ignored, while a tap at 6000
 * gives 5000 >= 5000 and runs.
 */
@Composable
private fun AboutItem(s: String, onClickDetail: () -> Unit) {
    //防抖
    var lastClickTime by remember { mutableLongStateOf(0L) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = true, onClick = {
                val currentTimeMillis = System.currentTimeMillis()
                if ((currentTimeMillis - 1000) >= lastClickTime) {
                    onClickDetail()
                    // The timestamp is updated only when the action ran, so ignored taps do not
                    // push the one-second window forward.
                    lastClickTime = currentTimeMillis
                }
            }),
        contentAlignment = Alignment.Center
    ) {
        // The image comes first in the Box so the label in the following Box is painted over it.
        Image(
            painter = painterResource(R.drawable.bt),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )

        // This inner Box only centres the label; the text uses weight 500 at 14sp in black.
        Box(contentAlignment = Alignment.Center) {
            Text(
                s, color = GlobalConfig.color_Black,
                fontSize = 14.sp,
                fontWeight = FontWeight(
                    500
                ),
            )
        }
    }
}

@Composable
fun MyPage(mNavController: NavHostController) {
    val context = LocalContext.current

    // This is null until the onCreate callback fills it. Every read below uses ?. with a "-"
    // fallback, so the first composition shows placeholders instead of failing.
    var userInfo: WxUserInfo? by remember { mutableStateOf(null) }

    // Tile actions are picked by position in this list, not by label text, so reordering entries
    // changes what each tile does. Index 0 has no branch in the when below, so tapping it does
    // nothing.
    val list = listOf("版本 1.0", "隐私政策", "用户协议", "退出登录", "用户注销")

    // Collecting as state recomposes the balance text and re-keys the LaunchedEffect below
    // whenever the view model emits a new count.
    val userGolds by appVM.userGolds.collectAsState()

    DisposableEffectWithLifecycle(onCreate = {
        userInfo = getUserInfo(context)
    }, onResume = {
        //获取用户金币
        appVM.getUserGold(context)
    })
    var realMoney by remember {
        mutableStateOf(BigDecimal.ZERO)
    }

    // Runs again each time userGolds changes, recomputing the displayed amount from the latest
    // count.
    LaunchedEffect(userGolds) {
        // 金币换算成金额
        realMoney = try {
            // The division happens before conversion, so the BigDecimal keeps only the precision
            // that division produced. setScale then rounds to two decimals with HALF_EVEN, so an
            // exact half goes to the even digit: 0.125 becomes 0.12 and 0.375 becomes 0.38.
            val point = BigDecimal(userGolds / GlobalConfig.Gold_Coin_Scale)
            point.setScale(
                /* newScale = */2,
                /* roundingMode = */RoundingMode.HALF_EVEN
            )
        } catch (e: Exception) {
            // Any exception from the division, the conversion or the rescale falls through to zero
            // instead of crashing the composition.
            e.message
            BigDecimal.ZERO
        }

    }

    // The head slot holds the shared page header, bound to the nav controller, with the screen
    // title.
    CommonPage(head = {
        CommonPageHead(mNavController, "个人中心")
    }) {
        CommonPageBody {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)) {
                // Top card: avatar row and gold row share one rounded background and 20dp inner
                // padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            GlobalConfig.myPage_Box_Bg_Color_1,
                            GlobalConfig.roundedCornerShape_20
                        )
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // 头像
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                        val paError =
                            painterResource(R.drawable.logo)
                        val paIcon =
                            painterResource(R.drawable.logo)
                        // Loads the remote avatar from headimgurl and clips it to a 56dp circle.
                        // The logo drawable is shown while loading and on failure.
                        AsyncImage(
                            model = userInfo?.headimgurl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(56.dp)
                                .clip(CircleShape),
                            placeholder = paIcon,
                            error = paError,
                            contentScale = ContentScale.FillBounds,
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Column(
                            verticalArrangement = Arrangement.Top
                        ) {
                            // Names longer than six characters are cut to six and get "..." added,
                            // so "abcdefgh" shows as "abcdef...". A six-character name is shown
                            // unchanged, and a missing name shows "-". Length counts UTF-16 chars,
                            // so some emoji can be split.
                            val nickName =
                                if ((userInfo?.nickName?.length ?: 0) > 6) "${
                                    userInfo?.nickName?.take(
                                        6
                                    )
                                }..." else (userInfo?.nickName ?: "-")

                            // 用户名
                            Text(
                                text = nickName, color = GlobalConfig.color_White,
                                fontSize = 18.sp,
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // 用户ID
                                val userIds = userInfo?.userId ?: "-"
                                Text(
                                    text = "ID:$userIds", color = GlobalConfig.color_White,
                                    fontSize = 16.sp,
                                )

                                Spacer(modifier = Modifier.width(20.dp))
                                val copy = painterResource(R.drawable.outline_content_copy_24)
                                // This timestamp belongs to the copy icon alone, separate from the
                                // tile and wallet timestamps.
                                var copyTime by remember { mutableLongStateOf(0L) }
                                Image(
                                    painter = copy,
                                    contentDescription = null,
                                    contentScale = ContentScale.FillBounds,
                                    modifier = Modifier
                                        .size(18.dp)
                                        .clickable(enabled = true, onClick = {
                                            val currentTimeMillis = System.currentTimeMillis()
                                            if ((currentTimeMillis - 1000) >= copyTime) {
                                                // The copied text uses the same "ID:" prefix and "-"
                                                // fallback as the label shown beside the icon.
                                                copyToClipboard(context, "ID:${userInfo?.userId ?: "-"}")
                                                copyTime = currentTimeMillis
                                            }
                                        })
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    var walletTime by remember { mutableLongStateOf(0L) }
                    // clickable is applied before padding, so the whole padded row, not just its
                    // content, responds to taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                GlobalConfig.myPage_Box_Bg_Color_2,
                                GlobalConfig.roundedCornerShape_20
                            )
                            .clickable {
                                val currentTimeMillis = System.currentTimeMillis()
                                // Same one-second debounce as the tiles, which stops a double tap
                                // from pushing "wallet" twice.
                                if ((currentTimeMillis - 1000) >= walletTime) {
                                    mNavController.navigate("wallet")
                                    walletTime = currentTimeMillis
                                }
                            }
                            .padding(20.dp),
                        horizontalArrangement = Arrangement.Start
                    ) {

                        Column(
                            verticalArrangement = Arrangement.Top
                        ) {
                            // Shows the raw gold count from the view model, not the rounded money
                            // value.
                            Text(
                                text = userGolds.toString(), color = GlobalConfig.color_White,
                                fontSize = 18.sp,
                            )

                            Text(
                                text = "我的金币",
                                color = GlobalConfig.main_Color,
                                fontSize = 22.sp,
                            )
                        }

                        // The weighted spacer takes the remaining width and pushes the gold image
                        // to the right edge.
                        Spacer(modifier = Modifier.weight(1f))

                        Column {
                            Image(
                                painter = painterResource(R.drawable.gold),
                                contentDescription = null,
                                contentScale = ContentScale.FillBounds,
                                modifier = Modifier.size(66.dp)
                            )
                        }
                    }

                }
                Spacer(modifier = Modifier.height(40.dp))


                // Two fixed columns with 20dp gaps, so the five entries fill three rows and the
                // last row holds a single tile.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    itemsIndexed(list) { index, item ->
                        AboutItem(onClickDetail = {
                            when (index) {
                                // The privacy and agreement tiles start separate activities with
                                // explicit intents from the composition context.
                                1 -> {
                                    //隐私政策
                                    context.startActivity(Intent(context, YszcActivity::class.java))
                                }

                                2 -> {
                                    //用户协议
                                    context.startActivity(
                                        Intent(
                                            context, YhxyActivity::class.java
                                        )
                                    )
                                }
                                // Logging out and cancelling the account run the same local steps
                                // here; neither branch contacts a server in the code shown.
                                3, 4 -> {
                                    //退出登录/注销账号
                                    spSetIsAutoLogin.invoke(context, false.toJson())
                                    clearUserInfo(context)
                                    // popUpTo("my") with inclusive removes this screen from the
                                    // back stack, so pressing back on the login screen does not
                                    // return to a profile with cleared data.
                                    mNavController.navigate("login") {
                                        popUpTo("my") {
                                            inclusive = true
                                        }
                                    }
                                }
                            }
                        }, s = item)
                    }
                }

            }

        }

    }

}
