/*
 * Invoking it calls ShowRewardVideoAd.destroy(), fitting any plain () -> Unit callback.
 */
package com.obvitro.wordflippuzzle.page.home

import com.obvitro.wordflippuzzle.gg.ShowRewardVideoAd

object DestroyRewardVideoAd : () -> Unit {
    override fun invoke() {
        ShowRewardVideoAd.destroy()
    }
}
