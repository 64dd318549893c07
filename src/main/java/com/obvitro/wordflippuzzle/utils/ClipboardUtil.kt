/*
 * Reads the first clipboard item as text.
 */
package com.obvitro.wordflippuzzle.utils

import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {

    /**
     * 读取剪贴板的第一条文本; null when the clipboard is empty.
     */
    fun getText(ctx: Context): String? {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        // coerceToText also turns a non-text item such as a URI or intent into text, so a copied
        // link still comes back as a string.
        return clip.getItemAt(0).coerceToText(ctx)?.toString()
    }
}
