/*
 * Sends one request over a new TCP connection and reads back a single length-prefixed frame,
 * returning its body without the header. decode connects and writes, then reads at least eight
 * header bytes through toByte. It picks a six- or eight-byte header, gets the body length from
 * getShort4, and calls toByte for single reads until the frame is complete. Every failure path
 * returns null through safeClose, and the finally block closes the socket on every exit.
 */
package com.ralvivan.readcard.ndk

import android.os.SystemClock
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder

object SocketUtils {

    fun decode(
        hostname: String,
        port: Int,
        bytes: ByteArray,
    ): ByteArray? {
        val socket = Socket()
        try {
            val socketAddress = InetSocketAddress(hostname, port)
            val inputStream: InputStream
            val outputStream: OutputStream
            // 设置TCP NODELAY选项，禁用Nagle算法
            socket.tcpNoDelay = true
            // Each blocking read waits at most three seconds; the timeout exception is caught
            // inside toByte, which then returns what it has gathered.
            socket.soTimeout = 3000
            // 连接到服务器，设置超时时间为4秒
            socket.connect(socketAddress, 4000)
            // 检查是否已连接到服务器
            if (socket.isConnected) {
                inputStream = socket.getInputStream()
                outputStream = socket.getOutputStream()
                outputStream.write(bytes)
                outputStream.flush()
            }else{
                return null
            }
            // 读取帧头以确定数据长度
            var headerLength = 6  // 判断长度
            // Part mode keeps reading until eight bytes arrive or a read hits EOF or a timeout;
            // head may hold more than eight bytes, and all of them count toward the frame.
            val head = toByte(inputStream, true, 8)
            if (head.size < 8){
                return safeClose(inputStream, outputStream, socket)
            }
            val lengthBytes = ByteArray(4)
            // A 02 00 prefix marks the eight-byte header, with the length at bytes 4 and 5;
            // otherwise the header is six bytes and the length sits at bytes 2 and 3.
            if (head[0].toInt() == 2 && head[1].toInt() == 0) {
                headerLength += 2 // 此类帧头长度为8
                System.arraycopy(head, 4, lengthBytes, 0, 4)
            } else {
                lengthBytes[0] = head[2]
                lengthBytes[1] = head[3]
                lengthBytes[2] = head[4]
                lengthBytes[3] = head[5]
            }
            // 解析长度
            val frameLength = getShort4(lengthBytes) + headerLength
            if (frameLength < 0)
                // The socket is passed as null here but is still closed by the finally block.
                return safeClose(inputStream, outputStream, null)
            val bos = ByteArrayOutputStream()
            bos.write(head)
            var read = head.size
            while (read < frameLength) {
                val item = toByte(inputStream, false, 0)
                // An empty single read means EOF or a timeout, so the thrown exception is caught
                // below and decode returns null.
                if (item.isEmpty()) {
                    throw IOException("蓝牙未得到响应数据")
                } else {
                    read += item.size
                    bos.write(item)
                }
            }
            val bytes = bos.toByteArray()
            // Example: length field 10 00 with a 6-byte header gives frameLength 22 and a 16-byte
            // result.
            val lengthData = bytes.size - headerLength
            val result = ByteArray(lengthData)
            System.arraycopy(bytes, headerLength, result, 0, bytes.size - headerLength)
            // 关闭流、断开连接并返回数据
            safeClose(inputStream, outputStream, socket)
            return result
        } catch (e: IOException) {
            // 处理IO异常
            return safeClose(null, null, socket)
        } finally {
            // 尝试安全关闭资源
            safeClose(null, null, socket)
        }
    }
    private fun safeClose(
        inputStream: InputStream?, outputStream: OutputStream?, socket: Socket?
    ): ByteArray? {
        inputStream?.use { it.close() }

        // 关闭输出流
        outputStream?.use { it.close() }

        // 关闭套接字
        socket?.use { it.close() }

        // Always null, so failure paths can return this call directly.
        return null
    }

    private fun toByte(
        inputStream: InputStream,
        part: Boolean,
        length: Int,
    ): ByteArray {
        // The deadline is checked only after a read returns; the socket read timeout ends a
        // blocked read.
        val endTime = SystemClock.elapsedRealtime() + 3000L
        val buff = ByteArray(1024)
        val byteArrayOutputStream = ByteArrayOutputStream()
        var size = 0
        try {
            while(true){
                val count = inputStream.read(buff)
                if (count == -1) {
                    break
                }
                if (SystemClock.elapsedRealtime() > endTime){
                    throw IOException("Read operation timed out")
                }else{
                        byteArrayOutputStream.write(buff,0, count)
                    size += count
                }
                // 分段读取时读满指定长度后停止，否则只读一次
                if (size >= length || !part) break
            }
        } catch (e: IOException) {
            // Errors, including the socket read timeout, are logged and swallowed; the caller sees
            // only the bytes gathered before the error, possibly none.
            Timber.e(e)
        }
        return byteArrayOutputStream.toByteArray()
    }
    private fun getShort4(bytes: ByteArray): Int {
        check(bytes.size >= 4) { "ByteArray must have at least 4 bytes" }
        // Only the first two bytes are used, as a signed little-endian 16-bit value: 10 00 gives
        // 16, while 00 80 gives -32768, which makes decode's frame length negative.
        val bb = ByteBuffer.wrap(bytes, 0, 2)
        bb.order(ByteOrder.LITTLE_ENDIAN)
        return bb.short.toInt()
    }
}
