/*
 * Measures the dialog's box on each composition, converting its maximum width and height from dp
 * to whole pixels and storing them in two shared state holders. It then embeds an Android view
 * built by a factory that receives the context, the user info and the QR bitmap and ComposeView
 * holders. The size is written before the view is created, so the holders already carry the box
 * size when the factory runs.
 */
package com.obvitro.wordflippuzzle

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.AndroidView
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import kotlin.math.roundToInt

/**
 * Compose content for the invite dialog box. It records the box size in pixels and hosts the QR
 * code view, which is built by InviteFriendsComposeViewFactory.
 */
internal class InviteFriendsDialogBoxContent(
    private val density: Density,
    private val boxWpx: MutableState<Int>,
    private val boxHpx: MutableState<Int>,
    private val current: Context,
    private val userInfo: WxUserInfo?,
    private val createQRCode: MutableState<Bitmap?>,
    private val dialogComposeView: MutableState<ComposeView?>,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    // BoxWithConstraints宽高（px）
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Pixels are dp times density, rounded to the nearest whole number: 320 dp at density
        // 2.625 becomes 840 px.
        boxWpx.setInviteFriendsDialogBoxWpx(
            (boxScope.maxWidth.value * density.density).roundToInt(),
        )
        boxHpx.setInviteFriendsDialogBoxHpx(
            (boxScope.maxHeight.value * density.density).roundToInt(),
        )
        // AndroidView runs the factory only when the view is first created, so the new factory
        // instance made on each recomposition does not rebuild the view.
        AndroidView(
            factory =
                InviteFriendsComposeViewFactory(
                    current,
                    userInfo,
                    createQRCode,
                    dialogComposeView,
                ),
        )
    }
}

// 截图分享时按这两个尺寸截取
private fun MutableState<Int>.setInviteFriendsDialogBoxWpx(px: Int) {
    value = px
}

private fun MutableState<Int>.setInviteFriendsDialogBoxHpx(px: Int) {
    value = px
}
