/*
 * Adds nothing, so it behaves exactly like NativeBleCommunicator.
 */
package com.obmemex.hardware.ble

import android.content.Context

class HardwareBle(ctx: Context) : NativeBleCommunicator(ctx) {

}
