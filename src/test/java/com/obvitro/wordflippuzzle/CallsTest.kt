/*
 * Runs MainActivity as a returning user against the test backend and logs in. It then drives appVM
 * calls directly instead of through the UI. The QQ group number is checked through
 * appQQGroupNumber. The interstitial is checked in two ways: ShowTablePlaqueAd's private showEcpm
 * field becomes non-null, and a "广告" label appears somewhere in the window's view tree.
 */
package com.obvitro.wordflippuzzle

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.obvitro.wordflippuzzle.AppHost.app
import com.obvitro.wordflippuzzle.AppHost.waitFor
import com.obvitro.wordflippuzzle.gg.ShowTablePlaqueAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 14: calls with no screen of their own, run in the started app. */
@RunWith(RobolectricTestRunner::class)
class CallsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val server = AppHost.BackendRule()

    @Test
    fun qqGroupNumberAndAdsFromTheRunningApp() {
        AppHost.returningUser()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            AppHost.login(rule)
            // This only starts the request; the number arrives later in appQQGroupNumber, which is
            // why the test waits.
            appVM.getQQGroupNumber(app)
            waitFor(rule) { appVM.appQQGroupNumber.value.isNotEmpty() }
            assertEquals("123456789", appVM.appQQGroupNumber.value)
            // the banner slots of the home page hold the ad view, and the interstitial shows
            var decor: View? = null
            // The decor view is captured inside onActivity because the activity is only reachable
            // there. load needs that Activity.
            scenario.onActivity { decor = it.window.decorView; ShowTablePlaqueAd.load(it) }
            // showEcpm is private, so it is read by reflection. A non-null value is taken to mean
            // an ad was shown.
            val shown = ShowTablePlaqueAd::class.java.getDeclaredField("showEcpm").apply { isAccessible = true }
            waitFor(rule) { shown.get(ShowTablePlaqueAd) != null }
            val texts = ArrayList<String>()
            // Walks the view tree depth-first and collects the text of every TextView under the
            // decor view.
            fun collect(v: View) {
                if (v is TextView) texts += v.text.toString()
                if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
            }
            collect(decor!!)
            assertTrue(texts.contains("广告"))
        }
    }
}
