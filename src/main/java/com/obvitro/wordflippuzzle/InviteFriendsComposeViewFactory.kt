/*
 * Builds a ComposeView that draws an invite card: a background image filling the card, and at its
 * bottom a gradient strip holding an avatar, a shortened nickname, a caption and, once one exists,
 * a QR bitmap. The factory is itself a (Context) -> ComposeView function, so it can be passed
 * wherever a view builder is expected. After building the view it stores it in dialogComposeView,
 * so a later step can render it to a bitmap. The QR image is read from createQRCode during
 * composition, so it appears whenever that state is given a bitmap.
 */
package com.obvitro.wordflippuzzle

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.vm.getUserInfo
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * The avatar URL is looked up through currentContext, while the nickname comes from userInfo, so
 * the two can come from different sources.
 */
class InviteFriendsComposeViewFactory(
    private val currentContext: Context,
    private val userInfo: WxUserInfo?,
    private val createQRCode: MutableState<Bitmap?>,
    private val dialogComposeView: MutableState<ComposeView?>
) : (Context) -> ComposeView {
    override fun invoke(context: Context): ComposeView = ComposeView(context).apply {
        setContent {
            Image(
                painter = painterResource(R.drawable.invite_dialog_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(GlobalConfig.roundedCornerShape_10),
                contentScale = ContentScale.FillBounds,
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This weighted spacer takes all free height, which pushes the row to the bottom
                // of the card.
                Spacer(
                    modifier = Modifier.weight(
                        weight = 1f,
                    )
                )

                // The background is applied before the padding, so the gradient and its rounded
                // shape also cover the padded area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color(0xFFFEB33A),
                                    Color(0xFFFF5402)
                                )
                            ),
                            GlobalConfig.roundedCornerShape_6_6_10_10
                        )
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                    ,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current).apply {
                            // When this URL is null or fails to load, the logo painter is shown
                            // instead, and the same logo shows while loading.
                            data(getUserInfo(currentContext)?.headimgurl)
                            // With crossfade off, the loaded avatar replaces the placeholder at
                            // once instead of fading in.
                            crossfade(false)
                        }.build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape),
                        placeholder = painterResource(R.drawable.logo),
                        error = painterResource(R.drawable.logo),
                    )

                    // This spacer and the one before the QR code share the leftover width in a 1:2
                    // ratio, so the gap before the QR code is twice as wide.
                    Spacer(
                        modifier = Modifier.weight(
                            weight = 1f,
                        )
                    )

                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A nickname longer than 6 characters is cut to its first 6 plus "...", so
                        // an 8-character name shows 6 characters and the dots. A null userInfo or
                        // nickname counts as length 0 and shows "-". The ellipsis overflow still
                        // applies if even the cut text does not fit.
                        Text(
                            text = if (userInfo?.nickName?.length ?: 0 > 6) {
                                "${userInfo?.nickName?.take(6)}..."
                            } else {
                                userInfo?.nickName?:"-"
                            },
                            color = GlobalConfig.color_White,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = "\u957f\u6309\u8bc6\u522b\u4e8c\u7ef4\u7801",
                            color = GlobalConfig.color_White,
                            fontSize = 10.sp,
                        )
                    }

                    Spacer(
                        modifier = Modifier.weight(
                            weight = 2f,
                        )
                    )

                    // This column is composed only when createQRCode holds a bitmap. Setting that
                    // state later recomposes the row and adds the QR image.
                    createQRCode.value?.let { bitmap ->
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(66.dp)
                                ,
                            )
                        }
                    }
                }
            }
        }
    }.apply {
        // Keep the created view so it can be captured later
        dialogComposeView.value = this
    }
}
