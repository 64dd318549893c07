/*
 * Plays the home quiz as a returning user against the test backend. A right answer shows the
 * congratulation, and after the 7 s countdown the reward video can be claimed. The "5+" popup
 * shows the gold the backend credits for an eCPM of 100000. Claiming it puts 5 in the balance and
 * moves to the next question. A wrong answer opens a dialog that closes itself and skips ahead. A
 * second test restarts the backend with a video limit of zero. Tapping an answer then only toasts,
 * and an ad report the server refuses is toasted but not kept for retry.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.obvitro.wordflippuzzle.AppHost.hasText
import com.obvitro.wordflippuzzle.AppHost.latestToast
import com.obvitro.wordflippuzzle.AppHost.pass
import com.obvitro.wordflippuzzle.AppHost.waitFor
import com.obvitro.wordflippuzzle.bean.questionListQA
import com.obvitro.wordflippuzzle.vm.spGetTpUpAdInfoMap
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: the quiz, the reward video and the gold the server credits. */
@RunWith(RobolectricTestRunner::class)
class HomeQuizTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val server = AppHost.BackendRule()

    @Before
    fun setUp() = AppHost.returningUser()

    /**
     * The quiz answers are the two choices 正确 and 错误, so the wrong one is simply the other.
     */
    private fun wrong(answer: String) = if (answer == "正确") "错误" else "正确"

    @Test
    fun rightAnswerEarnsTheCreditedGoldAndWrongAnswerShowsTheError() {
        ActivityScenario.launch(MainActivity::class.java).use {
            AppHost.login(rule)
            val (question, answer) = questionListQA[0]
            rule.onNodeWithText(question).assertExists()
            rule.onNodeWithText(answer).performClick()
            rule.onNodeWithText("恭喜你,答对啦").assertExists()
            pass(rule, 8000) // the 7 s countdown
            rule.onNodeWithText("领取奖励").performClick()
            // eCPM 100000 (price 100), rate 10, incomeRatio 50: ceil(100 * 10 / 100 * 50 / 100) = 5 gold
            waitFor(rule) { hasText(rule, "5+") }
            rule.onNodeWithText("立即领取").performClick()
            // onAllNodesWithText matches the exact text by default, so this waits for a node
            // showing just "5", the updated balance.
            waitFor(rule) { hasText(rule, "5") }
            // The second question appearing shows that claiming the reward advanced the quiz.
            rule.onNodeWithText(questionListQA[1].first).assertExists()

            rule.onNodeWithText(wrong(questionListQA[1].second)).performClick()
            // A wrong answer opens a dialog. After 1.5 s it has closed and the third question is
            // showing.
            rule.onNode(isDialog()).assertExists()
            pass(rule, 1500)
            rule.onNode(isDialog()).assertDoesNotExist()
            rule.onNodeWithText(questionListQA[2].first).assertExists()
        }
    }

    @Test
    fun noVideosLeftToastsAndARefusedReportToastsTheServerMessage() {
        System.setProperty("backend.videoLimit", "0")
        try {
            server.backend.stop()
            // The backend is restarted so the new start picks up the videoLimit property set just
            // before.
            System.setProperty("app.baseUrl", server.backend.start())
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                AppHost.login(rule)
                // Waits until the login data shows no videos left before tapping an answer.
                waitFor(rule) { appVM.videoCnt.value == 0 }
                rule.onNodeWithText(questionListQA[0].second).performClick()
                // With no videos left, a right answer shows only this toast.
                assertEquals("这个游戏今天已经玩的够多了，换我们其他游戏玩玩吧!", latestToast())
                // a report the server refuses past the daily limit: its msg is toasted, nothing is kept
                scenario.onActivity { appVM.upAdInfo(it, null, "t-1", 100.0, "RewardVideoAD") }
                waitFor(rule) { latestToast()?.contains("上限") == true }
                // A refusal from the server leaves the SP queue empty, unlike the network failures
                // in ErrorsAndQueueTest.
                assertEquals("", spGetTpUpAdInfoMap(AppHost.app))
            }
        } finally {
            // BackendRule clears only its own settings, so this property is cleared here.
            System.clearProperty("backend.videoLimit")
        }
    }
}
