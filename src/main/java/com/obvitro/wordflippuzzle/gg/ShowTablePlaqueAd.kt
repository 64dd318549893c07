/*
 * Loads a full-screen video ad through the ad SDK and shows it right away, but only if the
 * mediation layer reports it ready. Each ad it receives replaces the one held in this object, and
 * destroy() can release only that held ad. Showing casts the context given to load to
 * MainActivity. When the ad appears, its displayed eCPM is stored in showEcpm.
 */
package com.obvitro.wordflippuzzle.gg

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.obvitro.wordflippuzzle.MainActivity
import com.obvitro.wordflippuzzle.gg.utils.TTAdManagerUtil

object ShowTablePlaqueAd
{
    // The only ad this object keeps. Both the load and the cache callbacks set it, and destroy()
    // acts on whichever of them ran last.
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    private var showEcpm : MediationAdEcpmInfo?=null

    // The safe calls make this do nothing when no ad has been stored yet.
    fun destroy() {
        mTTFullScreenVideoAd?.mediationManager?.destroy()
    }

    fun load(ctx: Context)
    {
        // Asks for a vertical full-screen slot under this code id.
        val adSlot = AdSlot.Builder()
            .setCodeId("102985172")
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        // If the utility returns no manager, this is null and the whole load call does nothing.
        val ttAdNative: TTAdNative? = TTAdManagerUtil.get()?.createAdNative(ctx)

        ttAdNative?.loadFullScreenVideoAd(adSlot, object :
            TTAdNative.FullScreenVideoAdListener {
            override fun onError(i: Int, s: String) {

            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                // Releases the ad loaded before, since only the stored ad can be released later.
                destroy()
                mTTFullScreenVideoAd = ad
                val ad = mTTFullScreenVideoAd

                // An ad that isn't ready stays stored but is not shown until a later load or
                // destroy replaces or releases it.
                if (ad != null&&ad.mediationManager.isReady) {
                    ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
                        override fun onAdShow() {
                            // This is read inside onAdShow, so it reflects the ad that was
                            // actually displayed, not the one requested.
                            showEcpm = ad.mediationManager?.showEcpm
                            val ecpm =showEcpm?.ecpm
                            if (ecpm != null) {
                                if (ecpm.toDouble() > 0) {
                                    ecpm.toDouble()
                                }
                            }
                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdClose() {

                        }

                        override fun onVideoComplete() {

                        }

                        override fun onSkippedVideo() {

                        }
                    })
                    // Throws ClassCastException if load got any context other than MainActivity.
                    ad.showFullScreenVideoAd(ctx as MainActivity)
                }
            }
            override fun onFullScreenVideoCached() {

            }

            // Stores the cached instance directly. It does not call destroy() first.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                mTTFullScreenVideoAd = ad

            }
        })

    }
}
