/*
 * Compose dialogs for the puzzle game: alert-style prompts, popups that close themselves after one
 * second, coin and win reward popups, and invite and QR-code dialogs, each reporting closure
 * through its onDismiss so the caller decides whether it is shown. Taps in these dialogs go
 * through debounceClick, which keeps a per-element last-click time. WinDialog is the stateful one:
 * a seven-second CountDownTimer and appVM's recordLoadNumber and lastLoadState flows decide when
 * its claim button works, and it starts ShowRewardVideoAd loading on entry. InviteFriendsDialog
 * works in order: build the QR bitmap, wait for its content to publish a ComposeView, then share
 * it.
 */
package com.obvitro.wordflippuzzle

import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import com.obvitro.wordflippuzzle.compment.LoadGif
import com.obvitro.wordflippuzzle.ext.saveImgToSysGallery
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.gg.ShowRewardVideoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import qrcode.generateQrCode

// 开发者模式确认弹窗
@Composable
fun DeveloperCkDialog(onDismiss: () -> Unit) {
    // Back press and outside taps are turned off, so the 确定 text is the user's only way to close
    // this prompt.
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Text(
                text = "确定", modifier = Modifier.debounceClick { onDismiss() },
                color = GlobalConfig.color_Black
            )
        },
        title = { Text(text = "提示") },
        text = { Text(text = "已开启开发者模式") },
        properties = dialogProperties
    )
}

// 错误弹窗
@Composable
fun ErrorDialog(onDismiss: () -> Unit) {
    // Keyed on Unit, this runs once when the dialog enters composition and calls onDismiss after
    // 1000 ms; if the caller removes the dialog sooner, the coroutine is cancelled and onDismiss
    // is not called from here.
    LaunchedEffect(Unit) {
        delay(1000)
        onDismiss()
    }
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    // There is no close control, so apart from the caller removing it, the timer above is what
    // closes this dialog.
    Dialog(onDismissRequest = onDismiss, properties = dialogProperties) {
        Image(painter = painterResource(R.drawable.err), contentDescription = null, modifier = Modifier.size(36.dp))
    }
}

// 邀请好友
@Composable
fun InviteFriendsDialog(userInfo: WxUserInfo?, inviteUrl: String, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    val density = LocalDensity.current
    // Starts null and is filled by the effect below only after the first composition, so the
    // content is first composed with no bitmap.
    val qrCodeBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val dialogView = remember { mutableStateOf<ComposeView?>(null) }
    // boxWpx and boxHpx start at 0 and are shared with the content, which fills them.
    // shareInviteBitmap then reads them.
    val boxWpx = remember { mutableStateOf(0) }
    val boxHpx = remember { mutableStateOf(0) }
    // The QR bitmap is generated first so the content can draw it. The 500 ms delay gives
    // InviteFriendsDialogBoxContent time to store its ComposeView in dialogView.
    LaunchedEffect(Unit) {
        qrCodeBitmap.value = generateQrCode(500, inviteUrl)
        delay(500)
        val dv = dialogView.value
        // If the content has not published its view within the 500 ms, nothing is shared and, with
        // the effect keyed on Unit, no retry follows.
        if (dv != null) {
            // shareInviteBitmap works on a View and the measured box sizes, so it is switched to
            // the main thread.
            withContext(Dispatchers.Main) {
                // The MutableState holders, not their values, are passed, so shareInviteBitmap
                // sees whatever sizes the content has written by then, or 0 if none.
                shareInviteBitmap(dv, ctx,boxWpx,boxHpx)
            }
        }
    }
    // Default DialogProperties are used here, so unlike most dialogs in this file, back press and
    // outside taps can dismiss it.
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier
            .fillMaxWidth(0.9f)
            .fillMaxHeight(0.7f), verticalArrangement = Arrangement.Top) {
            // 关闭按钮
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(bottom = 16.dp), contentAlignment = Alignment.CenterEnd) {
                Image(painter = painterResource(R.drawable.circular_close), contentDescription = null, modifier = Modifier
                    .size(32.dp)
                    .debounceClick { onDismiss() }, alpha = 0.5f, colorFilter = ColorFilter.tint(Color.White))
            }
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // InviteFriendsDialogBoxContent(...) returns a function that is invoked at once
                // with this BoxWithConstraints scope, giving the content the box's constraints.
                InviteFriendsDialogBoxContent(density, boxWpx, boxHpx, ctx, userInfo, qrCodeBitmap, dialogView)(this)
            }
        }
    }
}

