/*
 * Reads a card through SRBluetoothCardReader and hands verified, decrypted data to a ReadCallback.
 * The reader's callback checks the signature with one keyset and then decrypts with another. Every
 * failure path stops discovery and closes the reader before reporting. The other
 * SerialCommunicator methods do no work and return fixed values.
 */
package com.obmemex.hardware.ble

import android.content.Context
import com.lorritia.hardware.R
import com.obmemex.hardware.Constants
import com.obmemex.hardware.ReadCallback
import com.obmemex.hardware.SerialCommunicator
import com.obmemex.shared.AppCompat
import com.obmemex.shared.helper.ext.openRawResource
import sunrise.api.ReadIDCallback
import sunrise.bluetooth.SRBluetoothCardReader

open class NativeBleCommunicator(val ctx: Context) : SerialCommunicator {

    private var readCallback: ReadCallback? = null

    /**
     * This is nullable so that a failed signature check can drop it. Both init and read build it
     * with the same two settings.
     */
    private var mSunriseSdk: SRBluetoothCardReader?

    init {
        // Built from AppCompat.get(); ctx is only used to open the raw keyset resources.
        mSunriseSdk = SRBluetoothCardReader(AppCompat.get())
        mSunriseSdk?.enableAutoServer(true)
        mSunriseSdk?.isAutoDServer(true)

    }

    override fun getDeviceDescription(): String = "true"

    override fun connect(): Boolean {
        return true
    }

    override fun read(bleMac: String, portraitId: String, readCallback: ReadCallback): SerialCommunicator {
        this.readCallback = readCallback
        // An empty MAC or portrait ID fails immediately without touching the reader.
        if (bleMac.isEmpty() || portraitId.isEmpty()) {
            readCallback.onReceivedFailed(Throwable("读证异常，设备鉴权失败！"))
        } else {
            if (mSunriseSdk == null) {
                mSunriseSdk = SRBluetoothCardReader(AppCompat.get())
                mSunriseSdk?.enableAutoServer(true)
                mSunriseSdk?.isAutoDServer(true)
            }
            // The outcome reaches readCallback only through this ReadIDCallback, never through
            // read's return value.
            mSunriseSdk?.read(Constants.chipPhotoPath, bleMac, object : ReadIDCallback {
                override fun successfully(dataString: String?, signString: String?) {
                    if (dataString.isNullOrEmpty() || signString.isNullOrEmpty()) {
                        mSunriseSdk?.stopDiscovery()
                        mSunriseSdk?.closedReader()
                        readCallback.onReceivedFailed(Throwable("读证异常，设备鉴权失败！"))
                    } else {
                        //验证数据是否合法
                        val ret = Constants.verify(ctx.openRawResource(R.raw.sr_sign_keyset), signString, dataString)
                        // On success the reader is left open, so close must shut it.
                        if (ret) {

                            readCallback.onReceivedData(
                                Constants.decrypt(
                                    ctx.openRawResource(R.raw.sr_aead_keyset),
                                    dataString,
                                    "fVAZ4tLc3t",
                                    "SR_tink_fVAZ4tLc3t",
                                    "sr-tink"
                                )
                            )
                        } else {
                            mSunriseSdk?.stopDiscovery()
                            mSunriseSdk?.closedReader()
                            // Once the reference is dropped, close does nothing until the next
                            // read call creates a new reader.
                            mSunriseSdk = null
                            readCallback.onReceivedFailed(Throwable("数据校验失败！"))
                        }
                    }


                }

                // Reader errors pass through unchanged after shutdown. Unlike a failed check, this
                // keeps the reference.
                override fun failed(throwable: Throwable) {
                    mSunriseSdk?.stopDiscovery()
                    mSunriseSdk?.closedReader()
                    readCallback.onReceivedFailed(throwable)
                }
            }, portraitId)
        }

        return this
    }

    override fun close() {

        mSunriseSdk?.stopDiscovery()
        mSunriseSdk?.closedReader()
    }

    override fun disconnect(): Boolean {
        return true
    }

    override fun isConnected(): Boolean {
        return true
    }

    /**
     * Raw byte exchange always yields null here.
     */
    override fun recievedBytes(sendData: ByteArray): ByteArray? {
        return null
    }

}
