/*
 * Builds the throttled handler for the WeChat share entry, with the same logic as the invite-now
 * handler. With an empty promotion link it shows a toast; otherwise it sets the caller's dialog
 * flag to true. Either way it then records the click time.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.obvitro.wordflippuzzle.ext.showToast

private class InviteDialogSecondaryClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val current: Context,
    private val promotionLink: State<String>,
    private val isShowInviteDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = (System.currentTimeMillis())
        // Ignore clicks that come within `time` ms of the last accepted one
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            if (((promotionLink.value)).isEmpty()) {
                showToast((current), ("请稍后再试"))
            } else {
                // This handler never sets the flag back to false.
                isShowInviteDialog.value = true
            }
            // With time 800 and a stored 10000, a click at 10500 gives 9700, which is below 10000,
            // so that click is dropped.
            lastClickTime.longValue = (currentTimeMillis)
        }
    }
}

// 邀请页的“微信分享给好友”入口
internal fun WechatShareClick(
    clickDelay: Int,
    clickState: MutableLongState,
    context: Context,
    promotionLink: State<String>,
    isShowInviteDialog: MutableState<Boolean>
): () -> Unit = InviteDialogSecondaryClick(clickDelay, clickState, context, promotionLink, isShowInviteDialog)
