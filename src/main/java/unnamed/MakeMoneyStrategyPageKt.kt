/*
 * Draws a fixed "收益预估" (earnings estimate) table as a composable: a centered title, then one
 * header row and four data rows, each split into three equal cells for friends (people), per day
 * (yuan) and per month (yuan). Every figure is a literal string, so nothing is computed, read from
 * state or recomposed with new values. In each data row the monthly figure equals friends × 3 ×
 * 30.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvitro.wordflippuzzle.gg.GlobalConfig

/**
 * Takes no parameters and keeps no state. The Column fills the parent's width, and the caller sets
 * the height and outer padding.
 */
@Composable
internal fun shouyiyugu() {
    // Horizontal centering only affects the title and spacer, because every Row below is already
    // as wide as the Column.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title uses the shared GlobalConfig colour also used by the header cells, so changing
        // that constant restyles both.
        Text(
            text = "-  收益预估  -",
            color = GlobalConfig.color_White_0d7,
            fontSize = 18.sp
        )
        // The 20 dp gap separates the title from the table. The rows themselves are stacked with
        // no spacing, so their backgrounds touch and read as one block.
        Spacer(modifier = Modifier.height(20.dp))
        // The header row uses the strongest orange, given as an opaque RGB colour. It has no
        // horizontalArrangement because its weighted cells already fill the width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(253, 163, 5))
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each cell takes weight 1f, so the three cells split the row into equal thirds.
            // Centered text then lines up each header over its column in every data row, as long
            // as all rows keep the same weights.
            Text(
                "好友(人)",
                modifier = Modifier
                    .weight(1f),
                color = GlobalConfig.color_White_0d7,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "每天(元)",
                modifier = Modifier
                    .weight(1f),
                color = GlobalConfig.color_White_0d7,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "每月(元)",
                modifier = Modifier
                    .weight(1f),
                color = GlobalConfig.color_White_0d7,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // The data rows alternate between two background colours, lighter then darker. Because
        // every cell is weighted, no width is left over, so SpaceEvenly does not move them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(255, 222, 159))
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "10",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // The daily column shows 3 in every row, whatever the friend count. The monthly
            // figures are built on that value per friend.
            Text(
                "3",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // Worked example: 10 friends × 3 × 30 days = 900. If a count or the daily rate
            // changes, this string has to be updated by hand.
            Text(
                "900",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // Second data row, darker shade. 50 × 3 × 30 = 4500.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(254, 203, 114))
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "50",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "3",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "4500",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // Third data row, back to the lighter shade so the stripes keep alternating. 100 × 3 × 30
        // = 9000.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(255, 222, 159))
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "100",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "3",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "9000",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // Last data row, darker shade. Adding a row means copying this block and choosing the next
        // colour in the alternation.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(254, 203, 114))
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "500",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                "3",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // 500 × 3 × 30 = 45000, the largest value. At 16 sp in a one-third-width cell, longer
            // figures may wrap on narrow screens.
            Text(
                "45000",
                modifier = Modifier
                    .weight(1f),
                color = Color(231, 131, 44),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
