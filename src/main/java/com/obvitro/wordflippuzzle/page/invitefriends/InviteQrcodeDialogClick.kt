/*
 * Builds the throttled handler for the face-to-face QR code entry. An accepted click shows a toast
 * when the promotion link is empty, or else raises a separate QR code dialog flag owned by the
 * caller. It then records the click time in the MutableLongState.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.obvitro.wordflippuzzle.ext.showToast

private class InviteQrcodeDialogClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val current: Context,
    private val promotionLink: State<String>,
    private val isShowInviteQrcodeDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = (System.currentTimeMillis())
        // Ignore clicks that come within `time` ms of the last accepted one
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            // The link is read through State at click time, so a link that arrives later is picked
            // up without rebuilding the handler.
            if (((promotionLink.value)).isEmpty()) {
                showToast((current), ("请稍后再试"))
            } else {
                isShowInviteQrcodeDialog.value = true
            }
            lastClickTime.longValue = (currentTimeMillis)
        }
    }
}

// 邀请页的“面对面扫码下载”入口
internal fun QrcodeClick(
    clickDelay: Int,
    clickState: MutableLongState,
    context: Context,
    promotionLink: State<String>,
    isShowInviteQrcodeDialog: MutableState<Boolean>
): () -> Unit = InviteQrcodeDialogClick(clickDelay, clickState, context, promotionLink, isShowInviteQrcodeDialog)
