/*
 * Debounced save handler that writes the QR bitmap to the system gallery, then closes the dialog,
 * and records the click time only after both calls return.
 */
package com.obvitro.wordflippuzzle

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableLongState
import com.obvitro.wordflippuzzle.ext.debouncedLastClickTime
import com.obvitro.wordflippuzzle.ext.saveImgToSysGallery
import com.obvitro.wordflippuzzle.ext.setDebouncedLastClickTime

class InviteQRCodeDialogSaveClick(
    // 防抖时间（毫秒）
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val context: Context,
    private val createQRCode: Bitmap?,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        val currentTime = System.currentTimeMillis()
        // 检查是否在防抖时间内
        if (currentTime - time >= lastClickTime.debouncedLastClickTime()) {
            // The bitmap must be non-null here. A null throws before onDismiss and before the
            // timestamp update, so the dialog stays open and the next click is not debounced.
            saveImgToSysGallery(
                context,
                createQRCode!!,
                "",
            )
            onDismiss.invoke()
            // 更新最后一次点击时间
            lastClickTime.setDebouncedLastClickTime(currentTime)
        }
    }
}
