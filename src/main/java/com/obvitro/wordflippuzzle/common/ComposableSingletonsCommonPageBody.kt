/*
 * Stores one composable lambda that lays out a full-size column, aligned to the top, holding a
 * single bold text block.
 */
package com.obvitro.wordflippuzzle.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsCommonPageBody {
    /**
     * As a val in an object, every access returns the same lambda instance.
     */
    val lambda1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // The background comes before the padding, so the white rounded area (10dp corners)
            // spans the whole padded box and the text sits 20dp inside it on each side. The text
            // colour is also Color.White. The block takes the column's full width, and its height
            // wraps the text plus 40dp of vertical padding.
            Text(
                text = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        Color.White, RoundedCornerShape(10.dp)
                    )
                    .padding(20.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
