/*
 * Renders one lazy-list card: a rounded panel with a vertical orange gradient holding a 32 sp
 * heading, a solid divider, and a padded column. The column has three numbered 18 sp lines spaced
 * 10 dp apart, a dashed separator, and then shouyiyugu(). Colours and the corner shape come from
 * GlobalConfig.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvitro.wordflippuzzle.gg.GlobalConfig

/**
 * Callable as an object with an item scope. The scope argument is not used inside the body.
 */
class MakeMoneyRulesItem {
    companion object {
        val instance = MakeMoneyRulesItem()
    }

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The three gradient stops run dark orange, lighter orange, then dark orange again, so the
        // panel is lighter in the middle than at its top and bottom edges. The background is
        // clipped to the 20-radius rounded shape from GlobalConfig.
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(255, 94, 3),
                        Color(255, 183, 62),
                        Color(255, 94, 3),
                    )
                ),
                shape = GlobalConfig.roundedCornerShape_20
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = "-   规则   -",
                color = GlobalConfig.color_White,
                fontSize = 32.sp
            )
            Spacer(modifier = Modifier.height(20.dp))

            // The solid full-width divider is 2 dp high and spans the whole card, outside the
            // inner column's 20 dp padding.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color(252, 172, 53))
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = "1、邀请好友玩游戏，好友看视频提现一次，就能给你带来贡献",
                    color = GlobalConfig.color_White_0d7,
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "2、好友越多，观看视频越多，贡献越多",
                    color = GlobalConfig.color_White_0d7,
                    fontSize = 18.sp
                )

                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "3、贡献可随时提现哦",
                    color = GlobalConfig.color_White_0d7,
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The separator is a 1 dp spacer whose drawBehind callback is DashedBorderDrawer,
                // so the dashes come from that drawer rather than from a border modifier.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .drawBehind(
                            DashedBorderDrawer.instance
                        )
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Placed last in the padded column, 20 dp below the dashed separator.
                shouyiyugu()
            }
        }

    }

}
