/*
 * Draws a 50dp header bar below the status bar, split 1:3:1 in width between a left slot, a
 * centred title and a right slot. The left slot shows an optional drawable or tinted vector icon
 * plus optional text. Its row click, its icon click and the system back action all run ltClick,
 * which by default pops the back stack when a controller is given. The right slot mirrors this
 * layout but runs the nullable rtClick, so nothing happens there when it is null.
 */
package com.obvitro.wordflippuzzle.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

/**
 * Text sizes are plain Ints read as sp, and paddingHorizontal is read as dp. A drawable resource
 * is used only when ltImgResInt or rtImgResInt is greater than zero; otherwise the ImageVector
 * parameter is drawn.
 */
@Composable
fun CommonPageHead(
    mNavController: NavHostController?, middleText: String = "", middleTextSize: Int = 18,   // 中间文本
    middleColor: Color = Color.White, bgColor: Color = Color.Transparent,
    paddingHorizontal: Int = 20,   // 左右边距
    isShowLtImg: Boolean = false, isShowLtText: Boolean = false,   // 左侧图标
    ltImgResInt: Int = 0, ltIcon: ImageVector = Icons.Default.KeyboardArrowLeft,
    ltIconColor: Color = Color.White, ltTextStr: String = "Back", ltTextSize: Int = 14,
    ltTextColor: Color = Color.White, ltClick: () -> Unit = { mNavController?.popBackStack() },
    isShowRtImg: Boolean = false, isShowRtText: Boolean = false,   // 右侧图标
    rtImgResInt: Int = 0, rtIcon: ImageVector = Icons.Default.Settings,
    rtIconColor: Color = Color.White, rtTextStr: String = "More", rtTextSize: Int = 14,
    rtTextColor: Color = Color.White, rtClick: (() -> Unit)? = null
) {
    // Always enabled, so while this head is composed the system back action runs ltClick instead
    // of the default back behaviour. A custom ltClick that does not navigate keeps the user on the
    // page.
    BackHandler(enabled = true, onBack = { ltClick() })
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().height(50.dp)
            .background(bgColor),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        // 左侧图片或文本
        Row(modifier = Modifier.weight(1f).fillMaxHeight().background(bgColor)
            .padding(start = paddingHorizontal.dp).clickable { ltClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            if (isShowLtImg) {
                if (ltImgResInt > 0) {
                    // Remembering the timestamp keeps it across recompositions. Starting at 0
                    // means the first tap always passes the check.
                    var lastLeftTime = remember { mutableLongStateOf(0) }
                    Image(painterResource(ltImgResInt), "", Modifier.width(36.dp).height(36.dp)
                        .clickable {
                            val nowTime = System.currentTimeMillis()
                            // Taps within 1000 ms of the last accepted tap are dropped. With the
                            // last accepted tap at 5000, a tap at 5800 gives 4800, which is below
                            // 5000 and is ignored; a tap at 6000 gives 5000 and runs. Taps on the
                            // row's padding or text go through the row's own clickable and skip
                            // this limit.
                            if ((nowTime - 1000) >= lastLeftTime.longValue) {
                                ltClick()
                                // The time is stored only when a tap is accepted, so ignored taps
                                // do not push the wait further out.
                                lastLeftTime.longValue = nowTime
                            }
                        })
                } else {
                    // Same 1000 ms throttle for the vector icon, with its own remembered
                    // timestamp. The icon is tinted with ltIconColor.
                    var lastLeftTime = remember { mutableLongStateOf(0) }
                    Image(ltIcon, "", modifier = Modifier.width(36.dp).height(36.dp).clickable {
                        val nowTime = System.currentTimeMillis()
                        if ((nowTime - 1000) >= lastLeftTime.longValue) {
                            ltClick()
                            lastLeftTime.longValue = nowTime
                        }
                    },
                        colorFilter = ColorFilter.tint(color = ltIconColor))
                }
            }
            // When both flags are set, the text sits after the icon. A single line with ellipsis
            // keeps long labels inside the 1-weight slot.
            if (isShowLtText) {
                Text(text = ltTextStr, color = ltTextColor, fontSize = ltTextSize.sp,
                    fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis,
                    softWrap = false, maxLines = 1)
            }
        }

        // 中间文本
        Row(
            modifier = Modifier.weight(3f).fillMaxHeight().background(bgColor)
                .padding(horizontal = paddingHorizontal.dp),
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
        ) {
            // The title fills the 3-weight slot, centred and ellipsized. With the default empty
            // middleText, the slot stays blank but still takes its space, so the side slots keep
            // their widths.
            Text(
                text = middleText, color = middleColor, fontSize = middleTextSize.sp,
                fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis,
                softWrap = false, maxLines = 1
            )
        }

        // 右侧图片或文本
        Row(modifier = Modifier.weight(1f).fillMaxHeight().background(bgColor)
            .padding(end = paddingHorizontal.dp).clickable { rtClick?.invoke() },
            horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically
        ) {
            // Right icon clicks call rtClick with no time throttle, unlike the left side.
            if (isShowRtImg) {
                if (rtImgResInt > 0) {
                    Image(painterResource(rtImgResInt), "", Modifier.width(36.dp).height(36.dp)
                        .clickable { rtClick?.invoke() })
                } else {
                    Image(rtIcon, "", modifier = Modifier.width(36.dp).height(36.dp)
                        .clickable { rtClick?.invoke() },
                        colorFilter = ColorFilter.tint(color = rtIconColor))
                }
            }
            // Right text follows any right icon and is pushed to the end of the slot by
            // Arrangement.End.
            if (isShowRtText) {
                Text(
                    text = rtTextStr, color = rtTextColor, fontSize = rtTextSize.sp,
                    fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis,
                    softWrap = false, maxLines = 1
                )
            }
        }
    }
}
