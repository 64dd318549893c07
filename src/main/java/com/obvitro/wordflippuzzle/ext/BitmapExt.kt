/*
 * Draws a view into a bitmap and writes bitmaps as PNG into the shared Pictures collection through
 * MediaStore, reporting the outcome with a toast.
 */
package com.obvitro.wordflippuzzle.ext

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.provider.MediaStore
import android.view.View

/**
 * 保存图片到系统相册; an empty name is replaced by a time-stamped one.
 */
fun saveImgToSysGallery(ctx: Context, bitmap: Bitmap, name: String) {
    val fileName = name.ifEmpty { "IMG_${System.currentTimeMillis()}.png" }
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
    }
    val uri = ctx.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    // saved is true only when insert returned a Uri, a stream opened and compress succeeded; a
    // null stream makes the ?.use result null, which is not equal to true.
    val saved = uri != null && ctx.contentResolver.openOutputStream(uri)?.use {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
    } == true
    showToast(ctx, if (saved) "已保存到相册" else "保存失败")
}

/**
 * Draws the view into a bitmap of the given pixel size.
 */
fun View.captureToBitmap(width: Int, height: Int): Bitmap {
    // Each side is raised to at least 1 because createBitmap rejects zero sizes, so an unmeasured
    // view still yields a 1x1 bitmap.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
