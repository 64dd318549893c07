/*
 * Renders the withdrawal amounts as selectable lazy-grid cells, each with a small badge showing
 * the remaining count. The builder is passed as a LazyGridScope lambda and reads the list from the
 * shared state when invoked. A tap writes a new list with exactly one selected entry back through
 * appVM, so the selection lives in that list rather than in the cells.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvitro.wordflippuzzle.bean.WithDrawManagerResp
import com.obvitro.wordflippuzzle.ext.debouncedClickable
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.gg.GlobalConfig

class WithdrawGridBuilder(
    private val managerListState: State<List<WithDrawManagerResp.WithDrawManager>>
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // This snapshot is read once per invoke, and both the item count and each cell's content
        // index into it.
        val list = managerListState.value

        // Every cell gets the same null content type, so all cells count as one content type.
        grid.items(list.size, contentType = WithdrawItemContentType(list)) { index ->
            val manager = list[index]

            // TopEnd alignment pins the badge to the top-right corner, and the top padding leaves
            // room for the badge to rise above the bordered box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, end = 6.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .border(1.dp, GlobalConfig.main_Color, GlobalConfig.roundedCornerShape_20)
                        .background(
                            color = if (manager.isSelected) GlobalConfig.main_Color else Color.Transparent,
                            shape = GlobalConfig.roundedCornerShape_20
                        )
                        .debouncedClickable {
                            // Only the tapped amount stays selected
                            val result = ArrayList(managerListState.value)
                            // This reads the state afresh at click time instead of using the
                            // captured list; tapping index 1 of three entries gives isSelected
                            // values false, true, false.
                            repeat(managerListState.value.size) { i ->
                                result[i] = managerListState.value[i].copy(isSelected = i == index)
                            }
                            appVM.setWDrawManagerListResult(result)
                        }
                        .padding(vertical = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Selected cells swap colours, showing white text on a filled main-colour
                    // background.
                    Text(
                        text = "${manager.withdrawAmount}元",
                        color = if (manager.isSelected) GlobalConfig.color_White else GlobalConfig.main_Color,
                        fontSize = 14.sp
                    )
                }
                // The badge is offset 8dp upward so it overlaps the top border of the amount box.
                Text(
                    text = "今日剩余${manager.withdrawCnt}次 ",
                    modifier = Modifier
                        .offset(x = 0.dp, y = (-8).dp)
                        .background(
                            color = GlobalConfig.main_Color,
                            shape = GlobalConfig.RoundedCornerShape_0_6_6_0
                        ),
                    color = GlobalConfig.color_White,
                    fontSize = 8.sp
                )
            }
        }
    }
}
