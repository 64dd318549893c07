package com.obvitro.wordflippuzzle

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import com.obvitro.wordflippuzzle.bean.questionListQA
import com.obvitro.wordflippuzzle.vm.setIsAgreeYszc
import com.obvitro.wordflippuzzle.vm.setIsFirstOpenApp
import com.drake.net.NetConfig
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * What the device and the WeChat app do for the app under Robolectric: the stand-in backend on
 * this machine, the activities the app starts (Robolectric only records them), the latest toast.
 */
object AppHost {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun startBackend(): StandInBackend {
        val backend = StandInBackend()
        // The app under test takes its server address from this property, so it must be set before
        // the app sends any request.
        System.setProperty("app.baseUrl", backend.start())
        return backend
    }

    /** The stand-in backend for each test, started with the given settings and stopped after it. */
    class BackendRule(private vararg val settings: Pair<String, String>) : ExternalResource() {
        lateinit var backend: StandInBackend

        override fun before() {
            // The settings are applied before the backend starts, so it starts with them.
            settings.forEach { (key, value) -> System.setProperty(key, value) }
            backend = startBackend()
        }

        /** The server goes away: it stops, and the app's open connections to it are dropped. */
        fun goDown() {
            backend.stop()
            // Evicting pooled connections makes the next request open a new connection and fail,
            // instead of reusing one that was kept alive.
            NetConfig.okHttpClient.connectionPool.evictAll()
        }

        override fun after() {
            backend.stop()
            settings.forEach { (key, _) -> System.clearProperty(key) }
            // wechat.account is cleared after every test, whether or not it was among the
            // settings.
            System.clearProperty("wechat.account")
        }
    }

    /** A returning user: consent given and the agreement box ticked. */
    fun returningUser() {
        setIsFirstOpenApp(app)
        setIsAgreeYszc(app, true)
    }

    /** Starts the activities the app asked for since the last call (WeChat's answer, agreement pages). */
    fun runStartedActivities(): List<Activity> {
        val started = ArrayList<Activity>()
        while (true) {
            // Robolectric only records started activities; each record is taken off here and built
            // by hand.
            val intent = shadowOf(app).nextStartedActivity ?: break
            val name = intent.component?.className ?: continue
            // Requests for MainActivity are skipped because the tests launch it themselves.
            if (name == MainActivity::class.java.name) continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(name) as Class<Activity>
            started += Robolectric.buildActivity(cls, intent).setup().get()
        }
        // Runs whatever the new activities posted to the main looper.
        ShadowLooper.idleMainLooper()
        return started
    }

    /**
     * Lets ms pass, on the device clock (CountDownTimer, Handler), the compose clock (delay in
     * effects) and in real time (click guards on System.currentTimeMillis, the I/O threads) alike.
     */
    fun pass(rule: ComposeTestRule, ms: Long) {
        // Time passes in 100 ms steps and any remainder is dropped: 250 ms passes only 200 ms
        // before the final wait for idle.
        repeat((ms / 100).toInt()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            rule.mainClock.advanceTimeBy(100)
            // The real sleep lets the I/O threads and the wall-clock guards keep pace with the two
            // fake clocks.
            Thread.sleep(100)
            runStartedActivities()
        }
        rule.waitForIdle()
    }

    fun hasText(rule: ComposeTestRule, text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** A returning user logs in with WeChat from the login page and waits for the home page. */
    fun login(rule: ComposeTestRule) {
        rule.onNodeWithText("微信登录").performClick()
        // Login counts as done once the home page text 正确 appears.
        waitFor(rule) { hasText(rule, "正确") }
    }

    /** Answers the first question right, watches the reward video and takes the given gold. */
    fun earnReward(rule: ComposeTestRule, gold: Int) {
        rule.onNodeWithText(questionListQA[0].second).performClick()
        pass(rule, 8000) // the 7 s countdown
        rule.onNodeWithText("领取奖励").performClick()
        // The test goes on only when the gold shown matches the expected reward.
        waitFor(rule) { hasText(rule, "$gold+") }
        rule.onNodeWithText("立即领取").performClick()
    }

    /** Picks the amount, withdraws it and waits until the server's answer has been shown and closed. */
    fun withdraw(rule: ComposeTestRule, amount: String) {
        tap(rule, amount)
        pass(rule, 600)
        tap(rule, "立即提现")
        waitFor(rule) { rule.onAllNodesWithText("提现申请已受理", substring = true).fetchSemanticsNodes().isNotEmpty() }
        pass(rule, 1500)
    }

    /** Clicks the node showing the text, wherever it is scrolled to. */
    fun tap(rule: ComposeTestRule, text: String) {
        // performSemanticsAction calls OnClick directly, so it also works on nodes scrolled out of
        // view, where performClick's touch would miss.
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Clicks the nearest clickable node on the same line left (or right) of the text: an icon without a label. */
    fun clickBeside(rule: ComposeTestRule, text: String, left: Boolean) {
        val label = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
        // A node is on the same line when its vertical range overlaps the label's. The one with
        // the smallest horizontal gap wins, and minBy throws when no node matches.
        val node = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .map { it.id to it.boundsInRoot }
            .filter { (_, b) -> b.bottom > label.top && b.top < label.bottom && if (left) b.right <= label.left else b.left >= label.right }
            .minBy { (_, b) -> if (left) label.left - b.right else b.left - label.right }
        // The node is matched by its semantics id because an icon without a label has no text to
        // match on.
        rule.onNode(SemanticsMatcher("beside $text") { it.id == node.first }).performClick()
    }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Runs the main looper, its clock going with real time, until the condition holds. */
    fun waitFor(rule: ComposeTestRule, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        var last = System.currentTimeMillis()
        try {
            rule.waitUntil(timeoutMs) {
                val now = System.currentTimeMillis()
                // Moves the looper clock on by the real time since the last poll, so timers keep
                // pace with the wall clock.
                ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
                last = now
                runStartedActivities()
                condition()
            }
        } catch (e: Throwable) {
            // On a timeout the screen state is printed to target before the failure is thrown
            // again.
            report(rule, File("target"), "timeout", emptyList())
            throw e
        }
    }

    /** Semantics tree of every compose window, the latest toast and a PNG of the given views. */
    fun report(rule: ComposeTestRule, out: File, name: String, views: List<View>) {
        rule.waitForIdle()
        println("=== $name\n" + rule.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE))
        println("toast: ${latestToast()}")
        out.mkdirs()
        // Views that are not laid out or have zero size are skipped, because drawToBitmap throws
        // for a view that is not laid out.
        views.forEachIndexed { i, view ->
            if (view.isLaidOut && view.width > 0 && view.height > 0) {
                // The first view is saved as name.png and the later ones as name-1.png, name-2.png
                // and so on.
                val f = File(out, if (i == 0) "$name.png" else "$name-$i.png")
                f.outputStream().use { view.drawToBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: ${f.absolutePath}")
            }
        }
    }

}
