/*
 * Shows a splash screen that tries to load and render a full-screen splash ad into an embedded
 * FrameLayout, then moves to the "home" route. A 3000 ms countdown started on resume acts as a
 * fallback: if no ad has rendered by then, it navigates home on its own. The isLoadAd flag links
 * the parts, being set by the ad callbacks and read by both the timer and the placeholder overlay.
 * Every navigation pops "sp" inclusively, so Back never returns to the splash.
 */
package com.obvitro.wordflippuzzle.page

import android.os.CountDownTimer
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.obvitro.wordflippuzzle.R
import com.obvitro.wordflippuzzle.common.DisposableEffectWithLifecycle
import com.obvitro.wordflippuzzle.gg.utils.TTAdManagerUtil
import com.obvitro.wordflippuzzle.gg.utils.UIUtils

@Composable
fun SpPage(mNavController: NavHostController) {
    // Becomes true only when an ad has rendered; it decides whether the fallback timer navigates
    // and whether the logo overlay is drawn.
    val isLoadAd = remember { mutableStateOf(false) }
    val mContext = LocalContext.current
    // The timer is started on every resume, so returning to this page starts the 3 s countdown
    // again; the one before it is cancelled, and the last one goes with the page.
    val fallbackTimer = remember { mutableStateOf<CountDownTimer?>(null) }
    DisposableEffectWithLifecycle(onResume = {
        fallbackTimer.value?.cancel()
        fallbackTimer.value = object : CountDownTimer(3_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            // Example: if the ad has not rendered when the 3000 ms run out, isLoadAd is still
            // false and the page leaves; once an ad has rendered, leaving is left to
            // onSplashAdClose instead.
            override fun onFinish() {
                if (!isLoadAd.value){
                    // popUpTo("sp") with inclusive removes the splash entry itself, so the back
                    // stack holds only "home" after this.
                    mNavController.navigate("home") {
                        popUpTo("sp") { inclusive = true }
                    }
                }
            }
        }.start()
    }, onDestroy = { fallbackTimer.value?.cancel() })
    Box(modifier = Modifier.fillMaxSize()) {
        // Holds the loaded ad so the dispose block below can reach its mediation manager when the
        // page leaves composition.
        val csjSplashAd = remember { mutableStateOf<CSJSplashAd?>(null) }
        DisposableEffect(Unit) {
            onDispose {
                // Safe calls make this a no-op when no ad ever loaded.
                csjSplashAd.value?.mediationManager?.destroy()
            }
        }
        // The factory runs once, when the view is created, so a single ad request is made each
        // time this page enters composition.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                // Create a FrameLayout to hold the splash ad
                FrameLayout(ctx).apply {
                    // The requested image size is the full screen in pixels, matching the
                    // full-size container.
                    val adSlot = AdSlot.Builder()
                        .setCodeId("YOUR_AD_SLOT_ID") // 替换为实际的广告位ID
                        .setImageAcceptedSize(
                            UIUtils.getScreenWidthInPx(ctx),
                            UIUtils.getScreenHeightInPx(ctx)
                        )
                        .build()

                    // If the manager or ad-native object is null, no load is attempted and only
                    // the fallback timer moves the page on.
                    val mTTAdNative =
                        TTAdManagerUtil.get()?.createAdNative(ctx)

                    mTTAdNative?.loadSplashAd(
                        adSlot,
                        object : TTAdNative.CSJSplashAdListener {
                            // Loading alone does not show anything; display waits for
                            // onSplashRenderSuccess.
                            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                                csjSplashAd.value = ad
                            }

                            // On failure the flag stays false, so the timer performs the
                            // navigation.
                            override fun onSplashLoadFail(csjAdError: CSJAdError) {
                                isLoadAd.value = false
                                csjAdError.code
                                csjAdError.msg
                            }

                            // Setting the flag first removes the overlay and stops the timer from
                            // navigating once it ends.
                            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                                isLoadAd.value = true
                                // this@apply is the FrameLayout built above, so the ad draws
                                // inside the AndroidView.
                                ad?.showSplashView(this@apply)
                                ad?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                                    override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
                                        // Reads the eCPM reported by the mediation layer for the
                                        // shown ad; the positive value is kept in gmEcpm.
                                        val mediationManager = csjSplashAd.mediationManager
                                        val ecpmInfo = mediationManager?.showEcpm
                                        if (ecpmInfo != null) {
                                            ecpmInfo.ecpm.toDouble()
                                            ecpmInfo.sdkName
                                            if (ecpmInfo.ecpm.toDouble() > 0){
                                                val gmEcpm = ecpmInfo.ecpm.toDouble()
                                            }
                                        }
                                    }

                                    override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {

                                    }

                                    // Closing the ad, whatever closeType is, takes the user home
                                    // the same way the timer does.
                                    override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
                                        mNavController.navigate("home") {
                                            popUpTo("sp") { inclusive = true }
                                        }
                                    }

                                })
                            }

                            // A render failure is handled like a load failure: the overlay stays
                            // and the timer navigates.
                            override fun onSplashRenderFail(
                                csjSplashAd: CSJSplashAd,
                                csjAdError: CSJAdError
                            ) {
                                isLoadAd.value = false
                                csjAdError.code
                                csjAdError.msg
                            }
                        },
                        3500
                    )
                }
            }
        )
        // Drawn after the AndroidView, so it covers the ad container until a render succeeds.
        if (!isLoadAd.value) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The background is stretched with FillBounds to fill the whole screen, ignoring
                // its aspect ratio.
                Image(
                    painter = painterResource(
                        id = R.drawable.bg
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // The centred logo is 188 dp square and clipped to a circle.
                Image(
                    painter = painterResource(
                        id = R.drawable.logo
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(188.dp)
                        .clip(CircleShape)
                )
            }
        }
    }
}
