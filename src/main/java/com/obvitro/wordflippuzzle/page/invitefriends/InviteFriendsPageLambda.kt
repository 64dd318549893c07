/*
 * Draws the invite-friends screen as a Compose layout: a top bar with a back arrow, a header with
 * a gift image, a rounded pill showing the contribution balance with a withdraw button, and a card
 * listing recommended users with invite, WeChat share and QR code actions. The class takes the
 * navigation controller, the context and several Compose State holders at construction. invoke()
 * reads those states during composition, so a change to any of them redraws the affected parts.
 * Each tap target remembers its own long state and passes it, with a 1000 ms delay, to its
 * click-handler object. The invite and WeChat handlers share isShowInviteDialog, and the QR
 * handler gets isShowInviteQrcodeDialog, so the caller that owns these flags decides which dialog
 * appears.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.bean.RecommendUsersResp
import com.obvitro.wordflippuzzle.gg.GlobalConfig

/**
 * Holds only constructor-supplied references and keeps no state of its own. The balance, the user
 * list and the promotion link come in as read-only State and are read only inside invoke(). The
 * two dialog flags are MutableState so that click handlers can flip them. The owner of these
 * holders is outside this class, so to change the page's data, update those states rather than
 * this object.
 */
internal class InviteFriendsPageLambda(
    private val mNavController: NavHostController,
    private val userRecommendGold: State<Int>, //总贡献
    private val subRecommendUsers: State<List<RecommendUsersResp.RecommendUser>?>,
    private val current: Context,
    private val promotionLink: State<String>,
    private val isShowInviteDialog: MutableState<Boolean>,
    private val isShowInviteQrcodeDialog: MutableState<Boolean>,
)
{
    @Composable
    operator fun invoke() {
        // The root column fills the screen behind everything with a vertical gradient that runs
        // from a light orange at the top to a deeper orange at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(252, 184, 61),
                            Color(255, 86, 1)
                        )
                    )
                ),
            verticalArrangement = Arrangement.Top
        ) {
            //顶栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(Color.Transparent),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The top bar is split into three rows of weight 1, so each takes a third of the
                // 50dp bar's width. The back arrow stays in the left third whatever the other two
                // contain.
                Row(
                    modifier = Modifier.weight(1F),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each clickable keeps its last click time to ignore repeated clicks within the delay
                    val backClickState = remember { mutableLongStateOf(0L) }
                    // The arrow is a Material vector tinted with GlobalConfig.color_White. Its
                    // 36dp size is also the whole tap area, because clickable is applied directly
                    // to the image.
                    Image(
                        imageVector = Icons.Default.KeyboardArrowLeft,
                        contentDescription = "",
                        modifier = Modifier
                            .size(36.dp)
                            .clickable(
                                onClick = BackClick(
                                    time = 1000,
                                    lastClickTime = backClickState,
                                    navController = mNavController
                                )
                            ),
                        colorFilter = ColorFilter.tint(GlobalConfig.color_White)
                    )
                }
                // This middle slot is empty, but its weight still reserves a third of the bar,
                // which keeps the left slot from stretching.
                Row(
                    modifier = Modifier.weight(1F),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                }
                // This right slot is also empty and reserves the last third of the bar in the same
                // way.
                Row(
                    modifier = Modifier.weight(1F),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                }
            }

            // This column holds everything below the top bar. It fills the remaining space with
            // 20dp padding at the sides and bottom but none at the top, so the header sits
            // directly under the bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top
            )
            {
                // IntrinsicSize.Max makes the row as tall as its tallest child, the 144dp gift
                // image. The text box's fillMaxHeight can then stretch to that height and centre
                // the two-line title against the image.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The title box takes half the row's width and the row's full height, so
                    // Alignment.Center puts the text in the middle both ways.
                    Box(modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        , contentAlignment = Alignment.Center)
                    {
                        Text(
                            text = "邀请好友\n帮你赚红包",
                            color = GlobalConfig.color_White,
                            fontSize = 28.sp,
                            fontStyle = FontStyle.Italic,
                            lineHeight = 32.sp,
                        )
                    }

                    // The image box takes the other half of the width. It has no fillMaxHeight,
                    // because the image alone sets the row's height.
                    Box(modifier = Modifier
                        .weight(1f)
                        , contentAlignment = Alignment.Center)
                    {
                        Image(
                            painter = painterResource(id = R.drawable.gift),
                            contentDescription = null,
                            modifier = Modifier
                                .size(144.dp),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }

                // The offset of -40dp moves this whole section up by 40dp when drawn, without
                // changing how it is measured. The pill box below undoes this with +40dp, so only
                // the card after it ends up drawn 40dp higher. Its top edge then slides under the
                // bottom of the pill.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(y = -40.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // zIndex 10 draws the pill above the card it overlaps. Without it, the card is
                    // drawn later and would cover the pill's lower 40dp.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(y = 40.dp)
                            .zIndex(10f)
                    , contentAlignment = Alignment.Center) {
                        // The pill takes 80% of the width and is centred by the parent box.
                        // CircleShape with a gradient that repeats the same two stops three times
                        // gives fully rounded ends with a banded look. Because background comes
                        // before padding, the 10dp padding lies inside the coloured area.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            Color(253, 176, 71),
                                            Color(253, 236, 215),
                                            Color(253, 176, 71),
                                            Color(253, 236, 215),
                                            Color(253, 176, 71),
                                            Color(253, 236, 215)

                                        ),
                                    ),
                                    shape = CircleShape
                                )
                                .padding(10.dp)
                        ,  verticalAlignment = Alignment.CenterVertically) {

                            Image(
                                painter = painterResource(id = R.drawable.gold),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(36.dp),
                            )

                            Spacer(modifier = Modifier.width(10.dp))

                            Text(
                                text = "贡献余额",
                                color = GlobalConfig.color_Black,
                                fontSize = 14.sp,
                            )

                            Spacer(modifier = Modifier.width(10.dp))

                            // The balance is drawn as a row of small badges rather than a single
                            // text. Each element of the list built on the next line becomes one
                            // RedPoint with a 20 box size and white 14 text on a red background.
                            LazyRow {
                                // This local val shadows the constructor property of the same
                                // name. Inside this block, userRecommendGold is the list, and the
                                // Int state is read only once, here, through .value.
                                val userRecommendGold = userRecommendGold.value.toString().toCharStringList()
                                items(userRecommendGold) {
                                    RedPoint(
                                        text = it,
                                        fontSize = 14,
                                        fontColor = GlobalConfig.color_White,
                                        boxSize = 20,
                                        backgroundColor = Color(210, 70 ,50)
                                    )
                                }
                            }

                            // The weighted spacer takes all the width left in the pill, which
                            // pushes the withdraw button against the pill's right end.
                            Spacer(modifier = Modifier.weight(1f))

                            var rewardClickState = remember { mutableLongStateOf(0) }
                            // clickable comes before padding, so the 10dp by 4dp padding around
                            // the text is part of the tap area. The CircleShape border is drawn
                            // around that same padded box.
                            Box(
                                modifier = Modifier
                                    .border(1.dp, Color(215, 77, 44), CircleShape)
                                    .clickable(
                                        onClick = FriendsBalanceWithdrawClick(
                                            time = 1000,
                                            lastClickTime = rewardClickState,
                                            navController = mNavController
                                        )
                                    )
                                    .padding(horizontal = 10.dp, vertical = 4.dp)

                            ) {
                                Text(
                                    text = "提现",
                                    color = Color(215, 77, 44),
                                    fontSize = 16.sp
                                )
                            }
                        }

                    }

                    // The card fills the rest of the section. It draws a 5dp border and a
                    // white-to-cream gradient, both with the same roundedCornerShape_20, so the
                    // edges line up. Its 20dp inner padding applies to every child below.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(5.dp, Color(242, 172, 104), GlobalConfig.roundedCornerShape_20)
                            .background(
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        GlobalConfig.color_White,
                                        Color(255, 242, 210)
                                    )
                                ),
                                shape = GlobalConfig.roundedCornerShape_20
                            )
                            .padding(20.dp),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // This spacer keeps the card's content clear of the pill. The pill
                        // overlaps the card's top by 40dp, and the 20dp padding plus these 30dp
                        // give 50dp, so the first row starts 10dp below the pill's bottom edge.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(30.dp)
                        )

                        // SpaceBetween puts the friend count group at the left edge and the guide
                        // link at the right edge of the card.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = "我的好友:",
                                    color = GlobalConfig.color_Black,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold
                                )

                                Spacer(modifier = Modifier.width(10.dp))

                                // The count is checked with isNullOrEmpty first because a null
                                // list would make ?.size.toString() produce the text "null". For
                                // example, a null or empty list shows "0", and a list of 3 users
                                // shows "3".
                                Text(
                                    text = if (subRecommendUsers.value.isNullOrEmpty()) "0"
                                    else subRecommendUsers.value?.size.toString(),
                                    color = Color(215, 77, 44),
                                    fontSize = 18.sp
                                )

                                Spacer(modifier = Modifier.width(4.dp))

                                Text(
                                    text = "位",
                                    color = Color(215, 77, 44),
                                    fontSize = 20.sp
                                )
                            }

                            // The guide link keeps its own click state, separate from the other
                            // buttons, so tapping one control does not affect how another treats
                            // its next tap.
                            val guideClickState = remember { mutableLongStateOf(0L) }
                            Text(
                                text = "赚钱攻略 >",
                                modifier = Modifier
                                    .clickable(
                                        onClick = EarnGuideClick(
                                            clickDelay = 1000,
                                            clickState = guideClickState,
                                            navController = mNavController
                                        )
                                    ),
                                color = Color(134, 124, 114),
                                fontSize = 18.sp
                            )
                        }

                        Spacer(modifier = Modifier.height(10.dp))

                        // The user row is composed only when the list has at least one entry. When
                        // it is absent, the weighted spacers below share the freed height.
                        if (!subRecommendUsers.value.isNullOrEmpty()) {
                            // The row takes 90% of the card's width, with 20dp of content padding
                            // and 20dp gaps between items. Its content lambda passes its own
                            // LazyListScope (this) to a RecommendUsersRowContent instance, which
                            // adds the items.
                            LazyRow(
                                modifier = Modifier.fillMaxWidth(0.9f),
                                contentPadding = PaddingValues(20.dp),
                                horizontalArrangement = Arrangement.spacedBy(20.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The row content reads the list with !!; the if above already excludes
                                // null.
                                RecommendUsersRowContent(subRecommendUsers)(this)
                            }
                        }

                        // This spacer and the two other weight(1f) spacers in the card split any
                        // leftover vertical space equally. The invite button and the share row
                        // therefore move apart evenly on taller screens.
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 10.dp)
                        )

                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The invite button's click state is remembered inside this box, so it
                            // lasts across recompositions for as long as this part of the page
                            // stays composed.
                            val inviteClickState = remember { mutableLongStateOf(0L) }
                            // The gradient background comes before clickable, and padding comes
                            // after both. The whole 80%-wide coloured bar, including its 14dp
                            // padding, is therefore the tap target. The handler gets the context,
                            // the promotion link state and isShowInviteDialog.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.8f)
                                    .background(
                                        brush = Brush.verticalGradient(
                                            colors = listOf(
                                                Color(253, 170, 54),
                                                Color(255, 86, 1)
                                            )
                                        ),
                                        shape = GlobalConfig.roundedCornerShape_10
                                    )
                                    .clickable(
                                        onClick = InviteNowClick(
                                            clickDelay = 1000,
                                            clickState = inviteClickState,
                                            context = current,
                                            promotionLink = promotionLink,
                                            isShowInviteDialog = isShowInviteDialog
                                        )
                                    )
                                    .padding(14.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "立即邀请",
                                    color = GlobalConfig.color_White,
                                    fontSize = 22.sp
                                )
                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 10.dp)
                        )

                        // This box centres a 1dp light-grey line of 80% width, which separates the
                        // invite button from the share options.
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth(0.8f)
                                    .height(1.dp)
                                    .background(Color(225, 225, 225))
                            )
                        }

                        // IntrinsicSize.Max sets the row's height to the taller of the two option
                        // columns. The vertical divider's fillMaxHeight can then span the full
                        // height of both.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Max)
                                .padding(top = 20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // This state belongs only to the WeChat column.
                            val wechatClickState = remember { mutableLongStateOf(0L) }
                            // The WeChat option receives the same isShowInviteDialog flag as the
                            // invite button above, not a separate one. Both actions therefore go
                            // through the same dialog flag, and the column's weight of 1 gives it
                            // half the row's width.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable(
                                        onClick = WechatShareClick(
                                            clickDelay = 1000,
                                            clickState = wechatClickState,
                                            context = current,
                                            promotionLink = promotionLink,
                                            isShowInviteDialog = isShowInviteDialog
                                        )
                                    ),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The icon is tinted with a fixed orange through ColorFilter.tint,
                                // so the drawable's own colours are replaced by a single colour.
                                Image(
                                    painter = painterResource(id = R.drawable.wx),
                                    contentDescription = null,
                                    modifier = Modifier.size(48.dp),
                                    colorFilter = ColorFilter.tint(Color(238, 135, 67))
                                )

                                Spacer(modifier = Modifier.height(10.dp))

                                Text(
                                    text = "微信分享给好友",
                                    color = GlobalConfig.color_Black,
                                    fontSize = 12.sp
                                )
                            }

                            // This vertical divider is 1dp wide and has no weight. The two
                            // weighted columns take equal halves of whatever width is left.
                            Spacer(
                                modifier = Modifier
                                    .width(1.dp)
                                    .fillMaxHeight()
                                    .background(Color(225, 225, 225))
                            )

                            // The QR code option keeps its own click state, separate from the
                            // WeChat one next to it.
                            val qrcodeClickState = remember { mutableLongStateOf(0L) }
                            // Unlike the two invite paths, the QR handler is given
                            // isShowInviteQrcodeDialog. Its tap can therefore drive a different
                            // dialog flag, while it shares the same context and promotion link.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable(
                                        onClick = QrcodeClick(
                                            clickDelay = 1000,
                                            clickState = qrcodeClickState,
                                            context = current,
                                            promotionLink = promotionLink,
                                            isShowInviteQrcodeDialog = isShowInviteQrcodeDialog
                                        )
                                    ),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // This icon uses the same 48dp size and orange tint as the WeChat
                                // icon, so the two halves of the row stay visually matched.
                                Image(
                                    painter = painterResource(id = R.drawable.qrcode),
                                    contentDescription = null,
                                    modifier = Modifier.size(48.dp),
                                    colorFilter = ColorFilter.tint(Color(238, 135, 67))
                                )

                                Spacer(modifier = Modifier.height(10.dp))

                                Text(
                                    text = "面对面扫码下载",
                                    color = GlobalConfig.color_Black,
                                    fontSize = 12.sp
                                )
                            }
                        }

                        // The last weighted spacer takes its share of the leftover height below
                        // the share row. This keeps the row from sitting flush against the card's
                        // bottom padding when the card is taller than its content.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
