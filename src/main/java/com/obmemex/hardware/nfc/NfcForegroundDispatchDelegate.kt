/*
 * Sends NFC tag intents to the hosting activity while it is in the foreground, and tells an
 * optional listener whether an NFC adapter exists. The constructor builds a single-top
 * PendingIntent for the same activity class, so tag intents are delivered to the running instance
 * instead of starting a new one. enable() registers that intent with the adapter and disable()
 * removes it. Android expects these calls while the activity is resumed and before it finishes
 * pausing.
 */
package com.obmemex.hardware.nfc

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter

import androidx.appcompat.app.AppCompatActivity

class NfcForegroundDispatchDelegate(
    private val activity: AppCompatActivity,
    private val listener: PermissionListener? = null
) {
    // Nfc
    private var nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(activity)
    private var permissionIntent: PendingIntent

    init {
        val intent = Intent(
            activity.applicationContext, activity.javaClass
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        permissionIntent = PendingIntent.getActivity(
            activity,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    fun enable() {
        // A device without an NFC adapter is reported as denied, and nothing is registered.
        if (nfcAdapter == null) {
            listener?.permissionDenied()
        } else {
            val techList = arrayOf<Array<String>>()
            val intentFilter = IntentFilter()
            intentFilter.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT)
            try {
                intentFilter.addDataType("text/plain")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                throw RuntimeException(e)
            }
            nfcAdapter?.enableForegroundDispatch(activity, permissionIntent, null, techList)
            // Granted here only means dispatch was enabled; the user is never asked for anything.
            listener?.permissionGranted()
        }
    }

    /**
     * Safe-call makes this a no-op on devices without NFC.
     */
    fun disable() {
        nfcAdapter?.disableForegroundDispatch(activity)
    }

    interface PermissionListener {
        fun permissionGranted()
        fun permissionDenied()
    }
}
