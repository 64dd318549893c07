/*
 * Covers the My page, the gold wallet, withdrawals and their records by driving MainActivity under
 * Robolectric against the backend rule. Each test starts as a returning user, launches its own
 * activity and logs in through AppHost.login. Gold is earned either through AppHost.earnReward or
 * by calling appVM.upAdInfo directly, and the tests then walk the UI by the texts it shows. Waits
 * go through AppHost.waitFor, because the network answers arrive asynchronously.
 */
package com.obvitro.wordflippuzzle

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.obvitro.wordflippuzzle.AppHost.app
import com.obvitro.wordflippuzzle.AppHost.hasText
import com.obvitro.wordflippuzzle.AppHost.latestToast
import com.obvitro.wordflippuzzle.AppHost.pass
import com.obvitro.wordflippuzzle.AppHost.waitFor
import com.obvitro.wordflippuzzle.vm.getUserInfo
import com.obvitro.wordflippuzzle.vm.spGetIsAutoLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 6-8: My page, wallet, gold withdrawal and its records. */
@RunWith(RobolectricTestRunner::class)
class WalletAndMyTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // a reward of price 100 gives ceil(100 * 10000 / 100 * 50 / 100) = 5000 gold = 0.5 yuan;
    // withdrawal nonces of odd length (the recommend withdrawal in InviteFriendsTest has even ones)
    @get:Rule
    val server = AppHost.BackendRule("backend.rate" to "10000", "backend.nonceLength" to "31")

    @Before
    fun setUp() = AppHost.returningUser()

    @Test
    fun myPageShowsTheUserCopiesTheIdAndLogsOut() {
        ActivityScenario.launch(MainActivity::class.java).use {
            AppHost.login(rule)
            rule.onNodeWithText("我的").performClick()
            waitFor(rule) { hasText(rule, "微信用户10...") }
            // The tap lands right of the ID text, and the clipboard must then hold the same
            // "ID:10001".
            AppHost.clickBeside(rule, "ID:10001", left = false)
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals("ID:10001", clipboard.primaryClip?.getItemAt(0)?.text)
            // Logging out returns to the login page, clears the stored user and stores auto-login
            // as the string "false".
            rule.onNodeWithText("退出登录").performClick()
            waitFor(rule) { hasText(rule, "微信登录") }
            assertNull(getUserInfo(app))
            assertEquals("false", spGetIsAutoLogin(app))
        }
    }

    @Test
    fun rewardShowsInTheWalletAndAWithdrawalPaysOut() {
        ActivityScenario.launch(MainActivity::class.java).use {
            AppHost.login(rule)
            AppHost.earnReward(rule, 5000)
            waitFor(rule) { hasText(rule, "5000") }
            rule.onNodeWithText("我的").performClick()
            waitFor(rule) { hasText(rule, "我的金币") }
            rule.onNodeWithText("我的金币").performClick()
            // 5000 gold = 0.50 yuan, and the earnings row
            waitFor(rule) { hasText(rule, "看视频奖励") }
            rule.onNodeWithText("/0.50").assertExists()
            rule.onNodeWithText("去提现->").performClick()

            waitFor(rule) { hasText(rule, "0.3元") }
            rule.onNodeWithText("立即提现").performClick()
            // Tapping before any amount is chosen only toasts a prompt.
            assertEquals("请先选择提现额度", latestToast())
            rule.onNodeWithText("1.0元").performClick()
            // 600 ms pass before the next tap on the same button, so that tap is not swallowed.
            pass(rule, 600)
            rule.onNodeWithText("立即提现").performClick()
            // A 1.0 yuan withdrawal needs 10000 gold against the 5000 held, so it is refused.
            assertEquals("可提现金额不足", latestToast())
            AppHost.withdraw(rule, "0.3元")
            // A 0.3 yuan withdrawal costs 3000 gold, leaving 5000 - 3000 = 2000.
            waitFor(rule) { hasText(rule, "2000") }
            // The default is three withdrawals of an amount a day, so after one the label shows 2
            // left.
            rule.onNodeWithText("今日剩余2次 ").assertExists()

            rule.onNodeWithText("提现记录->").performClick()
            waitFor(rule) { hasText(rule, "已受理") }
        }
    }

    @Test
    fun walletEarningsLoadMoreAndRefreshByPulling() {
        ActivityScenario.launch(MainActivity::class.java).use {
            AppHost.login(rule)
            // eleven rewarded videos: one more than a page of earnings
            repeat(11) { i ->
                appVM.upAdInfo(app, MediationAdEcpmInfo("slot-1"), "t-$i", 100.0, "RewardVideoAD")
                // Each 100-price video gives 5000 gold; resetting the counter makes the next wait
                // see a new reward and not the previous one.
                waitFor(rule) { appVM.thisTimeAddGolds.value == 5000 }
                appVM.thisTimeAddGolds.value = 0
            }
            rule.onNodeWithText("我的").performClick()
            waitFor(rule) { hasText(rule, "我的金币") }
            rule.onNodeWithText("我的金币").performClick()
            // Only the first page is loaded at first: 10 of the 11 rows.
            waitFor(rule) { appVM.earningsList.value.size == 10 }
            val list = rule.onNode(hasScrollAction() and hasAnyDescendant(hasText("看视频奖励")))
            // Three upward swipes reach the end of the list and load page two, which holds the
            // single remaining row.
            repeat(3) { list.performTouchInput { swipe(center, center.copy(y = center.y - 600), 300) } }
            waitFor(rule) { appVM.earningsList.value.size == 11 }
            // Swiping down pulls to refresh, which reloads just the first page of 10 rows.
            repeat(3) { list.performTouchInput { swipe(center, center.copy(y = center.y + 600), 300) } }
            waitFor(rule) { appVM.earningsList.value.size == 10 }
        }
    }
}
