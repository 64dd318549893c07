package com.obvitro.wordflippuzzle.page.home

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Toast block for the "onExcessMaxVideoNumber" event; run on the main dispatcher by
 * showExcessMaxVideoNumberToast.
 */
class ExcessMaxVideoNumberToast(
    private val context: Context,
    private val str: String,
    private val hasShownToast: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used. The flag is set only after show, so readers of hasShownToast know the
     * toast is already up.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show()
        hasShownToast.value = true
    }
}
