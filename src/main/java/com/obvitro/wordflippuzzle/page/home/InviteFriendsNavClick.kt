/*
 * Click handler that navigates the NavHostController to the inviteFriends route, ignoring taps
 * that come within time ms of the last accepted one.
 */
package com.obvitro.wordflippuzzle.page.home

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.ext.debouncedClickableLastTime
import com.obvitro.wordflippuzzle.ext.debouncedClickableSetLastTime

class InviteFriendsNavClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val mNavController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= debouncedClickableLastTime(lastClickTime)) {
            mNavController.navigate("inviteFriends")
            // Recorded only after an accepted tap, so ignored taps do not extend the wait.
            debouncedClickableSetLastTime(lastClickTime, currentTimeMillis)
        }
    }
}
