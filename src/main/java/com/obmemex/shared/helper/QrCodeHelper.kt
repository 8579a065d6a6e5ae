package com.obmemex.shared.helper

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import timber.log.Timber

/**
 * QR code images (ZXing).
 */
object QrCodeHelper {

  /** A black-on-white QR code of content, size × size pixels; null for empty content or on error. */
  @JvmStatic
  @JvmOverloads
  fun generate(content: String?, size: Int = 600): Bitmap? {
    if (content.isNullOrEmpty()) return null
    return try {
      val hints = mapOf(
        EncodeHintType.CHARACTER_SET to "UTF-8",
        EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
        EncodeHintType.MARGIN to 1
      )
      val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
      val pixels = IntArray(size * size) { i ->
        if (matrix[i % size, i / size]) Color.BLACK else Color.WHITE
      }
      Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    } catch (e: Exception) {
      Timber.e(e, "QR generate")
      null
    }
  }
}
