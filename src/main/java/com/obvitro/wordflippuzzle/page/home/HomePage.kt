/*
 * Renders the home screen and layers a win, an error and a reward-coin dialog over it, each driven
 * by a remembered boolean state. Coin, video-count and load-count values come from appVM flows
 * collected as state, and coins and video count are refreshed on create and after a reward is
 * claimed. Watching the rewarded ad from the win dialog opens the reward dialog. A lifecycle
 * effect loads the ad on resume, registers an event receiver on create, and tears both down on
 * destroy.
 */
package com.obvitro.wordflippuzzle.page.home

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.ErrorDialog
import com.obvitro.wordflippuzzle.MainActivity
import com.obvitro.wordflippuzzle.RewardGoldCoinDialog
import com.obvitro.wordflippuzzle.WinDialog
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.bean.WxUserInfo
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageBody
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.gg.ShowRewardVideoAd
import com.obvitro.wordflippuzzle.vm.getUserInfo
import com.drake.channel.receiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All dialog flags are remembered, so they survive recomposition but reset when the page leaves
 * composition.
 */
@Composable
fun HomePage(mNavController: NavHostController) {
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()

    // 赢了弹窗
    var isShowWinDialog = remember { mutableStateOf(false) }
    // 输了弹窗
    var isShowErrDialog = remember { mutableStateOf(false) }
    // 获得金币弹窗
    var isShowRewardGoldCoinDialog = remember { mutableStateOf(false) }
    var index = remember { mutableIntStateOf(0) }
    // 登陆用户信息
    var userInfo = remember { mutableStateOf<WxUserInfo?>(null) }
    // 获取用户金币
    var userGolds = appVM.userGolds.collectAsState()
    // 视频次数
    var videoCnt = appVM.videoCnt.collectAsState()
    // 首页加载次数
    var recordLoadNumber = appVM.recordLoadNumber.collectAsState()
    // 当前局数获得多少金币
    var thisTimeAddGolds = appVM.thisTimeAddGolds.collectAsState()


    // The reward dialog takes precedence, so the win and error dialogs stay hidden while it is
    // showing.
    if (!isShowRewardGoldCoinDialog.value && isShowWinDialog.value) {
        WinDialog(
            context, onDismiss = {
                isShowWinDialog.value = false
            }, onLoadAd = { }, onClickShowAd = {
                isShowWinDialog.value = false
                ShowRewardVideoAd.show(context) {
                    // 延时等弹窗动画结束后再显示获得金币弹窗
                    coroutineScope.launch {
                        delay(500)
                        isShowRewardGoldCoinDialog.value = true
                    }
                }
            })
    }

    if (!isShowRewardGoldCoinDialog.value && isShowErrDialog.value) {
        ErrorDialog {
            isShowErrDialog.value = false
        }
    }
    if (isShowRewardGoldCoinDialog.value) {
        userGolds.value
        thisTimeAddGolds.value
       // The dialog always gets a non-negative amount; for example, a thisTimeAddGolds of -30
       // shows 30.
       val golds= Math.abs(thisTimeAddGolds.value)
        RewardGoldCoinDialog(golds) {
            isShowRewardGoldCoinDialog.value = false
            // 领取后刷新金币和视频次数
            appVM.getUserGold(context)
            appVM.getVideocnt(context)
        }
    }


    // 超出最大视频次数的提示只注册一次
    var hasShownToast = remember { mutableStateOf<Boolean>(false) }
    // The activity-scoped receiver goes with this page, so coming back does not add a second one.
    val exceedReceiver = remember { mutableStateOf<Job?>(null) }
    // 跟随页面生命周期加载广告和刷新用户数据
    DisposableEffectWithLifecycle(onResume = {
        if (recordLoadNumber.value < 1) {
            // The ad is only preloaded while the load count is below 1: 0 loads it, while 1 or
            // more skips it.
            ShowRewardVideoAd.load(context)
        }

    }, onCreate = {
        userInfo.value = getUserInfo(context)
        if (!hasShownToast.value) {
            // This assumes the composition context is MainActivity, otherwise the cast throws. The
            // returned Job is kept so that onDestroy can cancel the receiver.
            exceedReceiver.value = (context as MainActivity).receiveEvent<String>("onExcessMaxVideoNumber") {
                showExcessMaxVideoNumberToast(context, it, hasShownToast)
            }
        }
        appVM.getUserGold(context)
        appVM.getVideocnt(context)
    }, onDestroy = {
        DestroyRewardVideoAd()
        exceedReceiver.value?.cancel()
    })

    // The first argument is an empty lambda, so CommonPage gets no behaviour from it here.
    CommonPage({ }) {
        CommonPageBody {
            // 首页容器
            HomePageContainer(mNavController,userInfo,userGolds,index,context,videoCnt,isShowWinDialog,isShowErrDialog)

        }
    }
}
