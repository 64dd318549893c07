/*
 * Fills a lazy list scope with recommended-user cards, each an avatar above a pill that shows the
 * user's gold count. The class is a (LazyListScope) -> Unit, so it can be passed as the content
 * block of a lazy list. Each time it runs, it reads the user list from the given State and emits
 * at most ten items.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.bean.RecommendUsersResp

internal class RecommendUsersRowContent(private val subRecommendUsers: State<List<RecommendUsersResp.RecommendUser>?>) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        // The list must be non-null when this runs; a null value makes !! throw
        // NullPointerException.
        val users = ((subRecommendUsers.value))!!
        // Only the first ten recommended users are shown
        val shownUsers = (users.take(10))
        // Items are keyed by position (key null) and share one content type. With 15 users,
        // take(10) yields indices 0 to 9; a list of 3 yields 3 items.
        lazyRow.items(
            count = (shownUsers.size),
            key = null, contentType = { null },
            itemContent = { index ->
                val user = shownUsers[(index)]
                Column(
                    modifier = (Modifier.width(IntrinsicSize.Max)),
                    verticalArrangement = (Arrangement.Top),
                    horizontalAlignment = (Alignment.CenterHorizontally),
                ) {
                    // Coil loads the avatar model asynchronously into a 66dp circle. The logo
                    // drawable is drawn while the image loads and when loading fails.
                    AsyncImage(
                        model = (user.avatar), contentDescription = null,
                        modifier = (Modifier
                            .size(66.dp)
                            .clip(shape = (CircleShape))),
                        placeholder = (painterResource(R.drawable.logo)),
                        error = (painterResource(R.drawable.logo)),
                    )
                    Spacer(
                        modifier = (Modifier.height(10.dp)),
                    )
                    // fillMaxWidth fills the Column, whose IntrinsicSize.Max width is the larger
                    // of the 66dp avatar and this pill's intrinsic width (12dp padding, 16dp icon,
                    // 4dp spacer and the text). So the pill is always at least as wide as the
                    // avatar.
                    Row(
                        verticalAlignment = (Alignment.CenterVertically),
                        modifier = (Modifier
                            .fillMaxWidth()
                            .background(
                                color = (Color(0xffffd6c8)),
                                shape = (CircleShape),
                            )
                            .padding(horizontal = (6.dp), vertical = (2.dp))),
                    ) {
                        Image(
                            painter = (painterResource(R.drawable.gold)), contentDescription = null,
                            modifier = (Modifier.size(16.dp)),
                        )
                        Spacer(
                            modifier = (Modifier.width(4.dp)),
                        )
                        // The text takes what the Row leaves after the icon and spacer. gold is
                        // shown via toString with no formatting, so 1500 appears as 1500.
                        androidx.compose.material3.Text(
                            text = (user.gold.toString()),
                            modifier = (Modifier.fillMaxWidth()),
                            color = (Color(0xfff86408)),
                            fontSize = (10.sp),
                            overflow = (TextOverflow.Ellipsis),
                        )
                    }
                }
            },
        )
    }

}
