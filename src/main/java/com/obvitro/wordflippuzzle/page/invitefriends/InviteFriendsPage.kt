/*
 * Builds the invite-friends screen. It collects three app view-model flows as state and reloads
 * them on every resume. It shows two optional dialogs, each driven by a boolean flag. The page
 * body comes from InviteFriendsPageLambda, which gets the same MutableState flag objects, so
 * writes there show or hide the dialogs here.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController

import com.obvitro.wordflippuzzle.InviteFriendsDialog
import com.obvitro.wordflippuzzle.InviteQRCodeDialog
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageBody
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.vm.getUserInfo

@Composable
fun InviteFriendsPage(mNavController: NavHostController){
    val ctx = LocalContext.current
    // The flags are kept as MutableState objects, not only as delegated vars, so the same
    // instances can be passed to InviteFriendsPageLambda.
    val inviteDialogFlag = remember { mutableStateOf(false) }
    val inviteQrcodeDialogFlag = remember { mutableStateOf(false) }
    var showInviteDialog by inviteDialogFlag
    var showInviteQrcodeDialog by inviteQrcodeDialogFlag
    var updating by remember { mutableStateOf(false) }
    val recommendLinkL = appVM.recommendLink.collectAsState()
    val userRecommendGoldL = appVM.userRecommendGold.collectAsState()
    val subRecommendUsers = appVM.subRecommendUsers.collectAsState()

    // Reload the invite data whenever the page becomes active again
    DisposableEffectWithLifecycle(onResume = {
        appVM.getRecommendLink(ctx)
        appVM.getUserRecommendGold(ctx)
        appVM.getSubRecommendUsers(ctx)
    })

    // The link value is read on each composition, so a newer link from the flow reaches an open
    // dialog.
    if (showInviteDialog){
        InviteFriendsDialog(getUserInfo(ctx), recommendLinkL.value){
            // Clearing the flag drops the dialog from composition on the next recomposition.
            showInviteDialog = false
        }
    }

    if (showInviteQrcodeDialog){
        InviteQRCodeDialog(ctx, recommendLinkL.value){
            showInviteQrcodeDialog = false
        }
    }

    CommonPage({

    }) {

        CommonPageBody {
            // The returned value is invoked immediately by the trailing call.
            InviteFriendsPageLambda(
                mNavController,
                userRecommendGoldL,
                subRecommendUsers,
                ctx,
                recommendLinkL,
                inviteDialogFlag,
                inviteQrcodeDialogFlag
            )()
        }

    }
}
