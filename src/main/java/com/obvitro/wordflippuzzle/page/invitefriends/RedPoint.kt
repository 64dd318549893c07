/*
 * A round badge composable and a helper that splits a string into one-character strings, so a
 * number can be drawn one digit per badge.
 */
package com.obvitro.wordflippuzzle.page.invitefriends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Round badge of boxSize dp with the text centred in it, e.g. one digit of the contributed gold.
 */
@Composable
fun RedPoint(text: String, fontSize: Int, fontColor: Color, boxSize: Int, backgroundColor: Color) {
    // size comes before background, so the circle is exactly boxSize by boxSize dp with the text
    // centred over it.
    Box(
        modifier = Modifier
            .size(boxSize.dp)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = fontColor, fontSize = fontSize.sp)
    }
}

// "1250" -> ["1", "2", "5", "0"]
fun String.toCharStringList(): List<String> = map { it.toString() }
