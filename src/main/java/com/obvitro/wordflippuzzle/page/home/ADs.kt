/*
 * Provides four Compose composables that each host one ad from the ad SDK inside a FrameLayout
 * embedded through AndroidView. In each one, the AndroidView factory builds the container and an
 * AdSlot, asks TTAdManagerUtil for a TTAdNative, starts an asynchronous load, and returns the
 * still-empty container at once. The SDK callbacks later fill that same captured FrameLayout. The
 * loaded ad object is kept in remembered state so that a DisposableEffect can destroy it when the
 * composable leaves composition. Three composables load banner express ads and attach the view
 * once the mediation manager reports ready, while InformationFlowAD loads a feed ad and attaches
 * it only after a template render succeeds.
 */
package com.obvitro.wordflippuzzle.page.home

import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager
import com.obvitro.wordflippuzzle.MainActivity
import com.obvitro.wordflippuzzle.gg.utils.TTAdManagerUtil
import com.obvitro.wordflippuzzle.gg.utils.UIUtils

var et: Long = 1723026628000


/**
 * Shows a 320x50 dp banner express ad. The container starts empty and is filled only if the load
 * succeeds and the mediation manager is ready, so on any failure the slot stays a blank 50.dp
 * strip.
 */
@Composable
fun BtBannerAD() {
    // Used for the dp conversion and for the MainActivity cast in the dislike callback. That cast
    // throws ClassCastException if the hosting context is not a MainActivity.
    val current = LocalContext.current
    // Holds the loaded ad across recompositions so the dispose block can reach it. It stays null
    // until the load callback runs.
    val bannerAd = remember {
        mutableStateOf<TTNativeExpressAd?>(null) // 缓存广告以便展示
    }
    // Keyed on Unit, so the effect is set up once per entry into composition. onDispose runs when
    // the composable leaves, and it destroys the ad only if one has already been stored.
    DisposableEffect(Unit) {
        onDispose {
            bannerAd.value?.destroy()
        }
    }

    // The factory runs when the view is created, not on every recomposition, so the ad request
    // below is issued once per view instance. No update block is given, so recompositions never
    // touch the container.
    AndroidView(
        factory = fac@{ ctx ->
            // 创建一个 FrameLayout 用于显示广告
            val frameLayout = FrameLayout(ctx).apply {
            }
            // The requested size is 320 dp wide by 50 dp high, which matches the 50.dp modifier
            // height. Both values go through UIUtils.dp2px with the composition context before
            // entering the slot.
            val mHeight = 50
            val mWidth = 320
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            val adSlot: AdSlot = AdSlot.Builder() //广告位id
                .setCodeId("YOUR_BT_BANNER_CODE_ID")
                .setImageAcceptedSize(
                    UIUtils.dp2px(current, mWidth.toFloat()),
                    UIUtils.dp2px(current, mHeight.toFloat())
                )
                .build()
            // This is null when TTAdManagerUtil.get() returns null. The safe call on the load then
            // skips the request, and the empty container is still returned.
            val mTTAdNative: TTAdNative? =
                TTAdManagerUtil.get()?.createAdNative(ctx)
            //请求广告
            //请求模板广告
            mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                // Load errors are not acted on, so the container stays empty.
                override fun onError(code: Int, message: String?) {
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // Guards the null and empty cases. When several ads arrive, only index 0 is
                    // used.
                    if (ads == null || ads.size <= 0) return
                    // The ad is stored before the readiness check, so even an ad that is never
                    // attached is still destroyed on dispose.
                    bannerAd.value = ads.get(0)
                    val mMediationManager: MediationBaseManager? = bannerAd.value?.mediationManager
                    // A missing or not-ready mediation manager ends the callback before any
                    // listener is set or any view is added.
                    if (mMediationManager == null || !mMediationManager.isReady()) {
                        return
                    }
                    //设置广告互动监听回调
                    bannerAd.value?.setExpressInteractionListener(object :
                        TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        // Reads the eCPM reported by the mediation manager at show time. A null
                        // manager or a null showEcpm skips the lookup.
                        override fun onAdShow(view: View?, type: Int) {
                            val mediationManager: MediationBaseManager? =
                                bannerAd.value?.mediationManager
                            if (mediationManager != null) {
                                val ecpmInfo: MediationAdEcpmInfo? = mediationManager.showEcpm
                                if (ecpmInfo != null) {
                                    val ecpm = ecpmInfo.ecpm.toDouble()
                                    val sdkName = ecpmInfo.sdkName
                                    if (ecpm > 0) {
                                    }
                                }
                            }

                        }


                        // Render results are not used here. The ad view is added in the load
                        // callback whatever the render outcome.
                        override fun onRenderFail(
                            view: View?,
                            msg: String?,
                            code: Int
                        ) {
                        }

                        override fun onRenderSuccess(
                            view: View?,
                            width: Float,
                            height: Float
                        ) {
                        }
                    })
                    // The dislike dialog is bound to the hosting MainActivity. Picking a reason
                    // empties the container, but the ad object stays in state and is destroyed on
                    // dispose.
                    bannerAd.value?.setDislikeCallback(
                        current as MainActivity,
                        object :
                            TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                            }

                            override fun onSelected(
                                position: Int,
                                value: String?,
                                enforce: Boolean
                            ) {
                                frameLayout.removeAllViews()
                            }

                            override fun onCancel() {
                            }
                        })
                    // 清除之前的广告视图
                    frameLayout.removeAllViews()
                    // 获取广告 View 并添加到 FrameLayout
                    frameLayout.addView(bannerAd.value?.expressAdView)

                }
            })

            // Returned before the asynchronous load completes. AndroidView shows it empty until
            // the callback adds the ad view to this same instance.
            frameLayout // 返回 FrameLayout 作为广告容器
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp) // 固定高度，按需调整
    )
}
/**
 * Follows the same flow as BtBannerAD with a different code id and a 300x250 dp request, shown in
 * a full-width container fixed at 250.dp.
 */
