/*
 * Full-screen portrait barcode scanner built on the zxing-android-embedded CaptureManager, with a
 * flashlight toggle. onCreate sets up the decorated scanner view and starts decoding from the
 * launching intent, and lifecycle and saved-state calls are then forwarded to the CaptureManager.
 * The torch button only asks the view to switch. The view's torch callbacks then update the
 * flashlight flag and the button icon, so the flag follows the torch as the view reports it.
 */
package com.elnevel.sell.ui.modules.zxing;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elnevel.sell.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

public class ScannerActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {
    private CaptureManager capture;

    /**
     * Mirrors the torch state reported through onTorchOn and onTorchOff; the button handler reads
     * it to decide which way to switch.
     */
    private boolean flashlight = false;

    private FloatingActionButton switchFlashlightButton;

    private DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the activity starts out in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .fullScreen(false)
                .init();

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);

        switchFlashlightButton = findViewById(R.id.switch_flashlight);

        // if the device does not have flashlight in its camera,
        // then hide the switch flashlight button...
        if (!hasFlash()) {
            switchFlashlightButton.setVisibility(View.INVISIBLE);
        }

        // CaptureManager reads scan settings from the intent and any saved state; decode then
        // starts scanning.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();

        RxView.clicks(switchFlashlightButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    // Taps within a second of the last accepted one are dropped by throttleFirst;
                    // the flag changes only once the view calls back.
                    if (flashlight) {
                        barcodeScannerView.setTorchOff();
                    } else {
                        barcodeScannerView.setTorchOn();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and the activity's default handling runs only if
        // the view does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onTorchOn() {
        flashlight = true;
        switchFlashlightButton.setImageResource(R.drawable.ic_flash_on_dark);
    }

    @Override
    public void onTorchOff() {
        flashlight = false;
        switchFlashlightButton.setImageResource(R.drawable.ic_flash_off_dark);
    }
}
