/*
 * Connects screen capture between the VideoCaptureStub from YuntxPushCore and native code.
 * CaptureScreen creates a helper instance the first time and hands it to the stub as the
 * screen-capture implementation. It then asks the stub to begin capture. Captured frames come back
 * through transfData, which passes the bytes to the native ProvideScreeData. GetScreenRect reports
 * a fixed size.
 */
package com.melvera.rtcsdk.core.voip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.VideoCaptureStub;

public class ScreenCaptureAndroid {
    private ScreenCaptureAndroid screenCaptureAndroid;
    private static final String TAG = ECLogger.getLogger(ScreenCaptureAndroid.class);
    private VideoCaptureStub videoCaptureStub;

    ScreenCaptureAndroid() {

    }

    /**
     * Runs on the main looper. A message with what 100 must carry a View, which is drawn into a
     * new RGB_565 bitmap of the View's current size. Other messages are ignored.
     */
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

    /**
     * The helper and the stub are cached in fields, so later calls only call beginScreenCapture
     * again.
     */
    public void CaptureScreen() {
        ECLogger.d(TAG, "CaptureScreen");
        if (null == screenCaptureAndroid) {
            ECLogger.d(TAG, "set value for screenCaptureAndroid");
            screenCaptureAndroid = new ScreenCaptureAndroid();
        }
        // The stub is fetched and registered only once. Exceptions from beginScreenCapture are
        // caught and logged.
        if (null == videoCaptureStub) {
            videoCaptureStub = YuntxPushCore.getVideoCaptureStub();
            videoCaptureStub.setScreenCaptureImpl(screenCaptureAndroid);
            ECLogger.d(TAG, "set value for videoCaptureStub");
        }
        if (null != videoCaptureStub) {
            try {
                videoCaptureStub.beginScreenCapture();
            } catch (Exception e) {
                ECLogger.d(TAG, "beginScreenCapture failed: " + e);
            }
        }
    }


    /**
     * Returns width then height as fixed values, whatever the device display is.
     */
    public int[] GetScreenRect() {
        return new int[]{1080, 1920};
    }

    /**
     * rotation is not passed on. The size comes from data.length, and the native side gets null as
     * its object argument.
     */
    public void transfData(final byte data[], int rotation, int w, int h) {
        ProvideScreeData(null, data, data.length, w, h);

    }

    native void ProvideScreeData(Object object, byte data[], int size, int w, int h);

}
