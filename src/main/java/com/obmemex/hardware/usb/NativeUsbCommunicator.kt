package com.obmemex.hardware.usb

import com.obmemex.hardware.ReadCallback
import com.obmemex.hardware.SerialCommunicator

class NativeUsbCommunicator : SerialCommunicator {
    override fun recievedBytes(sendData: ByteArray): ByteArray {
        TODO("Not yet implemented")
    }

    override fun connect(): Boolean {
        TODO("Not yet implemented")
    }

    override fun read(
        bleMac: String,
        portraitId: String,
        readCallback: ReadCallback
    ): SerialCommunicator {
        TODO("Not yet implemented")
    }

    override fun isConnected(): Boolean {
        TODO("Not yet implemented")
    }

    override fun disconnect(): Boolean {
        TODO("Not yet implemented")
    }

    override fun close() {
        TODO("Not yet implemented")
    }

    override fun getDeviceDescription(): String {
        TODO("Not yet implemented")
    }
}
