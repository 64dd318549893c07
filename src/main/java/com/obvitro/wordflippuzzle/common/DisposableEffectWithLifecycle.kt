package com.obvitro.wordflippuzzle.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Runs the given callbacks on the lifecycle events of the current owner (the page's back stack
 * entry, or the activity). An owner that is already resumed replays onCreate, onStart and
 * onResume when the effect starts. Leaving the composition counts as onDestroy too, so a page
 * that is gone (or whose activity is) lets go of what it holds.
 */
@Composable
fun DisposableEffectWithLifecycle(
    onCreate: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onPause: () -> Unit = {},
    onStop: () -> Unit = {},
    onDestroy: () -> Unit = {},
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is built once per owner. These states let it call the newest callbacks from
    // each recomposition without registering again.
    val currentOnCreate by rememberUpdatedState(onCreate)
    val currentOnStart by rememberUpdatedState(onStart)
    val currentOnResume by rememberUpdatedState(onResume)
    val currentOnPause by rememberUpdatedState(onPause)
    val currentOnStop by rememberUpdatedState(onStop)
    val currentOnDestroy by rememberUpdatedState(onDestroy)
    // Keyed on the owner. A new owner disposes the old observer and registers a fresh one on the
    // new lifecycle.
    DisposableEffect(lifecycleOwner) {
        // This flag records that ON_DESTROY already ran, so onDispose does not call onDestroy a
        // second time.
        var destroyed = false
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> currentOnCreate()
                Lifecycle.Event.ON_START -> currentOnStart()
                Lifecycle.Event.ON_RESUME -> currentOnResume()
                Lifecycle.Event.ON_PAUSE -> currentOnPause()
                Lifecycle.Event.ON_STOP -> currentOnStop()
                Lifecycle.Event.ON_DESTROY -> {
                    destroyed = true
                    currentOnDestroy()
                }
                else -> {}
            }
        }
        // addObserver delivers the events up to the owner's current state right away. This is
        // where the replay of onCreate, onStart and onResume comes from.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            if (!destroyed) currentOnDestroy()
        }
    }
}
