/*
 * Covers two areas. The first is failures: an invalid token sends the user back to login, and an
 * unreachable server produces the connection-error toast. The second is the queue of ad reports
 * that upAdInfo keeps in SP when an upload fails. Reports are added with the server down, and a
 * repeat of the same report adds nothing. A launch whose connections are all dropped tries an
 * upload once in the watched window. A launch against the backend on a new port empties the queue,
 * and the gold the backend then reports shows both reports were credited.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.obvitro.wordflippuzzle.AppHost.app
import com.obvitro.wordflippuzzle.AppHost.hasText
import com.obvitro.wordflippuzzle.AppHost.latestToast
import com.obvitro.wordflippuzzle.AppHost.pass
import com.obvitro.wordflippuzzle.AppHost.tap
import com.obvitro.wordflippuzzle.AppHost.waitFor
import com.obvitro.wordflippuzzle.vm.AppVM
import com.obvitro.wordflippuzzle.vm.UpAdInfoTypeToken1
import com.obvitro.wordflippuzzle.vm.getUserInfo
import com.obvitro.wordflippuzzle.vm.setUserInfo
import com.obvitro.wordflippuzzle.vm.spGetIsAutoLogin
import com.obvitro.wordflippuzzle.vm.spGetTpUpAdInfoMap
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** Jobs 12 and 13: network and server errors, and the queue of failed ad reports. */
@RunWith(RobolectricTestRunner::class)
class ErrorsAndQueueTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val server = AppHost.BackendRule()

    @Before
    fun setUp() = AppHost.returningUser()

    /**
     * Decodes SP with the same type token that recoverAutoUpAdInfo uses. A blank value yields an
     * empty map.
     */
    private fun keptReports(): Map<Long, AppVM.TpUpAdInfo> =
        spGetTpUpAdInfoMap(app).takeIf { it.isNotBlank() }?.let { Gson().fromJson(it, UpAdInfoTypeToken1().type) } ?: emptyMap()

    @Test
    fun expiredTokenGoesBackToLoginAndNetworkFailureToasts() {
        ActivityScenario.launch(MainActivity::class.java).use {
            AppHost.login(rule)
            // Replaces only the token in the saved user, so the next authenticated request made
            // from the 我的 tab is refused by the backend.
            setUserInfo(app, getUserInfo(app)!!.copy(token = "expired"))
            tap(rule, "我的")
            waitFor(rule) { hasText(rule, "微信登录") }
            assertEquals("登录过期,请重新登录", latestToast())
            assertEquals("false", spGetIsAutoLogin(app))

            // goDown also evicts pooled connections, so the next request must open a new socket
            // and fails to connect.
            server.goDown()
            appVM.getUserGold(app)
            // The expected text comes from the string resource, so the check follows the app's own
            // wording.
            waitFor(rule) { latestToast() == app.getString(R.string.net_connect_error) }
        }
    }

    @Test
    fun failedReportIsKeptOnceAndUploadedOnTheNextStart() {
        ActivityScenario.launch(MainActivity::class.java).use {
            AppHost.login(rule)
            server.goDown()
            val ecpm = MediationAdEcpmInfo("slot-1")
            appVM.upAdInfo(app, ecpm, "t-1", 100.0, "RewardVideoAD")
            // The failed upload is stored in SP under its time stamp.
            waitFor(rule) { keptReports().size == 1 }
            // the same ad failing again right after is not kept twice; another one is
            appVM.upAdInfo(app, ecpm, "t-1", 100.0, "RewardVideoAD")
            // Gives the second failing upload time to finish before the count is checked again.
            pass(rule, 1000)
            assertEquals(1, keptReports().size)
            appVM.upAdInfo(app, ecpm, "t-2", 200.0, "RewardVideoAD")
            waitFor(rule) { keptReports().size == 2 }
            // The map keeps insertion order, so the older report (100.0) comes first.
            assertEquals(listOf(100.0, 200.0), keptReports().values.map { it.price })
        }
        // a start while the server drops every connection tries the upload, then waits before the next try
        val uploads = AtomicInteger()
        // Port 0 picks a free loopback port. The socket is closed by use at the end of the block.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { dropping ->
            thread(isDaemon = true) {
                runCatching {
                    // Each connection is read for its request line and then closed unanswered, so
                    // every upload fails at the network level. Only ad-report requests are
                    // counted. runCatching ends the loop once the socket is closed.
                    while (true) dropping.accept().use {
                        if ("VideoManage/new" in it.getInputStream().bufferedReader().readLine().orEmpty()) uploads.incrementAndGet()
                    }
                }
            }
            // Points the next launch at the socket that drops every connection.
            System.setProperty("app.baseUrl", "http://127.0.0.1:${dropping.localPort}")
            ActivityScenario.launch(MainActivity::class.java).use {
                waitFor(rule) { uploads.get() > 0 }
                pass(rule, 1000)
                val tried = uploads.get()
                pass(rule, 2000)
                // No upload attempt happens in the 2 s after the first one has settled.
                assertEquals(tried, uploads.get())
            }
        }
        // the server is back (same users, new port) for the next start
        System.setProperty("app.baseUrl", server.backend.start())
        ActivityScenario.launch(MainActivity::class.java).use {
            // This start uploads both kept reports and removes each from SP.
            waitFor(rule) { keptReports().isEmpty() }
            // both reports credited: ceil(100 * 10 / 100 * 50 / 100) + ceil(200 * 10 / 100 * 50 / 100)
            appVM.getUserGold(app)
            // The two reports give 5 + 10 = 15 gold.
            waitFor(rule) { appVM.userGolds.value == 15 }
        }
    }
}
