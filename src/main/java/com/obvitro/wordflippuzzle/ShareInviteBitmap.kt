/*
 * Renders the given ComposeView to a bitmap at the stored pixel width and height, then passes it
 * to shareImgToWx; call it from a coroutine.
 */
package com.obvitro.wordflippuzzle

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.obvitro.wordflippuzzle.ext.captureToBitmap
import com.obvitro.wordflippuzzle.utils.shareImgToWx

suspend fun shareInviteBitmap(
    view: ComposeView,
    context: Context,
    boxWpx: MutableState<Int>,
    boxHpx: MutableState<Int>
) {
    shareImgToWx(context, view.captureToBitmap(boxWpx.value, boxHpx.value))
}