@Composable
fun BtBigBannerAD() {
    val current = LocalContext.current
    val bannerAd = remember {
        mutableStateOf<TTNativeExpressAd?>(null) // 缓存广告以便展示
    }
    DisposableEffect(Unit) {
        onDispose {
            bannerAd.value?.destroy()
        }
    }

    AndroidView(
        factory = fac@{ ctx ->
            // 创建一个 FrameLayout 用于显示广告
            val frameLayout = FrameLayout(ctx).apply {
            }
            // The requested width of 300 dp and the container's full-width modifier are set
            // independently, while the 250 dp height matches the modifier.
            val mHeight = 250
            val mWidth = 300
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            val adSlot: AdSlot = AdSlot.Builder() //广告位id
                .setCodeId("YOUR_BT_BIG_BANNER_CODE_ID")
                .setImageAcceptedSize(
                    UIUtils.dp2px(current, mWidth.toFloat()),
                    UIUtils.dp2px(current, mHeight.toFloat())
                )
                .build()
            // When no TTAdNative is available, no request is made and the 250.dp container stays
            // blank.
            val mTTAdNative: TTAdNative? =
                TTAdManagerUtil.get()?.createAdNative(ctx)
            //请求广告
            //请求模板广告
            mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    if (ads == null || ads.size <= 0) return
                    // As in the small banner, only the first ad is kept, and it is stored before
                    // the readiness check.
                    bannerAd.value = ads.get(0)
                    val mMediationManager: MediationBaseManager? = bannerAd.value?.mediationManager
                    if (mMediationManager == null || !mMediationManager.isReady()) {
                        return
                    }
                    //设置广告互动监听回调
                    bannerAd.value?.setExpressInteractionListener(object :
                        TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        override fun onAdShow(view: View?, type: Int) {
                            val mediationManager: MediationBaseManager? =
                                bannerAd.value?.mediationManager
                            if (mediationManager != null) {
                                val ecpmInfo: MediationAdEcpmInfo? = mediationManager.showEcpm
                                if (ecpmInfo != null) {
                                    val ecpm = ecpmInfo.ecpm.toDouble()
                                    val sdkName = ecpmInfo.sdkName
                                    if (ecpm > 0) {
                                    }
                                }
                            }

                        }


                        override fun onRenderFail(
                            view: View?,
                            msg: String?,
                            code: Int
                        ) {
                        }

                        override fun onRenderSuccess(
                            view: View?,
                            width: Float,
                            height: Float
                        ) {
                        }
                    })
                    // The cast again requires a MainActivity host.
                    bannerAd.value?.setDislikeCallback(
                        current as MainActivity,
                        object :
                            TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                            }

                            override fun onSelected(
                                position: Int,
                                value: String?,
                                enforce: Boolean
                            ) {
                                // Emptying on dislike keeps the container's fixed 250.dp height.
                                frameLayout.removeAllViews()
                            }

                            override fun onCancel() {
                            }
                        })
                    // 清除之前的广告视图
                    frameLayout.removeAllViews()
                    // 获取广告 View 并添加到 FrameLayout
                    frameLayout.addView(bannerAd.value?.expressAdView)

                }
            })

            // Returned empty and filled later by the load callback.
            frameLayout // 返回 FrameLayout 作为广告容器
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp) // 固定高度，按需调整
    )
}

