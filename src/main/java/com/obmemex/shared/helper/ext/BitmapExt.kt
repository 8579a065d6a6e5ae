/*
 * Compresses the bitmap as PNG into an in-memory stream and returns the bytes. The quality of 98
 * has no effect for lossless PNG. The bitmap is recycled here, so callers must not draw or reuse
 * it afterwards.
 */
package com.obmemex.shared.helper.ext

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import timber.log.Timber

/**
 * 将位图转换为字节数组。
 *
 * 本扩展函数属于Bitmap类，目的是将位图（Bitmap）数据转换为字节数组（ByteArray）。
 * 该函数将位图以PNG格式压缩，并将结果写入内部的ByteArrayOutputStream。
 * 转换完成后，会回收位图，释放资源。
 *
 * @return ByteArray 返回转换后的字节数组。
 */
fun Bitmap.toBytes(): ByteArray {
    val outputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 98, outputStream)
    this.recycle()
    val byteArray = outputStream.toByteArray()
    try {
        outputStream.close()
    } catch (e: Exception) {
        Timber.e(e)
    }
    return byteArray
}
