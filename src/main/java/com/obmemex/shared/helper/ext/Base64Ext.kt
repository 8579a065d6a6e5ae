package com.obmemex.shared.helper.ext

import android.util.Base64
import java.nio.charset.Charset

/**
 * 对ByteArray进行Base64编码。
 *
 * 该扩展函数将ByteArray转换为Base64编码的字符串。首先使用Base64的静态方法encode()来对ByteArray进行编码，
 * 然后将得到的ByteArray转换为UTF-8编码的字符串并返回。
 *
 * @return 返回ByteArray的Base64编码字符串形式。
 */
fun ByteArray.encode(): String {
    // DEFAULT breaks lines every 76 characters and ends with a newline. String(byte) uses the
    // platform default charset.
    val byte = Base64.encode(this, Base64.DEFAULT)
    return String(byte)
}


/**
 * 解码Base64编码的字符串。
 *
 * 本函数用于将Base64编码的字符串解码回原始字符串。它使用Base64.DEFAULT来获取字节数组，
 * 然后将这些字节转换为UTF-8编码的字符串。
 *
 * @return 返回解码后的原始字符串。
 * @throws IllegalArgumentException 如果输入字符串不是有效的Base64编码格式，则抛出此异常。
 */
fun String.decode(): String {
    // Throws IllegalArgumentException when the input is not valid Base64.
    return String(Base64.decode(this, Base64.DEFAULT), Charset.forName("UTF-8"))
}
