/*
 * A portrait camera screen for scanning barcodes. onCreate registers a receiver for the finish
 * broadcast, binds the views and opens the camera, then adds the preview and starts an animated
 * scan line. Autofocus repeats through a callback and runnable pair while scanning is true. A
 * result leaves as a BarcodeResultAction broadcast with a "code" extra. Back, cancel, a sent
 * result, the finish broadcast and a failed camera open all close the screen through closeScanner,
 * which unregisters the receiver and finishes the activity.
 */
package com.renletro.zbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dtr.zbar.build.CameraManager;
import com.dtr.zbar.build.CameraPreview;
import com.dtr.zbar.build.MyPreviewCallBack;
import com.renletro.base.BaseActivity;
import com.renletro.log.DebugLog;
import com.renletro.common.ResourceUtil;
import com.renletro.common.ScanConfig;
import com.renletro.beep.BeepManager;

import java.io.IOException;

public class ZbarScanActivity extends BaseActivity{

    public CameraPreview cameraPreview;
    public RelativeLayout captureContainer;
    public RelativeLayout captureCropView;
    public FrameLayout capturePreview;
    public ImageView scanLine;

    public CameraManager cameraManager;
    public Camera camera;
    /**
     * Cleared by releaseCamera to stop the autofocus loop.
     */
    public boolean scanning = true;
    public boolean finished = false;
    public Handler handler;
    public BeepManager inactivityTimer;

    /**
     * An empty anonymous subclass, passed to CameraPreview as its preview callback.
     */
    public MyPreviewCallBack previewCallback = new MyPreviewCallBack() {
    };
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean arg0, Camera arg1) {
            // Each finished focus schedules the next attempt one second later, so focusing repeats
            // roughly every second.
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };
    public Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Once releaseCamera clears the flag, the pending runnable does nothing and the loop
            // stops.
            if (scanning) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    };


    public FinishReceiver finishReceiver = null;



    /************************************************************************************
     * 覆写公共方法
     ************************************************************************************/

    @Override
    public void onCancel() {
        super.onCancel();
        // A cancel is reported as an empty code, so listeners still receive a result broadcast.
        sendResult("");
    }

    public final void sendResult(String code){
        DebugLog.log(this.getClass(),"发送广播BarcodeResultAction");
        Intent intent = new Intent("BarcodeResultAction");
        intent.putExtra("code", code);
        sendBroadcast(intent);
        closeScanner();
    }

    /*************************************************************************************
     * 公共方法
     ************************************************************************************/

    public final void closeScanner(){
        DebugLog.log(this.getClass(),"关闭扫描Activity");
        // Pairs with the registration in onCreate.
        unregisterReceiver(finishReceiver);
        finish();
    }

    /**
     * 开始扫描
     */
    public final void startScanning() {

        // Created before the camera so the autofocus callback has a handler to post to.
        handler = new Handler();
        cameraManager = new CameraManager(this);
        try {
            // If opening fails, the error is printed and the screen closes without starting the
            // preview.
            cameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
            closeScanner();
            return;
         }
        camera = cameraManager.getCamera();
        cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
        capturePreview.addView(cameraPreview);

        // Moves the line from the top of the parent to 80% of its height over 3 seconds, then
        // back, repeating forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.8f);
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(translateAnimation);

    }

    /**
     * 关联UI
     */
    public final void bindViews(){
        // View ids are looked up by name at runtime through ResourceUtil instead of generated
        // constants.
        captureContainer = (RelativeLayout) findViewById(ResourceUtil.getResourceId(getApplication(),"id", "capture_container"));

        capturePreview = (FrameLayout) findViewById(ResourceUtil.getResourceId(getApplication(),"id", "capture_preview"));
        captureCropView = (RelativeLayout) findViewById(ResourceUtil.getResourceId(getApplication(),"id", "capture_crop_view"));
        scanLine = (ImageView) findViewById(ResourceUtil.getResourceId(getApplication(),"id", "capture_scan_line"));

    }


    /**
     * 释放摄像头
     */
    public final void releaseCamera() {
        // camera is set only after a successful open, so nothing is closed when opening failed.
        if (camera != null) {
            scanning = false;
            cameraManager.closeDriver();
        }
    }

    /*************************************************************************************
     * 覆写系统方法
     ************************************************************************************/


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is also found by name.
        setContentView(ResourceUtil.getResourceId(getApplication(),"layout", "activity_zbar"));

        String noBeepFlag = ScanConfig.getInstance().resultCode;

        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter("finishBarcodeAction");
        registerReceiver(finishReceiver, filter);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The beep manager is created before scanning starts. bindViews must run before
        // startScanning, which adds to capturePreview and animates scanLine.
        inactivityTimer = new BeepManager(this);
        // 绑定视图
        bindViews();

        // 开始扫描
        startScanning();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the autofocus loop and closes the camera when the screen leaves the foreground.
        releaseCamera();
        //关闭蜂鸣
        inactivityTimer.close();
    }

    /**************************************************************************************
     * 内部类
     *************************************************************************************/

    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                // Any broadcast with the finish action closes the screen.
                DebugLog.log(this.getClass(), "进入finishBroadcastReceiver");
                DebugLog.log(this.getClass(), "接收广播finishBarcodeAction");
                closeScanner();
        }
    }



}
