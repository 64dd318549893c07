package com.obvitro.wordflippuzzle

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.obvitro.wordflippuzzle.AppHost.app
import com.obvitro.wordflippuzzle.AppHost.hasText
import com.obvitro.wordflippuzzle.AppHost.latestToast
import com.obvitro.wordflippuzzle.AppHost.tap
import com.obvitro.wordflippuzzle.AppHost.waitFor
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 9-11: an invited friend's reward shows on the inviter's page and can be withdrawn. */
@RunWith(RobolectricTestRunner::class)
class InviteFriendsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // the friend's reward: 10000 gold, all of it credited to the inviter's contributed balance
    @get:Rule
    val server = AppHost.BackendRule("backend.rate" to "20000", "backend.recommendShare" to "100")

    @Before
    fun setUp() = AppHost.returningUser()

    /**
     * Each WeChat account is one backend user. The first account to log in gets id 10001.
     */
    private fun loginAs(account: String) {
        System.setProperty("wechat.account", account)
        Thread.sleep(1100) // the login button takes one tap a second
        AppHost.login(rule)
    }

    private fun logout(rule: ComposeTestRule) {
        rule.onNodeWithText("我的").performClick()
        waitFor(rule) { hasText(rule, "退出登录") }
        rule.onNodeWithText("退出登录").performClick()
        waitFor(rule) { hasText(rule, "微信登录") }
    }

    /** The texts on the label's line right of it, left to right. */
    private fun textsRightOf(label: String): String {
        // A text counts if it starts at or right of the label's right edge and overlaps the label
        // vertically. The unmerged tree keeps each digit badge as its own node.
        val line = rule.onNodeWithText(label).fetchSemanticsNode().boundsInRoot
        return rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().map { it.boundsInRoot to it.config[SemanticsProperties.Text] }
            .filter { (b, _) -> b.left >= line.right && b.bottom > line.top && b.top < line.bottom }
            .sortedBy { (b, _) -> b.left }
            .joinToString("") { (_, text) -> text.joinToString("") }
    }

    @Test
    fun friendsRewardIsContributedAndWithdrawn() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            loginAs("wx-a")
            logout(rule)
            // the friend opens the app with the inviter's link on the clipboard
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 10001 is wx-a, the first user created, so wx-b's login below records wx-a as its
            // recommender.
            clipboard.setPrimaryClip(ClipData.newPlainText("h5", """{"recommendUserId":"10001"}"""))
            // Gaining focus makes the app read the recommender off the clipboard.
            scenario.onActivity { it.onWindowFocusChanged(true) }
            loginAs("wx-b")
            AppHost.earnReward(rule, 10000)
            logout(rule)

            loginAs("wx-a")
            rule.onNodeWithText("邀请好友").performClick()
            // one friend, and the friend's 10000 gold as the digit badges of the contributed balance
            waitFor(rule) { textsRightOf("我的好友:").startsWith("1位") && textsRightOf("贡献余额") == "10000提现" }

            tap(rule, "赚钱攻略 >")
            waitFor(rule) { hasText(rule, "赚钱攻略") }
            // Back from the strategy page must return to the invite page, which the QR button
            // shows.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor(rule) { hasText(rule, "面对面扫码下载") }

            tap(rule, "面对面扫码下载")
            waitFor(rule) { hasText(rule, "保存二维码") }
            tap(rule, "保存二维码")
            assertEquals("已保存到相册", latestToast())

            tap(rule, "提现")
            waitFor(rule) { hasText(rule, "0.3元") }
            // 0.3元 costs 3000 gold of the contributed balance, so 10000 leaves 7000.
            AppHost.withdraw(rule, "0.3元")
            waitFor(rule) { hasText(rule, "已受理") }
            // an option the server sends without an amount is withdrawn as 0.3元
            appVM.wxDrawManagerListResult.update { list -> list.mapIndexed { i, m -> if (i == 0) m.copy(withdrawAmount = null) else m } }
            waitFor(rule) { hasText(rule, "null元") }
            AppHost.withdraw(rule, "null元")
            waitFor(rule) { hasText(rule, "4000") } // 10000 - 2 * 3000
        }
    }
}
