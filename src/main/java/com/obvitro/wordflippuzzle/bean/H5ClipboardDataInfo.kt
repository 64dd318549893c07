/*
 * Holds a nullable recommendUserId with a default, so the class can be built with no arguments.
 */
package com.obvitro.wordflippuzzle.bean

data class H5ClipboardDataInfo(
    val recommendUserId: String? = "",
)
