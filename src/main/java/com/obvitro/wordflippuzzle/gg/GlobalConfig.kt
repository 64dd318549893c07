/*
 * Holds app-wide settings in one singleton: ad slot identifiers, the backend base address and
 * numeric limits as compile-time constants, plus shared Compose colours, font sizes and
 * rounded-corner shapes. The const entries are inlined where they are used. The Color, sp and
 * shape values are created once, when the object is first accessed.
 */
package com.obvitro.wordflippuzzle.gg

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object GlobalConfig {
    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val AD_APP_ID = "YOUR_AD_APP_ID"
    const val AD_APP_Name = "词汇奇境_android"
    const val AD_Sp_ID ="YOUR_AD_SP_ID"
    const val AD_RewardVideo_ID ="YOUR_AD_REWARD_VIDEO_ID"
    const val AD_Banner_Tp_ID ="YOUR_AD_BANNER_TP_ID"
    const val AD_Banner_Bt_ID ="YOUR_AD_BANNER_BT_ID"
    const val AD_Banner_Bt_Big_ID ="YOUR_AD_BANNER_BT_BIG_ID"
    const val AD_InformationFlow_ID =""
    const val AD_TablePlaque_ID ="YOUR_AD_TABLE_PLAQUE_ID"
    const val Base_Url ="https://www.backend.example"
    const val Gold_Coin_Scale =  10000.0
    const val PageSize = 10
    const val MinWithDrawMoney = 0.3

    /**
     * Compose Color(Int, Int, Int, Int) takes red, green, blue and alpha in 0..255, so 255 here
     * means fully opaque.
     */
    val Question_Bg_Color = Color(16, 36, 58, 255)
    val color_White = Color.White
    val color_Black = Color.Black
    val main_Color = Color(249, 114, 15)//主色调
    val main_Box_Bg_Color = Color.White
    /**
     * copy changes only the alpha, giving black at 10 percent opacity that tints whatever
     * background lies beneath it.
     */
    val HomePage_Small_Bg_Color = Color.Black.copy(alpha = 0.1f)
    val myPage_Box_Bg_Color_1 = Color.Black.copy(alpha = 0.3f)
    val myPage_Box_Bg_Color_2 = Color.Black.copy(alpha = 0.5f)

    val Font_Size_24 = 24.sp
    val Font_Size_22 = 22.sp
    val Font_Size_20 = 20.sp
    val Font_Size_18 = 18.sp
    val Font_Size_16 = 16.sp
    val Font_Size_12 = 12.sp
    val Font_Size_10 = 10.sp
    val Font_Size_8 = 8.sp
    val Font_Size_6 = 6.sp

    val roundedCornerShape_6 = RoundedCornerShape(6.dp)
    val RoundedCornerShape_8 = RoundedCornerShape(8.dp)
    val roundedCornerShape_10 = RoundedCornerShape(10.dp)
    val roundedCornerShape_20 = RoundedCornerShape(20.dp)
    /**
     * Corners are given in the order top-start, top-end, bottom-end, bottom-start, and the start
     * and end sides swap under right-to-left layout.
     */
    val roundedCornerShape_6_6_10_10 = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp, bottomEnd = 10.dp, bottomStart = 10.dp)
    val roundedCornerShape_10_10_0_0 = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
    val roundedCornerShape_0_0_10_10 = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 10.dp, bottomStart = 10.dp)
    val RoundedCornerShape_0_6_6_0 = RoundedCornerShape(topStart = 0.dp, topEnd = 10.dp, bottomEnd = 10.dp, bottomStart = 0.dp)

    /**
     * The _0d7 suffix means the colour at 0.7 alpha.
     */
    val color_Black_0d7 = Color.Black.copy(alpha = 0.7f)
    val color_White_0d7 = Color.White.copy(alpha = 0.7f)
    val color_Gray_0d7 = Color.Gray.copy(alpha = 0.7f)
    val color_Yellow_0d7 = Color(255, 193, 7).copy(alpha = 0.7f)
    /**
     * Derived from main_Box_Bg_Color, so changing that colour also changes this one.
     */
    val main_Box_Bg_Color_0d7 = main_Box_Bg_Color.copy(alpha = 0.7f)
    /**
     * The two halves of a horizontal divider, drawn from the middle outwards.
     */
    val hrz_StrokeGradientList5 = main_Color.copy(alpha = 0.5f)
    val hrz_StrokeGradientList6 = main_Color.copy(alpha = 0.5f)
}
