/*
 * Drives MainActivity through ActivityScenario under Robolectric, covering first start, consent,
 * WeChat login, the splash, automatic login on a later start and the activity-level checks. The
 * empty compose rule finds the content that each launched activity sets itself, and the
 * BackendRule serves the login. Each test launches its own scenario inside use, so the activity is
 * closed when the block ends. Settings, the clipboard and the stored preferences are set before
 * launch, and the assertions then read the app's stored state through the vm getters.
 */
package com.obvitro.wordflippuzzle

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.obvitro.wordflippuzzle.AppHost.app
import com.obvitro.wordflippuzzle.AppHost.hasText
import com.obvitro.wordflippuzzle.AppHost.latestToast
import com.obvitro.wordflippuzzle.AppHost.waitFor
import com.obvitro.wordflippuzzle.page.pp.YhxyActivity
import com.obvitro.wordflippuzzle.vm.getIsAgreeYszc
import com.obvitro.wordflippuzzle.vm.getIsFirstOpenApp
import com.obvitro.wordflippuzzle.vm.getRecommendUserId
import com.obvitro.wordflippuzzle.vm.getUserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1-4: start, first-open consent, login page, splash. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {
    /**
     * The empty rule is needed because MainActivity sets its own content; the rule only attaches
     * to it.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val server = AppHost.BackendRule()

    @Test
    fun firstStartConsentThenWeChatLoginReachesHome() {
        // ANDROID_ID is fixed before launch, so that after consent the test can expect exactly
        // this value as APP_OAID.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("用户协议和隐私政策").assertExists()
            rule.onNodeWithText("同意").performClick()
            assertFalse(getIsFirstOpenApp(app))
            assertEquals("a1b2c3", APP_OAID)
            assertTrue(TTAdSdk.isInitSuccess())

            // The first login tap comes before the agreement box is ticked, so it must only toast
            // the reminder.
            rule.onNodeWithText("微信登录").performClick()
            assertEquals("请先阅读并同意《用户协议》、《隐私政策》", latestToast())
            tick(rule)
            assertTrue(getIsAgreeYszc(app))
            Thread.sleep(1100) // the login button takes one tap a second
            rule.onNodeWithText("微信登录").performClick()
            // WeChat answers WXEntryActivity, the login lands, "sp" shows the splash ad, then "home"
            waitFor(rule) { hasText(rule, "正确") }
            assertEquals("微信用户10001", getUserInfo(app)?.nickName)
        }
        // the next start logs in by itself
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(rule) { hasText(rule, "正确") }
            assertEquals("微信用户10001", getUserInfo(app)?.nickName)
        }
    }

    @Test
    fun disagreeFinishesAndSpansOpenTheAgreement() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.onAllNodesWithText("《用户协议》")[1].performClick()
            // Robolectric records the started intent instead of running it, so the test checks
            // that the agreement tap targets YhxyActivity.
            assertEquals(YhxyActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            rule.onNodeWithText("不同意").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun backTwiceExitsAndClipboardKeepsTheRecommender() {
        // Begins from AppHost's returning-user state rather than the first-start consent.
        AppHost.returningUser()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's id "u10001x" must be stored as "10001", so only its digits are kept.
        clipboard.setPrimaryClip(ClipData.newPlainText("h5", """{"recommendUserId":"u10001x"}"""))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { it.onWindowFocusChanged(true) }
            assertEquals("10001", getRecommendUserId(app))
            // The first back press only toasts "press again to exit"; the second, made straight
            // after, finishes the activity.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            assertEquals("再按一次退出应用", latestToast())
            scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
        }
    }

    @Test
    fun developerModeAsksToLeave() {
        AppHost.returningUser()
        @Suppress("DEPRECATION")
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 1)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.onAllNodesWithText("已开启开发者模式")[0].assertExists()
            rule.onAllNodesWithText("确定")[0].performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
