package com.obvitro.wordflippuzzle.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Fills the space under the page head and keeps the content above the navigation bar.
 */
@Composable
fun CommonPageBody(content: @Composable () -> Unit = ComposableSingletonsCommonPageBody.lambda1) {
    // The box fills the area left under the head first. The navigation bar inset then pushes the
    // content up off the bar.
    Box(modifier = Modifier.fillMaxSize().navigationBarsPadding()) {
        content()
    }
}
