/*
 * Builds the throttled handler behind the invite-now button. An accepted click opens the invite
 * dialog by setting a caller-owned MutableState flag, or shows a toast asking to try again later
 * while the promotion link is empty. InviteNowClick hides the private class behind a plain () ->
 * Unit.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.obvitro.wordflippuzzle.ext.showToast

private class InviteDialogClick(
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
            // An empty link means there is nothing to share yet, so the dialog flag is left
            // untouched.
            if (((promotionLink.value)).isEmpty()) {
                showToast((current), ("请稍后再试"))
            } else {
                isShowInviteDialog.value = true
            }
            // This is set on both branches, so showing the toast also starts the cooldown.
            lastClickTime.longValue = (currentTimeMillis)
        }
    }
}

// 邀请页的“立即邀请”按钮
internal fun InviteNowClick(
    clickDelay: Int,
    clickState: MutableLongState,
    context: Context,
    promotionLink: State<String>,
    isShowInviteDialog: MutableState<Boolean>
): () -> Unit = InviteDialogClick(clickDelay, clickState, context, promotionLink, isShowInviteDialog)
