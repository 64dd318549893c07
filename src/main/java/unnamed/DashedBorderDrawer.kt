/*
 * Draws a dashed horizontal line along the top edge of the drawing area, 10 px thick, with 2 dp
 * dashes and 2 dp gaps starting at phase 0. It is stateless, so one shared instance serves every
 * caller.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.obvitro.wordflippuzzle.gg.GlobalConfig

class DashedBorderDrawer : Function1<DrawScope, Unit> {
    companion object {
        val instance = DashedBorderDrawer()
    }

    /**
     * The stroke is centred on y = 0, so it spreads 5 px above and 5 px below the top edge.
     */
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawLine(
            color = GlobalConfig.color_White_0d7,
            start = Offset(0f, 0f),
            end = Offset(drawScope.size.width, 0f),
            strokeWidth = 10f,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(
                    with(drawScope) { 2.dp.toPx() },
                    with(drawScope) { 2.dp.toPx() }
                ),
                0f
            )
        )
    }

}
