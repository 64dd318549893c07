package com.obvitro.wordflippuzzle.compment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage

/**
 * Shows a drawable resource (the loading gif) through coil.
 */
@Composable
fun LoadGif(resId: Int, modifier: Modifier = Modifier) {
    // A null contentDescription makes screen readers treat the image as decorative.
    AsyncImage(model = resId, contentDescription = null, modifier = modifier)
}
