/*
 * Wraps a file path in a content Uri through FileProvider, using the authority packageName plus
 * ".fileprovider".
 */
package com.obvitro.wordflippuzzle.ext

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

fun filePathToUri(context: Context, filePath: String): Uri {
    val file = File(filePath)
    return FileProvider.getUriForFile(
        context,
        context.packageName + ".fileprovider", // 定义权限
        file
    )
}
