/*
 * Keeps one Toast and its text in a singleton, so showing the same message again calls show on the
 * existing Toast instead of creating another.
 */
package com.obvitro.wordflippuzzle.ext

import android.content.Context
import android.widget.Toast

object ToastManager {
    private var currentToast: Toast? = null
    private var lastToastMessage: String? = null

    // 相同内容且已有 Toast 时复用，避免重复弹出
    fun showToast(ctx :Context,str: String) {
        if (str == lastToastMessage && currentToast != null) {
            currentToast?.setDuration(Toast.LENGTH_SHORT)
        } else {
            lastToastMessage = str
            currentToast = Toast.makeText(ctx, str, Toast.LENGTH_SHORT)
        }
        currentToast?.show()
    }
}
