/*
 * Builds a full-screen page with an orange vertical gradient, a 50dp top bar holding a back arrow,
 * a header row pairing a bold title with a gift image, and a scrolling list below. The back
 * arrow's click handler is built from a remembered timestamp state and the navigation controller,
 * so the same state object survives recomposition and is shared across taps. Every list item comes
 * from MakeMoneyLazyListBuilder.instance, which is passed as the LazyColumn content lambda.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.common.CommonPageBody
import com.obvitro.wordflippuzzle.gg.GlobalConfig

/**
 * The NavHostController is used only to build the back arrow's click handler, and no other element
 * on this page navigates.
 */
@Composable
fun MakeMoneyStrategyPage(navController: NavHostController) {
    CommonPageBody {
        // The gradient runs from light orange RGB(252,184,61) at the top to deep orange
        // RGB(255,86,1) at the bottom, behind both the top bar and the content column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = Brush.verticalGradient(listOf(Color(252, 184, 61), Color(255, 86, 1)))),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(Color.Transparent),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each of the three sections has weight 1f, so each gets one third of the bar
                // width; the two empty sections only reserve space, which keeps the back arrow
                // inside the left third.
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // Timestamp of the last accepted click, used to ignore repeated taps
                    val preClick = remember { mutableLongStateOf(0L) }
                    // The handler receives the same preClick instance on every recomposition
                    // because remember keeps it, together with navController.
                    Image(
                        Icons.Filled.KeyboardArrowLeft,
                        "",
                        modifier = Modifier
                            .size(36.dp)
                            .clickable(onClick = unnamed.DebouncedPopBackAction(preClick, navController)),
                        colorFilter = ColorFilter.tint(GlobalConfig.color_White)
                    )
                }
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                }
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                }
            }

            // The padding leaves out the top because the 50dp bar above already separates this
            // content from the screen edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
            ) {
                // IntrinsicSize.Max sets the row height to its tallest child, the 144dp image, so
                // the title Box with fillMaxHeight spans that height and its centered text lines
                // up with the middle of the image.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "赚钱攻略", color = GlobalConfig.color_White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                    }

                    Box(
                        modifier = Modifier
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        // FillBounds stretches the drawable to exactly 144 by 144dp, so it is
                        // distorted if its aspect ratio is not square.
                        Image(
                            painter = painterResource(R.drawable.gift),
                            contentDescription = null,
                            modifier = Modifier.size(144.dp),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }

                // Placed after the header in a Column, this fillMaxSize list takes the height left
                // below the header and scrolls within it.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    content = MakeMoneyLazyListBuilder.instance
                )
            }
        }
    }
}
