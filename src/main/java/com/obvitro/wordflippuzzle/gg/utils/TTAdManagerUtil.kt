/*
 * Sets up the ad SDK once per process and gives callers its ad manager. init runs the setup only
 * while sInit is false. The flag is set right after start is requested, whether or not start later
 * succeeds. When start succeeds, the reward video ad is preloaded with the same context. get()
 * does not check sInit and reads the SDK's manager directly.
 */
package com.obvitro.wordflippuzzle.gg.utils

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import com.obvitro.wordflippuzzle.gg.ShowRewardVideoAd

object TTAdManagerUtil {
    const val TAG = "TTAdManagerUtil"
    /**
     * Guard flag. Once it is true, later init calls return without touching the SDK.
     */
    private var sInit = false
    fun init(context: Context) {
        doInit(context)
    }

    fun get(): TTAdManager? {
        TTAdSdk.getAdManager().sdkVersion
        return TTAdSdk.getAdManager()
    }

    private fun doInit(context: Context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig())
            // Success or failure arrives through this callback, not as a return value.
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    TTAdSdk.isInitSuccess()
                    ShowRewardVideoAd.load(context)
                }

                override fun fail(code: Int, msg: String) {
                }
            })
            // Set here rather than in success(), so a failed start is not tried again by later
            // init calls.
            sInit = true
        }
    }

    /**
     * Turns on mediation and turns off debug mode. The app name comes from GlobalConfig.
     */
    private fun buildConfig(): TTAdConfig {

        return TTAdConfig.Builder()
            .appId("5571405")
            .appName(GlobalConfig.AD_APP_Name)
            .titleBarTheme(1)
            .debug(false)
            .useMediation(true)
            .build()
    }
}
