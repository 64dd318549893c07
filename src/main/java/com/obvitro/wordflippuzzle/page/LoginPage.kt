/*
 * Builds the login screen in Compose and drives WeChat sign-in from it. On each start it reloads
 * the agreement checkbox, the first-open flag and a developer-mode check from storage. It may then
 * trigger an automatic WeChat login and subscribe to the "wx_login_info" event, whose arrival
 * navigates to "sp" and re-arms auto login. The first-open flag shows PPDialog; its confirm path
 * records the first open, initializes TTAdManagerUtil and requests the OAID into APP_OAID. The
 * login button calls WeChatManager only once the checkbox is ticked, and it and both agreement
 * links ignore taps that come within a second of the last accepted one.
 */
package com.obvitro.wordflippuzzle.page

import com.drake.channel.receiveEvent
import com.obvitro.wordflippuzzle.bean.WxUserInfo

import com.github.gzuliyujiang.oaid.DeviceID

import com.github.gzuliyujiang.oaid.IGetter

import android.content.Intent
import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController

import com.obvitro.wordflippuzzle.APP_OAID
import com.obvitro.wordflippuzzle.DeveloperCkDialog
import com.obvitro.wordflippuzzle.MainActivity
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.ext.toJson
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.gg.utils.TTAdManagerUtil
import com.obvitro.wordflippuzzle.page.pp.PPDialog
import com.obvitro.wordflippuzzle.page.pp.YhxyActivity
import com.obvitro.wordflippuzzle.page.pp.YszcActivity
import com.obvitro.wordflippuzzle.utils.CkUtil
import com.obvitro.wordflippuzzle.vm.getIsAgreeYszc
import com.obvitro.wordflippuzzle.vm.getIsFirstOpenApp
import com.obvitro.wordflippuzzle.vm.setIsAgreeYszc
import com.obvitro.wordflippuzzle.vm.setIsFirstOpenApp
import com.obvitro.wordflippuzzle.vm.spGetIsAutoLogin
import com.obvitro.wordflippuzzle.vm.spSetIsAutoLogin
import com.obvitro.wordflippuzzle.wxapi.WeChatManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Several callbacks cast LocalContext to MainActivity, so this composable must be hosted by
 * MainActivity or those callbacks throw ClassCastException.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LoginPage(mNavController: NavHostController) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    var isChecked by remember { mutableStateOf(false) }
    //是否第一次打开app
    var isFirstOpenAPP by remember { mutableStateOf(false) }
    // Holds the current event subscription so that both a later start and onDestroy can cancel it;
    // it stays null until the first start.
    var receiveTag by remember { mutableStateOf<Job?>(null) }
    //是否开发者模式
    var isDeveloperMode by remember { mutableStateOf(false) }
    //启动APP标记开发者模式，提示退出弹窗
    if (isDeveloperMode) {
        // Shown whenever the start-time check reports developer mode. Its only action clears the
        // flag and closes every activity in the task through finishAffinity, and the auto-login
        // branch in onStart is skipped while the flag is set.
        DeveloperCkDialog {
            isDeveloperMode = false
            (context as MainActivity).finishAffinity()
        }
    }
    //第1次启动APP，弹窗提示协议和隐私政策
    if (isFirstOpenAPP) {
        // onYesClick only hides the dialog and onNoClick finishes the activity. The first-open
        // record, the ad SDK init and the OAID request happen only in onDetermineClick.
        PPDialog(
            onYesClick = { isFirstOpenAPP = false },
            onNoClick = { (context as MainActivity).finish() },
            onDetermineClick = {
                setIsFirstOpenApp(context)
                TTAdManagerUtil.init(context)
                DeviceID.getOAID(context, object : IGetter {
                    // The OAID arrives asynchronously through this callback and is written to the
                    // global APP_OAID, where other code reads it later.
                    override fun onOAIDGetComplete(result: String) {
                        APP_OAID = result
                    }

                    // On failure nothing is written, so APP_OAID keeps whatever value it already
                    // had.
                    override fun onOAIDGetError(error: Exception) {
                    }
                })
            },
            onSpanClick = { url ->
                val intent = if (url == "service_agreement") {
                    // The span key "service_agreement" opens YhxyActivity; every other key falls
                    // through to YszcActivity.
                    Intent(context, YhxyActivity::class.java)
                } else {
                    Intent(context, YszcActivity::class.java)
                }
                context.startActivity(intent)
            })
    }
    //OnStart
    val onStart = {
        isChecked = getIsAgreeYszc(context)
        isFirstOpenAPP = getIsFirstOpenApp(context)
        isDeveloperMode = CkUtil.ckIsDeveloperMode(context)
        if (!isDeveloperMode) {
            // The auto-login flag is stored as JSON text and parsed back to a Boolean with Gson
            // before it is tested.
            if (Gson().fromJson<Boolean>(
                    spGetIsAutoLogin(context),
                    object : TypeToken<Boolean>() {}.type
                )
            ) {
                // The flag is cleared before login is called, so if the login never completes, the
                // next start does not retry automatically.
                spSetIsAutoLogin(context, toJson(false))
                WeChatManager.getInstance(context.applicationContext, WeChatManager.APP_ID)
                WeChatManager.getInstance(context.applicationContext, WeChatManager.APP_ID)
                    ?.login(context)
            }
        }
        // A start after a failed login must not leave a second subscription behind.
        receiveTag?.cancel()
        receiveTag = lifecycleOwner.receiveEvent<WxUserInfo>("wx_login_info") { _ ->
                mNavController.navigate("sp")
                // Re-arming the flag only after the login event arrives means that the next start
                // after a successful login takes the automatic login branch above.
                spSetIsAutoLogin(context, toJson(true))
        }
    }
    //OnDestroy
    val onDestroy: () -> Unit = {
        receiveTag?.cancel()
    }
    // Hands onStart and onDestroy to the shared lifecycle helper. The subscription made in onStart
    // lives until onDestroy cancels it or the next onStart replaces it.
    DisposableEffectWithLifecycle(
        onStart = onStart,
        onDestroy = onDestroy,
    )
    // The background image uses FillBounds, so it stretches to the screen's aspect ratio; the
    // column is drawn on top of it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The three weighted spacers split the leftover height 1:2:1. For example, with 400 dp
        // free, 100 dp sits above the logo, 200 dp lies between the logo and the button, and 100
        // dp remains at the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(1f))
            // 顶部图标
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = null,
                modifier = Modifier
                    .size(128.dp)
                    .clip(CircleShape)
            )
            Spacer(modifier = Modifier.weight(2f))
            val weChatLastClick = remember { mutableLongStateOf(0L) }
            // A tap counts only when at least 1000 ms have passed since the last accepted tap. The
            // stored time starts at 0, so the first tap passes. If the last accepted tap was at
            // 5000 ms, a tap at 5600 is dropped without updating the time, and one at 6000 passes
            // because 6000 - 1000 >= 5000.
            val weChatLoginClick = {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - 1000 >= weChatLastClick.longValue) {
                    // While the agreement box is unticked, the tap only shows a toast asking the
                    // user to agree first, and no login call is made.
                    if (!isChecked) {
                        Toast
                            .makeText(
                                context,
                                "请先阅读并同意《用户协议》、《隐私政策》",
                                Toast.LENGTH_SHORT
                            )
                            .show()
                    } else {
                        WeChatManager.getInstance(
                            context.applicationContext,
                            WeChatManager.APP_ID
                        )?.login(context)
                    }
                    // The time is also updated after the toast branch, so a second tap within a
                    // second of a toast is ignored as well.
                    weChatLastClick.longValue = currentClickTime
                }
            }
            // 微信登录按钮
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .background(
                        color = Color(android.graphics.Color.rgb(105, 219, 124)),
                        shape = GlobalConfig.roundedCornerShape_10
                    )
                    .clickable(onClick = weChatLoginClick)
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.wx),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = "微信登录", color = GlobalConfig.color_White, fontSize = 18.sp)
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Tapping the checkbox flips isChecked and persists it at once with setIsAgreeYszc;
            // onStart reads it back, so the ticked state survives restarts and gates the login
            // button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 选择按钮
                Image(
                    painter = painterResource(if (isChecked) R.drawable.outline_check_circle_24 else R.drawable.outline_circle_24),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(onClick = {
                            isChecked = !isChecked
                            setIsAgreeYszc(context, isChecked)
                        })
                )
                // 用户协议和隐私政策
                Spacer(modifier = Modifier.width(10.dp))
                // FlowRow wraps the three agreement texts onto further lines when they do not fit
                // the width left beside the checkbox.
                FlowRow(
                    modifier = Modifier.wrapContentWidth(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(text = "我已阅读并同意", color = GlobalConfig.color_White, fontSize = 12.sp)
                    // Each link keeps its own remembered timestamp, so the two links debounce
                    // independently: a tap on one never blocks the other.
                    val userAgreementLastClick = remember { mutableLongStateOf(0L) }
                    val userAgreementClick = {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - 1000 >= userAgreementLastClick.longValue) {
                            context.startActivity(Intent(context, YhxyActivity::class.java))
                            userAgreementLastClick.longValue = currentClickTime
                        }
                    }
                    Text(
                        text = "《用户协议》",
                        modifier = Modifier.clickable(onClick = userAgreementClick),
                        color = GlobalConfig.color_White,
                        fontSize = 12.sp
                    )
                    val privacyLastClick = remember { mutableLongStateOf(0L) }
                    // Uses the same one-second rule as the user agreement link, with
                    // privacyLastClick as its separate timestamp.
                    val privacyPolicyClick = {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - 1000 >= privacyLastClick.longValue) {
                            context.startActivity(Intent(context, YszcActivity::class.java))
                            privacyLastClick.longValue = currentClickTime
                        }
                    }
                    Text(
                        text = "《隐私政策》",
                        modifier = Modifier.clickable(onClick = privacyPolicyClick),
                        color = GlobalConfig.color_White,
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
