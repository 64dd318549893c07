/*
 * Checks, under Robolectric, the app code that runs without a screen of its own or inside a single
 * composable. It covers the gold-per-ad sum and how GsonConverter turns the HTTP status and the
 * body's code into a result or a Net exception. It also covers the toasts NetworkingErrorHandler
 * raises, the throttled click classes, the question table and its index, MainColorEdit's clean-up
 * of dots, AesUtil's sample output and NetRetryDialog. The tests share only the AppHost
 * application and its record of the last toast, and each test that touches Net sets NetConfig.app
 * itself, so the tests need no order. The composable cases run through the compose rule, whose
 * main clock is moved by hand to get past MainColorEdit's wait.
 */
package com.obvitro.wordflippuzzle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import com.obvitro.wordflippuzzle.AppHost.app
import com.obvitro.wordflippuzzle.AppHost.latestToast
import com.obvitro.wordflippuzzle.bean.IncomeRatioInfo
import com.obvitro.wordflippuzzle.bean.questionListQA
import com.obvitro.wordflippuzzle.compment.MainColorEdit
import com.obvitro.wordflippuzzle.page.home.TrueAnswerClick
import com.obvitro.wordflippuzzle.utils.AesUtil
import com.obvitro.wordflippuzzle.vm.GsonConverter
import com.obvitro.wordflippuzzle.vm.NetworkingErrorHandler
import com.obvitro.wordflippuzzle.vm.getGoldIncomeRatio
import com.obvitro.wordflippuzzle.vm.setGoldRatio
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.obvitro.wordflippuzzle.bean.RandomResp
import com.drake.net.NetConfig
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.math.BigDecimal

