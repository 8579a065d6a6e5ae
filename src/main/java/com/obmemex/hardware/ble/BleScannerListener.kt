/*
 * Receives the accumulated device list after each match, or a failure.
 */
package com.obmemex.hardware.ble

import com.obmemex.model.BleDevice

interface BleScannerListener {

    fun onScanResult(devices: List<BleDevice>)
    fun onScanFailed(throwable: Throwable)
}
