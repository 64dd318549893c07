/*
 * Adds one lazy-list item that shows the user's recommend gold as red 14sp text.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

fun LazyListScope.InviteFriendsGoldRow(userRecommendGold: State<Int>) {
    item {
        // The value is read inside the item, so this item recomposes when the State changes.
        Text(
            text = userRecommendGold.value.toString(),
            color = Color.Red,
            fontSize = 14.sp
        )
    }
}
