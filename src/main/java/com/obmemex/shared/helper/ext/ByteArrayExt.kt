/*
 * Formats bytes as lowercase hex and converts 16-bit values to and from little-endian byte pairs.
 */
package com.obmemex.shared.helper.ext

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteArray.toHexString(): String {
    return joinToString("") { "%02x".format(it) }
}

/**
 * Only the low 16 bits survive, so 0x1234 gives the bytes 34 12.
 */
fun Int.putShort(): ByteArray {
    return ByteBuffer.allocate(2).run {
        order(ByteOrder.LITTLE_ENDIAN)
        putShort(this@putShort.toShort())
        array()
    }
}

fun ByteArray.getShort(index: Int = 0): Short {
    return ByteBuffer.allocate(2).run {
        order(ByteOrder.LITTLE_ENDIAN)
        put(this@getShort[index])
        put(this@getShort[index + 1])
        getShort(0)
    }
}