// 邀请好友二维码弹窗
@Composable
fun InviteQRCodeDialog(ctx: Context, inviteUrl: String, onDismiss: () -> Unit) {
    // Built during composition and unwrapped with !! at both uses, so a null from generateQrCode
    // throws when drawing or when saving.
    val qrCodeBitmap = generateQrCode(600, inviteUrl)
    // Like InviteFriendsDialog, this uses default properties, so back press or an outside tap
    // dismisses it without saving.
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier
                .border(
                    width = 2.dp, color = Color(252, 124, 23), shape = GlobalConfig.roundedCornerShape_10
                )
                .background(GlobalConfig.color_White, shape = GlobalConfig.roundedCornerShape_10)
                .padding(10.dp)) {
                Image(bitmap = qrCodeBitmap!!.asImageBitmap(), contentDescription = null, modifier = Modifier.size(144.dp))
            }
            Spacer(modifier = Modifier.height(20.dp))
            Box(modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(listOf(Color(253, 174, 54), Color(254, 86, 0))), shape = GlobalConfig.roundedCornerShape_6
                )
                .debounceClick {
                    // 保存二维码到相册后关闭
                    saveImgToSysGallery(ctx, qrCodeBitmap!!, "")
                    // onDismiss follows the save call directly, so the dialog closes right after
                    // saveImgToSysGallery returns.
                    onDismiss()
                }
                .padding(horizontal = 10.dp, vertical = 4.dp)) {
                Text("保存二维码", color = GlobalConfig.color_White, fontSize = 22.sp)
            }
        }
    }
}

// 网络重试弹窗
@Composable
fun NetRetryDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Text(text = "确定", modifier = Modifier.debounceClick {
                // onConfirm runs before onDismiss, so the caller's retry starts before it is told
                // to hide the dialog; 取消 only dismisses.
                onConfirm()
                onDismiss()
            }, fontSize = 14.sp)
        },
        dismissButton = {
            Text(
                text = "取消",
                modifier = Modifier.debounceClick { onDismiss() },
                color = GlobalConfig.color_Black.copy(.5f)
            )
        },
        title = { Text(text = "提示") },
        text = { Text(text = "网络异常，请重试") },
        properties = dialogProperties
    )
}

// 奖励金币弹窗
@Composable
fun RewardGoldCoinDialog(rewardCoin: Int, onDismiss: () -> Unit) {
    // Back press and outside taps are off; the close icon and the 立即领取 button both just call
    // onDismiss, so nothing here tells closing apart from claiming.
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    Dialog(onDismissRequest = onDismiss, properties = dialogProperties) {
        Box(modifier = Modifier
            .fillMaxWidth(0.9f)
            .fillMaxHeight(0.4f)
            .background(
                color = GlobalConfig.color_White.copy(.8f), shape = GlobalConfig.roundedCornerShape_20
            )
            .padding(20.dp)) {
            Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    Icon(
                        imageVector = Icons.Default.Clear, contentDescription = null, tint = GlobalConfig.color_Black.copy(.5f),
                        modifier = Modifier.size(28.dp).debounceClick { onDismiss() }
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.6f),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxSize()
                            .clip(shape = GlobalConfig.roundedCornerShape_20),
                        painter = painterResource(R.drawable.btbg),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds
                    )
                    // The amount is followed by a plus sign, for example rewardCoin = 50 shows
                    // "50+".
                    Text(text = "$rewardCoin+", color = Color(0xFFFF6B6B), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                }
                // The weighted spacer takes the Column's leftover height, pushing the claim button
                // to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                Row(modifier = Modifier
                    .background(color = Color(251, 223, 80), shape = CircleShape)
                    .debounceClick { onDismiss() }
                    .padding(10.dp)) {
                    Text(text = "立即领取", color = GlobalConfig.color_Black, fontSize = 20.sp)
                }
            }
        }
    }
}

