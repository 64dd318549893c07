package com.obvitro.wordflippuzzle.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvitro.wordflippuzzle.gg.GlobalConfig

/**
 * Page frame: the head (usually a CommonPageHead) above the content, on the dark page colour that
 * the white texts of the pages need.
 */
@Composable
fun CommonPage(
    head: @Composable () -> Unit = ComposableSingletonsCommonPage.lambda1,
    content: @Composable () -> Unit = ComposableSingletonsCommonPage.lambda3
) {
    // The background is drawn after fillMaxSize, so it covers the whole screen even where the
    // content leaves space empty.
    Column(modifier = Modifier.fillMaxSize().background(GlobalConfig.Question_Bg_Color)) {
        // The head is composed first, so it always sits above the content.
        head()
        content()
    }
}
