/*
 * Adds one lazy list item showing the gold count as white, 12sp, single-line text; reading
 * userGolds.value inside the item makes it recompose when the count changes.
 */
package com.obvitro.wordflippuzzle.page.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import com.obvitro.wordflippuzzle.gg.GlobalConfig

fun LazyListScope.userGoldsRow(userGolds: State<Int>) {
    item{
        Text(
            text = userGolds.value.toString(),
            color = GlobalConfig.color_White,
            fontSize = 12.sp,
            maxLines = 1
        )
    }
}