// 回答正确弹窗
@Composable
fun WinDialog(ctx: Context, onDismiss: () -> Unit, onLoadAd: () -> Unit, onClickShowAd: () -> Unit) {
    // collectAsState subscribes to appVM's flows, so any change to recordLoadNumber or
    // lastLoadState recomposes this dialog with new cl and hasLoad values.
    val cl by appVM.recordLoadNumber.collectAsState()
    val hasLoad by appVM.lastLoadState.collectAsState()
    // Starts false, so the claim button ignores taps until the countdown effect enables it.
    val isCanClick = remember { mutableStateOf(false) }
    // Seconds left on the countdown; 7 is also the length given to the CountDownTimer, since the
    // value is read before the timer starts.
    val countDownTime = remember { mutableStateOf(7) }
    // 倒计时结束后按广告加载状态决定按钮是否可点
    LaunchedEffect(hasLoad, countDownTime.value) {
        // This effect restarts whenever hasLoad or the countdown changes but acts only at 0; from
        // then on each change of hasLoad sets the flag to its negation, e.g. hasLoad true shows
        // the loading GIF and false enables the button.
        if (countDownTime.value == 0) isCanClick.value = !hasLoad
    }

    // Keyed on Unit, so it runs once per showing; cl and hasLoad here are the values from the
    // composition that launched it, not later updates.
    LaunchedEffect(Unit) {
        onLoadAd.invoke()
        // 记录加载次数
        if (cl > 0) {
            // With a nonzero load count the cached ad is checked: a missing ad, a missing
            // mediation manager or one that is not ready resets the count to 0 and starts a fresh
            // load; a ready ad is left as is.
            val mttRewardVideoAd = ShowRewardVideoAd.mTTRewardVideoAd
            val mediationManager = mttRewardVideoAd?.mediationManager
            if (mttRewardVideoAd == null || mediationManager == null || !mediationManager.isReady) {
                appVM.recordLoadNumber.value = 0
                ShowRewardVideoAd.load(ctx)
            }
        } else {
            // With no recorded loads, a load is started only when hasLoad is false; each branch
            // that loads resets the count first.
            if (!hasLoad) {
                appVM.recordLoadNumber.value = 0
                ShowRewardVideoAd.load(ctx)
            }
        }
        // Built from the 7-second start with 1-second ticks; onTick truncates, so 3400 ms left
        // shows 3, and onFinish sets 0, which fires the enabling effect above.
        val timer = object : CountDownTimer(countDownTime.value * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownTime.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                countDownTime.value = 0
            }
        }.start()
        // The timer stops when the dialog closes, so a closed dialog is not counted down.
        try {
            // Suspending here keeps the coroutine alive; without it the block would end and
            // finally would cancel the timer at once.
            awaitCancellation()
        } finally {
            timer.cancel()
        }
    }

    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    // Back press and outside taps are off, so the close icon is the only control here that calls
    // onDismiss.
    Dialog(onDismissRequest = onDismiss, properties = dialogProperties) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.4f)
                .padding(20.dp)
        ) {
            Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    Icon(
                        imageVector = Icons.Default.Clear, contentDescription = null, tint = GlobalConfig.color_White.copy(.5f),
                        modifier = Modifier.size(28.dp).debounceClick { onDismiss() }
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.6f),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxSize()
                            .clip(shape = GlobalConfig.roundedCornerShape_20),
                        painter = painterResource(R.drawable.btbg),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds
                    )
                    Text(text = "恭喜你,答对啦", color = GlobalConfig.color_Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.weight(1f))
                Row(modifier = Modifier
                    .background(color = Color(251, 223, 80), shape = CircleShape)
                    .debounceClick {
                        // Taps before the button is enabled do nothing; an accepted tap only calls
                        // onClickShowAd, and does not call onDismiss.
                        if (isCanClick.value) onClickShowAd()
                    }
                    .padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Label states: while counting, "Ns后" precedes 领取奖励; at 0 but disabled, the
                    // loading GIF precedes it; once enabled, only 领取奖励 shows.
                    if (!isCanClick.value) {
                        if (countDownTime.value == 0) {
                            LoadGif(R.drawable.loading, Modifier.size(32.dp))
                        } else {
                            Text(text = "${countDownTime.value}s后", color = GlobalConfig.color_Black, fontSize = 20.sp)
                        }
                    }
                    Text(text = "领取奖励", color = GlobalConfig.color_Black, fontSize = 20.sp)
                }
            }
        }
    }
}

