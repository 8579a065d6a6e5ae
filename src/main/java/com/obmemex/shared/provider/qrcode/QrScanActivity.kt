/*
 * Runs a barcode scanner screen built on the journeyapps CaptureManager under a custom overlay.
 * onCreate sets up transparent system bars, wires the close and torch buttons, then creates the
 * CaptureManager from the launch intent and starts decoding. Resume, pause, save-state and destroy
 * calls are forwarded to that manager. The torch flag changes only through the TorchListener
 * callbacks, so the flag and the overlay icon follow what the scan view reports rather than the
 * button tap.
 */
package com.obmemex.shared.provider.qrcode

import android.os.Bundle
import android.view.KeyEvent
import by.kirich1409.viewbindingdelegate.viewBinding
import com.lorritia.shared.R
import com.lorritia.shared.databinding.ActivityQrScanBinding
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.shared.helper.ext.hasFlash
import com.obmemex.shared.helper.ext.slideClose
import com.obmemex.shared.helper.ext.slideOpen
import com.obmemex.shared.ui.SharedActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class QrScanActivity : SharedActivity(R.layout.activity_qr_scan), DecoratedBarcodeView.TorchListener {
    private val binding: ActivityQrScanBinding by viewBinding(ActivityQrScanBinding::bind, R.id.container)
    private var capture: CaptureManager? = null

    //闪光灯状态
    private var flashlight = false

    /**
     * @description 仅处理返回键事件
     */
    override fun handleBackPress(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        slideOpen()
        ImmersionBar.with(this, false).apply {
            transparentBar()
            statusBarDarkFont(false)
            navigationBarDarkIcon(false)
            titleBar(binding.overlayView)
            init()
        }
        binding.overlayView.setCloseVisibilityAndOnClick(true) {
            finish()
        }
        binding.overlayView.setTorchVisibilityAndOnClick(hasFlash()) {
            // The toggle reads the last state the scan view reported, so a tap turns the torch off
            // only after onTorchOn has run.
            if (flashlight) {
                binding.qrScanView.setTorchOff()
            } else {
                binding.qrScanView.setTorchOn()
            }
        }
        binding.qrScanView.setTorchListener(this)
        capture = CaptureManager(this, binding.qrScanView)
        // The manager is set up from the intent and any saved state before decode() starts
        // scanning.
        capture?.initializeFromIntent(intent, savedInstanceState)
        capture?.decode()
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onTorchOn() {
        flashlight = true
        binding.overlayView.setTorchState(true)
    }

    override fun onTorchOff() {
        flashlight = false
        binding.overlayView.setTorchState(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scan view handles a key first, and the default handling runs only if it does not
        // consume it.
        return binding.qrScanView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        super.finish()
        // The close button calls finish(), so it also runs slideClose().
        slideClose()
    }

    override fun onDestroy() {
        capture?.onDestroy()
        super.onDestroy()
    }
}
