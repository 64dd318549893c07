/*
 * Encodes the text as a size by size QR matrix with a one-module margin. It then copies each cell
 * into an ARGB bitmap as a black or white pixel.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 生成 size x size 的二维码图片; null when the text cannot be encoded.
 */
fun generateQrCode(size: Int, text: String): Bitmap? {
    return try {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        // Fills in row-major order: column i % size, row i / size. For example, with size 200, i
        // 201 is cell (1, 1).
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    } catch (e: WriterException) {
        null
    } catch (e: IllegalArgumentException) {
        // Encoding throws this for empty text or a non-positive size, for example.
        null
    }
}
