/*
 * Wraps an Android NFC Tag, taking all behaviour unchanged from NativeNfcCommunicator.
 */
package com.obmemex.hardware.nfc

import android.nfc.Tag

class HardwareNfc(nfcTag: Tag) : NativeNfcCommunicator(nfcTag) {

}
