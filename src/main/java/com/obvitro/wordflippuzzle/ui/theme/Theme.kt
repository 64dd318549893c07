/*
 * Wraps composable content in MaterialTheme with a fixed light color scheme and the shared
 * Typography. Outside the editor preview, it also sets the host activity's status bar color and
 * its icon style.
 */
package com.obvitro.wordflippuzzle.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val LightColorScheme = lightColorScheme(
    primary = Purple40,
    secondary = PurpleGrey40,
    tertiary = Pink40
)

@Composable
fun BoardLayoutCCTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = LightColorScheme
    val view = LocalView.current
    // Window changes are skipped in edit-mode previews, where no real activity window is
    // available.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the status bar keeps following
        // the current colorScheme and darkTheme.
        SideEffect {
            // The view's context must be an Activity, or this cast throws.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()//使用什么颜色作为状态栏颜色
            //状态栏样式设置
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
