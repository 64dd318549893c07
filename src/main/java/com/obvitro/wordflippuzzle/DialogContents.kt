/*
 * Holds fixed dialog slots as composable lambdas: a title and text pair for a network-error retry
 * prompt, another pair asking the user to turn off developer mode, and a card telling the user an
 * answer was wrong. Each is a val, so it is built once and can be passed straight into a dialog's
 * title, text or content slot. All texts are drawn in GlobalConfig.color_Black.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvitro.wordflippuzzle.gg.GlobalConfig

/**
 * Dialog title text, paired with netRetryDialogText as the network-error prompt.
 */
internal val netRetryDialogTitle: @Composable () -> Unit = @Composable {
    Text(
        "提示",
        color = GlobalConfig.color_Black
    )
}

/**
 * Body shown under netRetryDialogTitle; it only asks the user to retry and carries no detail about
 * the error.
 */
internal val netRetryDialogText: @Composable () -> Unit = @Composable {
    Text(
        "网络异常请重试",
        color = GlobalConfig.color_Black
    )
}

/**
 * Same title as netRetryDialogTitle, paired with developerModeDialogText for the developer-mode
 * prompt.
 */
internal val developerModeDialogTitle: @Composable () -> Unit = @Composable {
    Text(
        "提示",
        color = GlobalConfig.color_Black
    )
}

/**
 * Body shown under developerModeDialogTitle; nothing here checks developer mode, it only shows the
 * request to turn it off and reopen.
 */
internal val developerModeDialogText: @Composable () -> Unit = @Composable {
    Text(
        "您当前开启了开发者模式,请关闭开发者模式后重新打开",
        color = GlobalConfig.color_Black
    )
}

internal val wrongAnswerDialogContent: @Composable () -> Unit = @Composable {
    // Width is 60% of the space offered and height follows from the ratio, e.g. 216dp wide on a
    // 360dp parent gives 144dp high. The padding comes after the background, so it pads the icon
    // and text inside the rounded card.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .aspectRatio(1.5f) // 确保Box的宽高比为3:2
            .background(
                GlobalConfig.color_White.copy(alpha = 0.8f),
                shape = GlobalConfig.roundedCornerShape_20
            ) // 设置背景颜色
            .padding(20.dp) // 设置内边距
    ) {
        // 在Box内部添加内容
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.err),
                modifier = Modifier.size(36.dp),
                contentScale = ContentScale.FillBounds,
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                "很遗憾,答错啦",
                color = GlobalConfig.color_Black, // 设置文本颜色
                fontSize = 20.sp, // 设置文本大小
                fontWeight = FontWeight.Bold
            )
        }
    }
}
