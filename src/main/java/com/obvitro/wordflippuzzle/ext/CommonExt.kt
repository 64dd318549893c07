/*
 * Small shared helpers: Gson JSON output, toasts, copying text with a confirmation toast,
 * accessors for a last-accepted click time held in a MutableLongState, and removing extra dots
 * from a number string.
 */
package com.obvitro.wordflippuzzle.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import com.obvitro.wordflippuzzle.debounceClick
import com.google.gson.Gson

/**
 * A new Gson is built on every call; a null receiver gives the text null.
 */
fun Any?.toJson(): String = Gson().toJson(this)

/**
 * The extension compiles to the same JVM signature, so this plain form needs its own JVM name to
 * avoid a clash.
 */
@JvmName("toJsonOf")
fun toJson(any: Any?): String = any.toJson()

fun showToast(ctx: Context, str: String) = ToastManager.showToast(ctx, str)

fun copyToClipboard(ctx: Context, text: String) {
    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    showToast(ctx, "复制成功")
}

/**
 * Runs onClick at most once per time ms; see [debounceClick].
 */
fun Modifier.debouncedClickable(time: Int = 500, onClick: () -> Unit): Modifier = debounceClick(time, onClick)

// 防抖: 上一次被接受的点击时间
fun debouncedClickableLastTime(lastClickTime: MutableLongState): Long = lastClickTime.longValue

fun debouncedClickableSetLastTime(lastClickTime: MutableLongState, time: Long) {
    lastClickTime.longValue = time
}

fun MutableLongState.debouncedLastClickTime(): Long = longValue

fun MutableLongState.setDebouncedLastClickTime(time: Long) {
    longValue = time
}

/**
 * Keeps the first dot and drops every later one, so "1.2.3" becomes "1.23".
 */
fun removeExtraDots(str: String): String {
    // Without a dot the string is returned unchanged; a leading dot is kept, so ".5." gives ".5".
    val first = str.indexOf('.')
    if (first < 0) return str
    return str.substring(0, first + 1) + str.substring(first + 1).replace(".", "")
}
