// Stand-in for UltraSwipeRefresh: pulling down at the top refreshes, pulling up at the end loads
// more; the content follows the finger and a spinner shows while either runs.
package com.king.ultraswiperefresh

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Stable
class UltraSwipeRefreshState {
    var isRefreshing by mutableStateOf(false)
    var isLoading by mutableStateOf(false)

    /** How far the content is pulled: down while > 0, up while < 0. */
    internal var offset by mutableFloatStateOf(0f)
}

@Composable
fun rememberUltraSwipeRefreshState() = remember { UltraSwipeRefreshState() }

@Composable
fun UltraSwipeRefresh(
    state: UltraSwipeRefreshState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    vibrateEnabled: Boolean = false,
    content: @Composable () -> Unit
) {
    val threshold = with(LocalDensity.current) { 64.dp.toPx() }
    val haptic = LocalHapticFeedback.current
    val refresh by rememberUpdatedState(onRefresh)
    val loadMore by rememberUpdatedState(onLoadMore)
    val connection = remember(state, threshold) {
        object : NestedScrollConnection {
            val busy get() = state.isRefreshing || state.isLoading

            // Moving back first returns the pulled content before the list scrolls again.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val old = state.offset
                if (busy || old * available.y >= 0f || source != NestedScrollSource.UserInput) return Offset.Zero
                state.offset = if (old > 0) (old + available.y).coerceAtLeast(0f) else (old + available.y).coerceAtMost(0f)
                return Offset(0f, state.offset - old)
            }

            // What the list cannot scroll (it is at its top or its end) pulls the content.
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (busy || available.y == 0f || source != NestedScrollSource.UserInput) return Offset.Zero
                state.offset += available.y / 2
                return available.copy(x = 0f)
            }

            // On release a pull past the threshold starts the refresh or the load.
            override suspend fun onPreFling(available: Velocity): Velocity {
                val pulled = state.offset
                state.offset = 0f
                when {
                    pulled >= threshold -> { state.isRefreshing = true; refresh() }
                    pulled <= -threshold -> { state.isLoading = true; loadMore() }
                    else -> return if (pulled == 0f) Velocity.Zero else available
                }
                if (vibrateEnabled) haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                return available
            }
        }
    }
    Box(
        modifier
            .nestedScroll(connection)
            // Content that does not scroll itself is pulled as well.
            .draggable(
                rememberDraggableState { connection.onPostScroll(Offset.Zero, Offset(0f, it), NestedScrollSource.UserInput) },
                Orientation.Vertical,
                onDragStopped = { connection.onPreFling(Velocity(0f, it)) }
            )
    ) {
        Box(Modifier.offset { IntOffset(0, state.offset.roundToInt()) }) { content() }
        if (state.isRefreshing) CircularProgressIndicator(Modifier.align(Alignment.TopCenter).padding(8.dp))
        if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.BottomCenter).padding(8.dp))
    }
}
