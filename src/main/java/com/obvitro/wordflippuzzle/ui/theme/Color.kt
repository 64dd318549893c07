/*
 * Opaque theme colours written as 0xAARRGGBB.
 */
package com.obvitro.wordflippuzzle.ui.theme

import androidx.compose.ui.graphics.Color

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
