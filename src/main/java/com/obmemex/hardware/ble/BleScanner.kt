/*
 * Scans Bluetooth LE for devices whose names start with one of two prefixes and passes them to a
 * BleScannerListener. startScan checks for an adapter, requests the Bluetooth permission group and
 * checks that the adapter is on before scanning, and each failure goes to onScanFailed instead. A
 * main-thread timeout reports failure if nothing has been found, and stopScan halts the scan and
 * cancels that timeout.
 */
package com.obmemex.hardware.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.obmemex.model.BleDevice

/**
 * When leAdapter is null, init looks it up through BluetoothManager. It stays null on devices
 * without one.
 */
class BleScanner(
    val context: Context, val listener: BleScannerListener, private var leAdapter: BluetoothAdapter? = null

) {

    companion object {
        /**
         * Both prefixes match case-insensitively. Nameless devices become "" and never match.
         */
        const val BLE_SR = "sr"
        const val BLE_SR2 = "05"
    }

    private var mLeScanner: BluetoothLeScanner? = null


    /**
     * Nothing here clears this list, so later scans keep earlier devices and the timeout check
     * counts them too.
     */
    private var leDevices: MutableList<BleDevice> = arrayListOf()

    private val leScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            result.let {
                val device: BluetoothDevice = it.device
                val bleDevice = BleDevice(device.name ?: "", device.address ?: "")
                //匹配正确的蓝牙设备
                if (bleDevice.name.startsWith(BLE_SR, true)||bleDevice.name.startsWith(BLE_SR2, true) ){
                    // Duplicates are skipped by BleDevice equality, but the listener still gets
                    // the whole list again on every matching result.
                    if (!leDevices.contains(bleDevice)) {
                        leDevices.add(bleDevice)
                    }

                    //回调扫描到的蓝牙设备
                    listener.onScanResult(leDevices)
                }
            }
        }
    }

    private val SCAN_PERIOD = (45 * 1000).toLong()
    private val uiHandler = Handler(Looper.getMainLooper())

    init {
        if (leAdapter == null) {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            leAdapter = bluetoothManager?.adapter
        }

    }

    @SuppressLint("MissingPermission")
    fun startScan() {
        if (leAdapter == null) {
            listener.onScanFailed(Throwable("您的设备不支持蓝牙功能"))
        } else {


            // The adapter-enabled check happens only after all permissions are granted.
            XXPermissions.with(context).permission(Permission.Group.BLUETOOTH).request { permissions, allGranted ->

                if (allGranted) {

                    if (leAdapter != null && !leAdapter!!.isEnabled) {
                        listener.onScanFailed(Throwable("未开启蓝牙，请确认！"))
                    }else{
                        scanLeDevice(true)
                    }

                } else {
                    listener.onScanFailed(Throwable("未允许蓝牙相关权限"))
                }

            }


        }

    }

    fun stopScan() {
        scanLeDevice(false)
    }

    private fun scanLeDevice(enable: Boolean) {

        if (leAdapter!= null&&!leAdapter!!.isEnabled) {
            listener.onScanFailed(Throwable("未启用蓝牙功能，请确认！"))
        }
        // Re-read on every call, so start and stop use the adapter's current scanner.
        mLeScanner = leAdapter?.bluetoothLeScanner
        if (enable) {
            mLeScanner?.let {

                // Stops scanning after a pre-defined scan period.
                uiHandler.postDelayed({
                    if (leDevices.size <= 0) {
                        if (leAdapter!= null&&leAdapter!!.isEnabled) {
                            it.stopScan(leScanCallback)
                        }
                        uiHandler.removeCallbacksAndMessages(null)
                        listener.onScanFailed(Throwable("未搜索到可用设备，请检查：\n1、设备是否开机或电量是否充足？\n2、部分设备为了省电过一段时间会自动休眠！可以重启设备再试！\n3、请确保手机和读证设备距离较近！"))
                    }
                }, SCAN_PERIOD)

                // If the adapter has no LE scanner, neither the timeout nor the scan starts, and
                // no result or failure follows.
                it.startScan(leScanCallback)
            }
        } else {
            mLeScanner?.let {
                // Stopping is skipped when the adapter is off, but the pending timeout is still
                // cancelled.
                if (leAdapter != null
                    && leAdapter!!.isEnabled
                ) {
                    it.stopScan(leScanCallback)
                }
                uiHandler.removeCallbacksAndMessages(null)
            }
        }

    }

}