/**
 * Loads a feed ad and shows it only when the mediation manager reports template (express)
 * rendering. Otherwise the ad is stored and destroyed on dispose but never attached, which leaves
 * a blank 150.dp area.
 */
@Composable
fun InformationFlowAD() {
    val current = LocalContext.current
    // The dispose block, the render callback and the dislike callback all read the feed ad from
    // this one state.
    val mTTFeedAd = remember {
        mutableStateOf<TTFeedAd?>(null) // 缓存广告以便展示
    }
    DisposableEffect(Unit) {
        onDispose {
            mTTFeedAd.value?.destroy()
        }
    }


    AndroidView(
        factory = fac@{ ctx ->
            // 创建一个 FrameLayout 用于显示广告
            val frameLayout = FrameLayout(ctx).apply {

            }
            val mHeight = 150
            val mWidth = 320
            // Requests 320 by 150 dp, which matches the 150.dp container height. setAdCount(1)
            // asks for a single ad.
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId("")
                .setImageAcceptedSize(
                    UIUtils.dp2px(current, mWidth.toFloat()), UIUtils.dp2px(
                        current,
                        mHeight.toFloat()
                    )
                )
                .setAdCount(1)
                .build()
            val mTTAdNative: TTAdNative? = TTAdManagerUtil.get()?.createAdNative(ctx)
            // With no TTAdNative, nothing is requested and the empty container is returned.
            if (mTTAdNative != null) {
                //请求广告
                mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String) {
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        if (ads == null || ads.isEmpty()) {
                            return
                        }
                        // The ad is stored before rendering so that onRenderSuccess can fetch its
                        // adView from state.
                        mTTFeedAd.value = ads[0]
                        // The dislike is reported only when the user picks a reason.
                        mTTFeedAd.value?.setDislikeCallback(current as MainActivity, object : TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                            }

                            // Reports the dislike to the SDK under a fixed event name. Unlike the
                            // banners, this does not clear the container.
                            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                mTTFeedAd.value?.uploadDislikeEvent("mediation_dislike_event")
                            }

                            override fun onCancel() {
                            }
                        })

                        // The manager is read twice: once to test for null, and again typed as
                        // MediationNativeManager for the isExpress check.
                        if (mTTFeedAd.value?.mediationManager != null) {
                            val mediationManager: MediationNativeManager? = mTTFeedAd.value?.mediationManager
                            // Only template-rendered feed ads are handled. Any other render mode
                            // falls through with nothing attached.
                            if (mediationManager != null && mediationManager.isExpress()) {
                                // 模板渲染：使用SDK个性化模板Feed广告
                                mTTFeedAd.value?.setExpressRenderListener(object :
                                    MediationExpressRenderListener {
                                    // Fires after render() below, and it is the only place the
                                    // feed ad view joins the container.
                                    override fun onRenderSuccess(
                                        adView: View?,
                                        width: Float,
                                        height: Float,
                                        isExpress: Boolean
                                    ) {
                                        // Both the stored ad and the callback's view must be
                                        // non-null. The view actually attached is then re-read
                                        // from the ad, which shadows the callback parameter.
                                        if (mTTFeedAd.value != null && adView != null) {
                                            // 展示广告前请先从父容器移除
                                            val adView = mTTFeedAd.value?.adView
                                            // A View can have only one parent, and addView throws
                                            // IllegalStateException otherwise, so the view is
                                            // detached from any earlier parent first.
                                            UIUtils.removeFromParent(adView)
                                            // Clearing first keeps at most one ad view in the
                                            // container if the render callback fires again.
                                            frameLayout.removeAllViews()
                                            frameLayout.addView(adView)
                                        }
                                    }

                                    // A render failure leaves the container empty.
                                    override fun onRenderFail(view: View, msg: String, code: Int) {
                                    }

                                    override fun onAdClick() {
                                    }

                                    // Performs the same eCPM read as the banners, here through the
                                    // feed ad's own manager.
                                    override fun onAdShow() {
                                        val mediationManager: MediationBaseManager? =
                                            mTTFeedAd.value?.mediationManager
                                        if (mediationManager != null) {
                                            val ecpmInfo: MediationAdEcpmInfo? = mediationManager.showEcpm
                                            if (ecpmInfo != null) {
                                                val ecpm = ecpmInfo.ecpm.toDouble()
                                                val sdkName = ecpmInfo.sdkName
                                                if (ecpm > 0) {
                                                }
                                            }
                                        }
                                    }
                                })
                                // Rendering starts only after the listener is set, so the success
                                // callback has a receiver when it fires.
                                mTTFeedAd.value?.render()
                            }
                        }
                    }
                }
                )
            }
            // As with the banners, the container is returned empty and filled later by
            // onRenderSuccess.
            frameLayout // 返回 FrameLayout 作为广告容器
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp) // 固定高度，按需调整
    )
}


