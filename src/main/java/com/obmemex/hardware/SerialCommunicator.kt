/*
 * Interface for a reader link: connection state, raw byte exchange, a chip read reported through
 * ReadCallback, and closing.
 */
package com.obmemex.hardware

interface SerialCommunicator {

    fun getDeviceDescription(): String

    fun connect(): Boolean

    fun disconnect(): Boolean

    fun isConnected(): Boolean

    //移动数据
    fun recievedBytes(sendData: ByteArray): ByteArray?

    //读取芯片内的数据
    fun read(bleMac: String = "", portraitId: String = "", readCallback: ReadCallback):SerialCommunicator

    //关闭连接
    fun close()
}