// 微信提现失败
@Composable
fun WxDrawFailDialog(msg: String, onDismiss: () -> Unit) {
    // Same one-second auto-close as ErrorDialog; leaving composition early cancels it without
    // calling onDismiss.
    LaunchedEffect(Unit) {
        delay(1000)
        onDismiss()
    }
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    Dialog(onDismissRequest = onDismiss, properties = dialogProperties) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .background(
                    color = GlobalConfig.color_White.copy(.8f), shape = GlobalConfig.roundedCornerShape_20
                )
                .padding(20.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(R.drawable.err), contentDescription = null, modifier = Modifier.size(36.dp),
                    contentScale = ContentScale.FillBounds
                )
                Spacer(modifier = Modifier.height(10.dp))
                // msg is shown as given, so the caller supplies the whole failure text.
                Text(text = msg, color = GlobalConfig.color_Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

// 微信提现成功
@Composable
fun WxDrawSuccessDialog(msg: String, onDismiss: () -> Unit) {
    // Closes itself after 1000 ms like the failure dialog; it has no close control of its own.
    LaunchedEffect(Unit) {
        delay(1000)
        onDismiss()
    }
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    Dialog(onDismissRequest = onDismiss, properties = dialogProperties) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .aspectRatio(1.5f)
                .background(
                    color = GlobalConfig.color_White.copy(.8f), shape = GlobalConfig.roundedCornerShape_20
                )
                .padding(20.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(R.drawable.wx_draw_success), contentDescription = null,
                    modifier = Modifier.size(36.dp), contentScale = ContentScale.FillBounds
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(text = msg, color = GlobalConfig.color_Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * 防抖点击: taps within time ms of the last accepted one are dropped.
 */
fun Modifier.debounceClick(time: Int = 500, onClick: () -> Unit): Modifier = composed {
    // composed runs remember per modified element, so each element keeps its own lastClickTime,
    // starting at 0L, and taps on one do not touch another's state.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    // The handler is built from the limit, the state holder and onClick; passing the holder rather
    // than its value lets it read and update the last accepted time across taps.
    clickable(onClick = DeveloperCkDialogClickAction(time, lastClickTime, onClick))
}

/**
 * Reads the countdown as WinDialog stores it: whole seconds left, 0 once the timer has finished.
 */
fun MutableState<Int>.getWinDialogCountDown(): Int = value

/**
 * Any value is stored as is; no range check is made.
 */
fun MutableState<Int>.setWinDialogCountDown(time: Int) {
    value = time
}

/**
 * Reads the flag WinDialog uses to let its claim button call onClickShowAd.
 */
fun MutableState<Boolean>.isWinDialogCanClickBt(): Boolean = value

/**
 * As in WinDialog: once the countdown ends the button may be clicked while the ad is not loading.
 */
fun State<Boolean>.onWinDialogCountdownFinished(): Boolean = !value
