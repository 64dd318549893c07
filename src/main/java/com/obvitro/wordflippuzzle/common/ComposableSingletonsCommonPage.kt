/*
 * Holds three composable lambdas as singletons; the third calls CommonPageBody, passing the empty
 * second.
 */
package com.obvitro.wordflippuzzle.common

import androidx.compose.runtime.Composable

internal object ComposableSingletonsCommonPage {
    val lambda1: @Composable () -> Unit = {
    }
    val lambda2: @Composable () -> Unit = {
    }
    val lambda3: @Composable () -> Unit = {
        CommonPageBody(lambda2)
    }
}
