/*
 * Draws a faint dashed horizontal line along the top edge of whatever area it is drawn in, as a
 * function object that takes a DrawScope and can be passed wherever a DrawScope lambda is
 * expected.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.obvitro.wordflippuzzle.gg.GlobalConfig

//虚线
object DashedLineDrawer : (DrawScope) -> Unit {
    /**
     * Line runs at y = 0 across the full width, 10 px thick, with 2 dp dashes and 2 dp gaps in
     * black at 20% alpha.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            //绘制虚线
            drawLine(
                //0.20
                color = GlobalConfig.color_Black.copy(alpha = 0.2f),
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 10f,
                pathEffect = PathEffect.dashPathEffect(
                    intervals = floatArrayOf(2.dp.toPx(), 2.dp.toPx())
                )
            )
        }
    }
}