/**
 * Matches BtBannerAD in every step, including the 320x50 dp request, the 50.dp container and
 * destroy on dispose. It differs only in the code id passed to the slot.
 */
@Composable
fun TpBannerAD() {
    val current = LocalContext.current
    val bannerAd = remember {
        mutableStateOf<TTNativeExpressAd?>(null) // 缓存广告以便展示
    }
    DisposableEffect(Unit) {
        onDispose {
            bannerAd.value?.destroy()
        }
    }

    AndroidView(
        factory = fac@{ ctx ->
            // 创建一个 FrameLayout 用于显示广告
            val frameLayout = FrameLayout(ctx).apply {
            }
            val mHeight = 50
            val mWidth = 320
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            val adSlot: AdSlot = AdSlot.Builder() //广告位id
                .setCodeId("YOUR_TP_BANNER_CODE_ID")
                .setImageAcceptedSize(
                    UIUtils.dp2px(current, mWidth.toFloat()),
                    UIUtils.dp2px(current, mHeight.toFloat())
                )
                .build()
            // A null TTAdNative skips the request and leaves the strip blank.
            val mTTAdNative: TTAdNative? =
                TTAdManagerUtil.get()?.createAdNative(ctx)
            //请求广告
            //请求模板广告
            mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    if (ads == null || ads.size <= 0) return
                    // Only the first ad is kept, and it is stored before readiness is checked so
                    // dispose can still destroy it.
                    bannerAd.value = ads.get(0)
                    val mMediationManager: MediationBaseManager? = bannerAd.value?.mediationManager
                    if (mMediationManager == null || !mMediationManager.isReady()) {
                        return
                    }
                    //设置广告互动监听回调
                    bannerAd.value?.setExpressInteractionListener(object :
                        TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        override fun onAdShow(view: View?, type: Int) {
                            val mediationManager: MediationBaseManager? =
                                bannerAd.value?.mediationManager
                            if (mediationManager != null) {
                                val ecpmInfo: MediationAdEcpmInfo? = mediationManager.showEcpm
                                if (ecpmInfo != null) {
                                    val ecpm = ecpmInfo.ecpm.toDouble()
                                    val sdkName = ecpmInfo.sdkName
                                    if (ecpm > 0) {
                                    }
                                }
                            }

                        }


                        override fun onRenderFail(
                            view: View?,
                            msg: String?,
                            code: Int
                        ) {
                        }

                        override fun onRenderSuccess(
                            view: View?,
                            width: Float,
                            height: Float
                        ) {
                        }
                    })
                    // The dislike callback needs the composition context to be a MainActivity, or
                    // the cast throws.
                    bannerAd.value?.setDislikeCallback(
                        current as MainActivity,
                        object :
                            TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                            }

                            override fun onSelected(
                                position: Int,
                                value: String?,
                                enforce: Boolean
                            ) {
                                // The view is removed but the modifier still fixes the height at
                                // 50.dp, so the banner area remains as blank space.
                                frameLayout.removeAllViews()
                            }

                            override fun onCancel() {
                            }
                        })
                    // 清除之前的广告视图
                    frameLayout.removeAllViews()
                    // 获取广告 View 并添加到 FrameLayout
                    frameLayout.addView(bannerAd.value?.expressAdView)

                }
            })

            // Returned before the load finishes, then filled by the load callback once a ready ad
            // arrives.
            frameLayout // 返回 FrameLayout 作为广告容器
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp) // 固定高度，按需调整
    )
}
