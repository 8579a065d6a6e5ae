/*
 * Declares four hardware mode constants; no behaviour is attached here.
 */
package com.obmemex.enums

enum class HardwareMode {
    SIM_USB, SIM_BLE, ID_NFC, ID_BLE
}