/** The rules the jobs rest on, and job 14: the calls with no screen of their own. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Only the tests that call rule.setContent use this rule; its mainClock drives the timed
     * clean-up in MainColorEdit.
     */
    @get:Rule
    val rule = createComposeRule()

    /**
     * Builds the smallest OkHttp Response the converter and handler accept: the request, protocol
     * and message are there only because Response.Builder.build() refuses a response without them.
     */
    private fun response(httpCode: Int, body: String) = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/").build()).protocol(Protocol.HTTP_1_1)
        .code(httpCode).message("").body(body.toResponseBody()).build()

    @Test
    fun goldIncomeRatioUsesThePlatformRatioOrTheGeneralOne() {
        // Traced from the expected values, the third ratio is 60 and the second is 50. Pangle
        // gives 10 * 60 / 100 = 6, while ks and an unknown platform both give 10 * 50 / 100 = 5,
        // the general share.
        setGoldRatio(app, IncomeRatioInfo(BigDecimal("80"), BigDecimal("50"), BigDecimal("60"), null, null, null))
        // 12.345 -> 12.34 * 80 / 100 = 9.872 -> 10, then 10 * ratio / 100, rounded down
        assertEquals(6, getGoldIncomeRatio(app, "pangle", 12.345))
        assertEquals(5, getGoldIncomeRatio(app, "ks", 12.345))
        assertEquals(5, getGoldIncomeRatio(app, "other", 12.345))
    }

    @Test
    fun converterTakesCodeAndMsgFromTheBodyAndTheStatusFromHttp() {
        // Net's global context is pointed at the test application before any converter call.
        NetConfig.app = app
        val converter = GsonConverter()
        val ok: RandomResp? = converter.onConvert(RandomResp::class.java, response(200, """{"code":200,"msg":"ok","data":{"randomNum":"x"}}"""))
        assertEquals("x", ok?.data?.randomNum)
        // A business error arrives inside HTTP 200, as StandInBackend sends every answer. The
        // body's code becomes the exception tag and its msg becomes the exception message.
        try {
            converter.onConvert<RandomResp>(RandomResp::class.java, response(200, """{"code":401,"msg":"登录过期"}"""))
            fail()
        } catch (e: ResponseException) {
            assertEquals("401", "${e.tag}")
            assertEquals("登录过期", e.message)
        }
        // With an empty body, only the status can decide: 404 must give RequestParamsException and
        // 503 must give ServerResponseException.
        assertTrue(runCatching { converter.onConvert<RandomResp>(RandomResp::class.java, response(404, "")) }.exceptionOrNull() is RequestParamsException)
        assertTrue(runCatching { converter.onConvert<RandomResp>(RandomResp::class.java, response(503, "")) }.exceptionOrNull() is ServerResponseException)
    }

    @Test
    fun errorHandlerToastsTheMatchingMessage() {
        NetConfig.app = app
        // The NavHostController is built straight from the application with no graph set.
        val handler = NetworkingErrorHandler(app, NavHostController(app))
        // A refused connection toasts the app's own net_connect_error string rather than the
        // exception text.
        handler.onError(NetConnectException(Request.Builder().url("http://127.0.0.1/").build(), "refused"))
        assertEquals(app.getString(R.string.net_connect_error), latestToast())
        // A ResponseException with tag "500" toasts its message unchanged.
        handler.onError(ResponseException(response(200, ""), "余额不足", tag = "500"))
        assertEquals("余额不足", latestToast())
    }

    @Test
    fun clickClassesTakeOneTapPerWindow() {
        var taps = 0
        // The window is 500 ms and the last-tap time starts at 0, so the first tap counts and the
        // second, made at once, is dropped.
        val click = DeveloperCkDialogClickAction(500, mutableLongStateOf(0L)) { taps++ }
        click()
        click()
        assertEquals(1, taps)
        // The 600 ms wait is in real time and is longer than the 500 ms window, so the third tap
        // counts as the second accepted one.
        Thread.sleep(600)
        click()
        assertEquals(2, taps)
    }

    @Test
    fun questionIndexAdvancesAndWrapsAfterTheLast() {
        // The index starts on the last question so that one answer moves it past the end; the
        // expected index after the tap is 0.
        val index = mutableIntStateOf(questionListQA.size - 1)
        val win = mutableStateOf(false)
        val err = mutableStateOf(false)
        // The tap is made at once, and a last-tap time of 0 lets it through the 500 ms window.
        TrueAnswerClick(500, mutableLongStateOf(0L), app, index, mutableIntStateOf(5), win, err)()
        assertEquals(0, index.intValue)
        // Exactly one of the two flags is set, since the result depends on whether the last
        // question's answer is right.
        assertTrue(win.value != err.value)
    }

    @Test
    fun eachLineIsRightForItsRealAuthorOnly() {
        // single() throws on no match or on several matches, so each fragment must pick out
        // exactly one entry of questionListQA; second is the expected answer text.
        fun answer(part: String) = questionListQA.single { part in it.first }.second
        val real = listOf("“两个黄鹂鸣翠柳”是杜甫", "“横看成岭侧成峰”是苏轼", "“城阙辅三秦”是王勃")
        val wrong = listOf("“横看成岭侧成峰”是王安石", "“城阙辅三秦”是李白", "《钗头凤·世情薄》是李清照", "“黄梅时节家家雨”是陆游")
        // Lines matched to their real poet must answer "正确" and those matched to another poet must
        // answer "错误", in the same order as real + wrong.
        assertEquals(real.map { "正确" } + wrong.map { "错误" }, (real + wrong).map(::answer))
    }

    @Test
    fun mainColorEditTidiesDots() {
        val etv = mutableStateOf("1.2.3")
        rule.setContent { MainColorEdit(etv) }
        // 2100 ms is just over the roughly two-second wait before the text is tidied; "1.2.3"
        // keeps its first dot and loses the later one, giving "1.23".
        rule.mainClock.advanceTimeBy(2100)
        rule.waitForIdle()
        assertEquals("1.23", etv.value)
        etv.value = "3."
        // Recomposing before the clock moves lets the new value start its own wait.
        rule.waitForIdle()
        rule.mainClock.advanceTimeBy(2100)
        rule.waitForIdle()
        assertEquals("3", etv.value)
        // A trailing dot is removed, and the user is told why with the toast "cannot end with
        // '.'".
        assertEquals("不能以.结束", latestToast())
        // a dot typed just before an earlier wait ends gets its own two seconds
        etv.value = "1"
        rule.waitForIdle()
        rule.mainClock.advanceTimeBy(1900)
        etv.value = "1."
        rule.waitForIdle()
        // This is 1900 + 300 = 2200 ms after "1" was set but only 300 ms after "1." was set, so
        // the trailing dot must still be there.
        rule.mainClock.advanceTimeBy(300)
        rule.waitForIdle()
        assertEquals("1.", etv.value)
    }

    @Test
    fun aesMainPrintsWhatDecryptsBack() {
        val printed = ByteArrayOutputStream()
        val stdout = System.out
        // Standard output is swapped for a UTF-8 buffer and restored in finally, even if main
        // throws, so later tests print normally.
        System.setOut(PrintStream(printed, true, "UTF-8"))
        try { AesUtil.main(arrayOf()) } finally { System.setOut(stdout) }
        // Only the first printed line is taken as the ciphertext; it has to decrypt back to the
        // sample query string.
        val encrypted = printed.toString("UTF-8").lines().first()
        assertEquals("pageNum=1&pageSize=10&word=1+1=2&isLike=Y", AesUtil.decrypt(encrypted))
    }

    @Test
    fun netRetryDialogConfirmsThenCloses() {
        var confirmed = 0
        // The flag is Compose state, so onDismiss setting it false removes the dialog on the next
        // recomposition.
        var shown by mutableStateOf(true)
        rule.setContent { if (shown) NetRetryDialog(onConfirm = { confirmed++ }, onDismiss = { shown = false }) }
        rule.onNodeWithText("确定").performClick()
        assertEquals(1, confirmed)
        // The dialog's text is gone after the one tap, so confirming also closed it.
        rule.onNodeWithText("网络异常，请重试").assertDoesNotExist()
    }
}
