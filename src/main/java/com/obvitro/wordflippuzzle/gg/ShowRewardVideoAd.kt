/*
 * Loads and shows one rewarded video ad through the ad SDK and reports the outcome to the shared
 * appVM. load stores the ad in mTTRewardVideoAd and counts cached ads in appVM.recordLoadNumber.
 * show takes one from that count, starts a new load once it reaches zero, then attaches listeners
 * and plays. A reward goes to appVM.upAdInfo with its eCPM only after server-side verification.
 * Closing without a valid reward resets thisTimeAddGolds and reports zero.
 */
package com.obvitro.wordflippuzzle.gg

import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.obvitro.wordflippuzzle.MainActivity
import com.obvitro.wordflippuzzle.appVM
import com.obvitro.wordflippuzzle.ext.ToastManager
import com.obvitro.wordflippuzzle.gg.GlobalConfig.AD_RewardVideo_ID
import com.obvitro.wordflippuzzle.gg.utils.TTAdManagerUtil
import com.obvitro.wordflippuzzle.vm.getUserInfo

object ShowRewardVideoAd {
    var mTTRewardVideoAd: TTRewardVideoAd? = null
    var showEcpm: MediationAdEcpmInfo? = null
    fun show(ctx :Context, onFinishCallBack: () -> Unit) {
        // Set only by onRewardArrived after server-side verification, so the close, skip and error
        // handlers can tell whether this showing earned a reward.
        var isGetRewardValid = false
        // When no ad is loaded or the mediation manager is not ready, nothing is shown and
        // onFinishCallBack is never called.
        if (mTTRewardVideoAd != null && mTTRewardVideoAd!!.mediationManager.isReady) {
            // Example: with one cached ad the count drops from 1 to 0, so a replacement load
            // starts while the current ad plays.
            appVM.recordLoadNumber.value--
            if (appVM.recordLoadNumber.value <= 0){
                load(ctx)
            }

            mTTRewardVideoAd?.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    // Captured at display so that onRewardArrived can price the reward; it is
                    // never cleared, so it keeps its value until the next onAdShow.
                    showEcpm = mTTRewardVideoAd?.mediationManager?.showEcpm
                }

                override fun onAdVideoBarClick() {

                }

                override fun onAdClose() {
                    if (isGetRewardValid == false){
                        appVM.thisTimeAddGolds.value = 0
                        // Reports an unrewarded view with null eCPM info and a value of 0.0.
                        appVM.upAdInfo(ctx, null ,"", 0.0, "RewardVideoAD")
                    }
                    onFinishCallBack.invoke()

                }

                override fun onVideoComplete() {
                    //视频播放完毕
                }

                override fun onVideoError() {
                    //视频播放失败回调
                    if (isGetRewardValid == false){
                        appVM.thisTimeAddGolds.value = 0
                    }
                    ToastManager.showToast(ctx, "广告展示出错")
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?,
                ) {

                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?,
                ) {
                    if (extraInfo == null) {
                        return
                    }
                    val isGroMoreServerSideVerify = extraInfo.getBoolean("isGroMoreServerSideVerify")
                    // Rewards without server-side verification are ignored and leave
                    // isGetRewardValid false, so closing the ad then reports zero.
                    if (!isGroMoreServerSideVerify) {
                        return
                    }
                    val reason = extraInfo.getInt("reason")
                    isGetRewardValid = isRewardValid
                    val transId = extraInfo.get("transId") as String?
                    if (isRewardValid){
                        if (showEcpm != null) {
                            var ecpmDouble :Double = 0.0
                            try {
                                if ((showEcpm?.ecpm?.toDouble() ?:0.0) > 0.0){
                                    // The eCPM is divided by 1000, so 2500 becomes 2.5; a null or
                                    // non-positive value, or a conversion that throws, leaves 0.0.
                                    ecpmDouble = (showEcpm?.ecpm?.toDouble() ?: 0.0).div(1000.0)
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                            }
                            appVM.upAdInfo(ctx, showEcpm, transId, ecpmDouble, "RewardVideoAD")
                        }
                    }else{
                        appVM.thisTimeAddGolds.value = 0
                        ToastManager.showToast(ctx, "广告校验失败")
                    }
                    val errCode: Int? = extraInfo.get("errorCode") as Int?
                    if (errCode != null && transId != null){
                        val errMsg = extraInfo.get("errorMsg") as String?
                    }
                }

                override fun onSkippedVideo() {
                    if (isGetRewardValid == false){
                        appVM.thisTimeAddGolds.value = 0
                    }
                }
            })
            // ctx must be a MainActivity, otherwise the cast throws ClassCastException.
            mTTRewardVideoAd?.showRewardVideoAd(ctx as MainActivity)
        }
    }

    fun destroy(){
        mTTRewardVideoAd?.mediationManager?.destroy()
    }

    fun load(ctx :Context){
        // Marks a load as in flight; it is cleared when the ad is cached or the load fails.
        appVM.lastLoadState.value = true
        val adSlot = AdSlot.Builder()
            .setCodeId(AD_RewardVideo_ID) //广告位id
            .setUserID(getUserInfo(ctx)?.userId.toString())
            .setOrientation(1) //必填，表示期望视频的播控方向
            .build()
        TTAdManagerUtil.get()?.createAdNative(ctx)?.loadRewardVideoAd(adSlot, object :
            TTAdNative.RewardVideoAdListener {
            override fun onError(errorCode: Int, errorMessage: String?) {
                // Keeps the counter from staying below zero after show decremented it and no
                // replacement arrived.
                if (appVM.recordLoadNumber.value < 0){
                    appVM.recordLoadNumber.value = 0
                }
                appVM.lastLoadState.value = false
            }

            override fun onRewardVideoCached() {

            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                mTTRewardVideoAd = ttRewardVideoAd
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                mTTRewardVideoAd = ttRewardVideoAd
                // Each cached ad adds one to the count that show takes from.
                appVM.recordLoadNumber.value++
                appVM.lastLoadState.value = false
            }
        })
    }
}
