/*
 * Asks for USB device permission and turns the resulting broadcasts, along with attach and detach
 * events, into calls on an optional UsbListener. register() must run before requestPermission(),
 * so the private receiver is already listening when the permission broadcast comes back through
 * the package-scoped PendingIntent. unregister() stops the receiver and does nothing if register()
 * never ran. Attach events pass the device to receiverDevice and detach events pass null; both
 * also show a toast.
 */
package com.obmemex.hardware.usb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Parcelable

import androidx.core.content.ContextCompat

import com.hjq.toast.Toaster

import timber.log.Timber

class UsbPermissionDelegate(private val context: Context, private val usbManager: UsbManager?, val listener: UsbListener?) {

    //用于USB权限申请的常数
    private val ACTION_USB_PERMISSION = "com.elnevel.sell.USB_PERMISSION"
    /**
     * setPackage limits the broadcast to this app, so a receiver registered as not exported can
     * still get it. From Android 12 an explicit mutability flag is required, and FLAG_MUTABLE lets
     * the system add the device and grant extras.
     */
    private var permissionIntent: PendingIntent = PendingIntent.getBroadcast(
        context.applicationContext, 0,
        Intent(ACTION_USB_PERMISSION).setPackage(context.packageName),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
    )
    private var permissionFilter: IntentFilter? = IntentFilter(ACTION_USB_PERMISSION)
    private var registered: Intent? = null
    /**
     * Guards unregister(), since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private var isRegistered = false

    init {
        // The last two actions added here reach onReceive but match no branch, so they are only
        // logged.
        permissionFilter?.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        permissionFilter?.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        permissionFilter?.addAction("permission")
        permissionFilter?.addAction("com.android.example.USB_PERMISSION")
    }

    fun register() {
        permissionFilter?.let {
            // With RECEIVER_NOT_EXPORTED, only this app and the system can deliver to the
            // receiver.
            registered =
                ContextCompat.registerReceiver(context, receiver, it, ContextCompat.RECEIVER_NOT_EXPORTED)
            isRegistered = true
        }
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // 下面的函数处理usb授权结果及设备插拔
        // listener 授权通知
        override fun onReceive(context: Context, intent: Intent) {
            Timber.d("onReceive:$intent")
            if (ACTION_USB_PERMISSION == intent.action) {//接受到自定义广播
                synchronized(this) {//同步
                    // Android 13 added the typed getParcelableExtra. Older versions use the
                    // deprecated form with a safe cast, which yields null when the extra is
                    // missing or is not a UsbDevice.
                    val usbDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as? UsbDevice
                    }
                    // A missing grant extra counts as denied. If the intent carries no device,
                    // neither callback fires.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        /**同意可申请usb访问权限*/
                        usbDevice?.let {
                            listener?.permissionGranted(it)
                        }
                    } else {
                        usbDevice?.let {
                            listener?.permissionDenied()
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent.action) {
                synchronized(this) {
                    val usbDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as? UsbDevice
                    }
                    usbDevice?.let {
                        listener?.receiverDevice(it)
                        Toaster.show("设备已连接...")
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                // Detach never reads the device extra, so the listener always receives null.
                Toaster.show("设备已断开！")
                listener?.receiverDevice(null)
            }
        }
    }


    /** 申请设备权限 */
    fun requestPermission(device: UsbDevice) {
        // The result arrives later as the permissionIntent broadcast handled by receiver. Without
        // a UsbManager nothing happens and no callback ever comes.
        usbManager?.requestPermission(device, permissionIntent)
    }

    fun unregister() {
        if (isRegistered) {
            context.unregisterReceiver(receiver);
            registered = null
            isRegistered = false
        }
    }

    /**
     * Callbacks run on the thread that runs onReceive, which is the main thread for a receiver
     * registered without a handler.
     */
    interface UsbListener {
        fun permissionGranted(device: UsbDevice)
        fun permissionDenied()
        fun receiverDevice(device: UsbDevice?)
    }
}
