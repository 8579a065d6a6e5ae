/*
 * A variant of screen capture whose entry points take an extra Object, and whose native
 * ProvideScreeData takes a native context value. CaptureScreen has an empty body and GetScreenRect
 * returns fixed dimensions. Its main-looper handler draws a View sent in a what 100 message into
 * an RGB_565 bitmap, as ScreenCaptureAndroid does.
 */
package com.melvera.rtcsdk.core.voip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.service.VideoCaptureStub;

public class ScreenCaptureAndroid111 {
    private Object object;
    private ScreenCaptureAndroid111 screenCaptureAndroid;

    /**
     * Uses ScreenCaptureAndroid's class for the tag, so its log lines carry that class's tag.
     */
    private static final String TAG = ECLogger.getLogger(ScreenCaptureAndroid.class);

    private VideoCaptureStub videoCaptureStub;
    long  captureContext = 0;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                View view = (View) msg.obj;
                Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                view.draw(new Canvas(b));

                return;
            }
        }
    };

    public void CaptureScreen(Object ret,long context) {
    }


    public int[] GetScreenRect(Object ret) {
        return new int[]{240, 320};
    }

    native void ProvideScreeData(Object object, byte data[], int size, int w, int h,long context);
}
