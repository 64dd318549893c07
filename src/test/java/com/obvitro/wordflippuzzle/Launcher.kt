package com.obvitro.wordflippuzzle

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.internal.TextListener
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app: MainActivity under Robolectric against the stand-in backend, then runs the
 * steps given as arguments (separated by ';'): "click TEXT", "tick" (the agreement box),
 * "wait SECONDS", "back". After each step it prints the semantics tree of every window and the
 * latest toast, and writes a PNG of the screen to target/app-run.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        // JUnitCore builds AppRun itself, so the steps reach it through a system property.
        System.setProperty("app.steps", args.joinToString(";"))
        val core = JUnitCore()
        core.addListener(TextListener(System.out))
        val result = core.run(AppRun::class.java)
        // Exit code 1 when anything failed, so a calling script can tell.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val rule: ComposeTestRule = createEmptyComposeRule()

    @Test
    fun run() {
        val backend = AppHost.startBackend()
        val out = File(System.getProperty("app.out", "target/app-run"))
        // No arguments give no steps, and then only the step-0 snapshot is taken.
        val steps = System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun snapshot(name: String) {
                val views = ArrayList<android.view.View>()
                scenario.onActivity { views += it.window.decorView }
                // A showing dialog has a window of its own, so its view is captured too.
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { views += it.window!!.decorView }
                AppHost.report(rule, out, name, views)
            }
            snapshot("step-0")
            steps.forEachIndexed { i, step ->
                val arg = step.substringAfter(' ', "")
                // For "wait 1.5" the argument is "1.5", which gives 1500 ms. A step without a
                // space gets "" as its argument. An unknown word does nothing but is still
                // snapshotted.
                when (step.substringBefore(' ')) {
                    "click" -> AppHost.tap(rule, arg)
                    "tick" -> tick(rule)
                    "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    "wait" -> AppHost.pass(rule, (arg.toDouble() * 1000).toLong())
                }
                AppHost.runStartedActivities()
                snapshot("step-${i + 1}")
            }
        }
        backend.stop()
    }
}

/** Clicks the agreement box: the clickable node just left of "我已阅读并同意". */
fun tick(rule: ComposeTestRule) = AppHost.clickBeside(rule, "我已阅读并同意", left = true)
