/*
 * Switches to the main dispatcher and runs ExcessMaxVideoNumberToast there with the given context,
 * text and flag; the caller suspends until it finishes.
 */
package com.obvitro.wordflippuzzle.page.home

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.showExcessMaxVideoNumberToast(context: Context, str: String, hasShownToast: MutableState<Boolean>) {
    withContext(Dispatchers.Main, ExcessMaxVideoNumberToast(context, str, hasShownToast))
}
