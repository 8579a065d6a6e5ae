/*
 * Binds Kotlin to the native STReadCard library. Instances call its external functions, and the
 * static companion callbacks, reachable from native code, forward into one shared
 * NativeReadThread. setCommunicator must run before any data or file callback fires, since those
 * use it with !!, while the result and error callbacks skip silently when it is unset.
 */
package com.ralvivan.readcard.ndk

import com.obmemex.hardware.nfc.NativeNfcCommunicator
import java.io.IOException

class stnetcomm{
    external fun Connect(mode:Int,host: String,port:Int,userName:String,password:String,
                         models:String,connectTimeout:Int,aeadKey:ByteArray,isCompress:Boolean,
                         socketTimeout: Int,deviceId: String): Boolean

    external fun ConnectYiTiJi(mHost: String,mPort: Int,aeadKey: ByteArray,
                               mConnectTimeout: Int, mDeviceId: String): Boolean
    external fun Close()

    external fun getXXX(input: ByteArray,output:ByteArray):Int

    external fun getFirst()
    external fun getVersion():String
    external fun setJNIEnv()

    external fun getAeadKeyset(): String
    external fun getSignKeyset(): String
    external fun getAssociatedData(): String

    companion object{
        @JvmStatic
        fun OnReceiveCallBack(info:ByteArray,len:Int,take:Int): ByteArray {
           return mCommunicator!!.readProgress(info,take)
        }

        @JvmStatic
        fun OnGetFileCallBack(index:Int): ByteArray {
            return mCommunicator!!.readFile(index)
        }
        @JvmStatic
        fun OnGetFileCallBackAll():ByteArray{
            return mCommunicator!!.getFile()
        }
        @JvmStatic
        @Throws(IOException::class)
        fun OnReceiveResult(info:ByteArray,len:Int,loginfo:ByteArray?,enResult:ByteArray?) {
            mCommunicator?.receiveResult(info)
        }
        @JvmStatic
        fun OnReceiveError(index: Int, code: Int){
            mCommunicator?.receiveExp(index,code)

        }
        @JvmStatic
        fun OnSetVersion(version: Int) = true
        /**
         * Shared by all instances; each setCommunicator call replaces the previous reader.
         */
        private var mCommunicator: NativeNfcCommunicator.NativeReadThread? = null
        @JvmStatic
        fun setCommunicator(communicator: NativeNfcCommunicator.NativeReadThread){
            mCommunicator = communicator
        }
    }
    init {
        // Runs on every construction; repeat loads of the same library are ignored by the runtime.
        System.loadLibrary("STReadCard")
    }
}
