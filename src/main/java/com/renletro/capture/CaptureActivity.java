/*
 * Runs a full-screen barcode scan screen: the camera preview opens once its surface exists, the
 * on-screen crop frame is mapped into camera pixels, and a decoded result is broadcast as
 * "BarcodeResultAction" before the screen closes. Camera setup follows the surface lifecycle:
 * onResume builds a new CameraManager2 and either opens it at once or waits for surfaceCreated,
 * while onPause quits the capture thread and closes the driver. hasSurface, cameraManager and
 * captureThread are shared by these callbacks and must stay in step. The back key and the back
 * action broadcast an empty code before closing, while an incoming "finishBarcodeAction" broadcast
 * closes the screen without one.
 */
package com.renletro.capture;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.renletro.base.BaseActivity;
import com.renletro.camera.CameraManager2;
import com.renletro.common.ResourceUtil;
import com.renletro.common.ScanConfig;
import com.renletro.language.LanguageUtils;
import com.renletro.log.DebugLog;
import com.renletro.scanner.BeepManager;
import com.renletro.scanner.CaptureThread;
import com.renletro.scanner.InactivityTimer;

import java.io.IOException;
import java.lang.reflect.Field;

public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final String TAG = "a";

    public RelativeLayout container;
    public SurfaceView previewView = null;
    public RelativeLayout cropView;
    public ImageView scanLine;
    /**
     * Crop area in camera-resolution pixels, set by initCrop and read by handleDecode and
     * getCropRect; null until the camera has opened.
     */
    public Rect cropRect = null;

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume opens the camera
     * directly or waits for the surface callback.
     */
    public boolean hasSurface = false;
    public CaptureThread captureThread;
    public InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    public CameraManager2 cameraManager;
    /**
     * Registered in onCreate and set to null once unregistered, so onDestroy and
     * unregisterAndFinish do not unregister it twice, which Android rejects with an
     * IllegalArgumentException.
     */
    public FinishReceiver finishReceiver = null;

    /**
     * Static entry used by the inner FinishReceiver to close this activity.
     */
    public static void closeActivity(CaptureActivity activity) {
        activity.unregisterAndFinish();
    }

    @Override
    public void onBack() {
        super.onBack();
        // Sends an empty code, so a listener of the result broadcast still gets a reply when the
        // user backs out.
        sendResultBroadcast("");
    }

    public final void initCamera2(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Surface callbacks can arrive after onResume has already opened the camera; a second open
        // is skipped.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(holder);
            // Created at most once per resume, because onResume and onPause both reset the field
            // to null.
            if (captureThread == null) {
                captureThread = new CaptureThread(this, cameraManager, 768);
            }
            // The crop mapping needs the camera resolution, so it runs only after openDriver
            // succeeds.
            initCrop();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Needs cropRect already set by initCrop. Stores the crop size and decoded text in the given
     * bundle, then broadcasts the text, which also closes the activity.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepAndVibrate();
        bundle.putInt("width", cropRect.width());
        bundle.putInt("height", cropRect.height());
        bundle.putString("result", rawResult.getText());
        sendResultBroadcast(rawResult.getText());
    }

    /**
     * The broadcast is sent before the receiver is dropped and the activity finishes, so callers
     * need no further cleanup.
     */
    public final void sendResultBroadcast(String code) {
        DebugLog.log(CaptureActivity.class, "发送广播BarcodeResultAction");
        Intent broadcast = new Intent("BarcodeResultAction");
        broadcast.putExtra("code", code);
        sendBroadcast(broadcast);
        unregisterAndFinish();
    }

    public final void unregisterAndFinish() {
        DebugLog.log(CaptureActivity.class, "关闭扫描Activity");
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        finish();
    }

    /**
     * Confirming and cancelling the dialog both finish the activity without sending a result
     * broadcast.
     */
    public final void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(LanguageUtils.getInstance().selectByLanguage("相机打开出错，请稍后重试", "The camera is open error, please try again later"));
        builder.setPositiveButton(LanguageUtils.getInstance().selectByLanguage("确定", "confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    public CameraManager2 getCameraManager() {
        return this.cameraManager;
    }

    public Rect getCropRect() {
        return this.cropRect;
    }

    public Handler getCaptureThread() {
        return captureThread;
    }

    /**
     * Reads the status bar dimension id by reflection on the platform's internal dimen class and
     * converts it to pixels; any exception yields 0, so initCrop then uses the unadjusted window
     * offset.
     */
    public final int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Maps the crop view from container coordinates into camera pixels, with the resolution's x
     * and y swapped so sensor width pairs with container height. Example: resolution (1920, 1080)
     * gives cameraWidth 1080 and cameraHeight 1920; a 540x960 container with a 270x270 crop at
     * (135, 240) gives x = 135*1080/540 = 270, y = 240*1920/960 = 480, size 540x540, so cropRect
     * is (270, 480, 810, 1020).
     */
    public final void initCrop() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // Multiplication comes before division so truncation happens once; a container of zero
        // width or height throws ArithmeticException, which initCamera2 catches and turns into the
        // error dialog.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        cropRect = new Rect(x, y, width + x, height + y);
        Log.e("SCANTEST", "initCrop:" + cropRect.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Layout and view ids are looked up by resource name at runtime through ResourceUtil.
        int layout = ResourceUtil.getIdentifier(getApplication(), "layout", "activity_capture");
        setContentView(layout);

        applyStyle(ScanConfig.getInstance().style);

        // Lets another component close this screen by broadcasting finishBarcodeAction.
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter("finishBarcodeAction");
        registerReceiver(finishReceiver, intentFilter);

        int idCapturePreview = ResourceUtil.getIdentifier(getApplication(), "id", "capture_preview");
        previewView = (SurfaceView) findViewById(idCapturePreview);

        int idCaptureContainer = ResourceUtil.getIdentifier(getApplication(), "id", "capture_container");
        container = (RelativeLayout) findViewById(idCaptureContainer);

        int idCaptureCropView = ResourceUtil.getIdentifier(getApplication(), "id", "capture_crop_view");
        cropView = (RelativeLayout) findViewById(idCaptureCropView);


        int idCaptureScanLine = ResourceUtil.getIdentifier(getApplication(), "id", "capture_scan_line");
        scanLine = (ImageView) findViewById(idCaptureScanLine);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // The scan line slides from the top of its parent to 90% of the parent's height over 4.5
        // seconds, restarting from the top on each repeat.
        TranslateAnimation translateAnimationX = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimationX.setDuration(4500);
        translateAnimationX.setRepeatCount(Animation.INFINITE);
        translateAnimationX.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(translateAnimationX);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered here only if no earlier exit has already done so.
        inactivityTimer.shutdown();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends an empty result and finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendResultBroadcast("");
        }
        return false;
    }

    @Override
    public void onPause() {
        // The decode thread is quit and cleared before the camera driver is closed.
        if (captureThread != null) {
            captureThread.quit();
            captureThread = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface the callback added in onResume is still pending, so it is removed;
        // with one, the callback stays so surfaceDestroyed can clear hasSurface.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CameraManager2 is built on every resume, replacing the one closed in onPause.
        cameraManager = new CameraManager2(getApplication());
        captureThread = null;
        // If the surface survived the pause the camera opens now; otherwise surfaceCreated opens
        // it later.
        if (hasSurface) {
            initCamera2(previewView.getHolder());
        } else {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.addCallback(this);
        }
        inactivityTimer.onResume();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera2 then throws IllegalStateException.
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Keeps a repeated surfaceCreated from reopening the camera; hasSurface is cleared only by
        // surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Receives finishBarcodeAction and closes the activity without sending a result broadcast.
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log(getClass(), "进入finishBroadcastReceiver");
            DebugLog.log(getClass(), "接收广播finishBarcodeAction");
            closeActivity(CaptureActivity.this);
        }
    }
}
