package com.renletro.scanner;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renletro.camera.CameraManager2;
import com.renletro.capture.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * Pulls preview frames from the camera, decodes them with ZXing on a worker thread and hands the
 * first decoded code to the activity on the main thread.
 */
public class CaptureThread extends Handler {

    private static final int MSG_FRAME = 1;

    private final CaptureActivity mActivity;
    private final CameraManager2 mCameraManager;
    private final HandlerThread mWorker;
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private volatile boolean mRunning = true;

    /**
     * @param mode ZXing formats to look for; 768 (the default) tries every format.
     */
    public CaptureThread(CaptureActivity activity, CameraManager2 cameraManager, int mode) {
        super(Looper.getMainLooper());
        this.mActivity = activity;
        this.mCameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
        mWorker = new HandlerThread("CaptureThread");
        mWorker.start();
        mDecodeHandler = new Handler(mWorker.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_FRAME && mRunning) decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_FRAME);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        if (data != null) {
            Rect crop = mActivity.getCropRect();
            PlanarYUVLuminanceSource source;
            if (crop != null && crop.right <= width && crop.bottom <= height) {
                source = new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top,
                        crop.width(), crop.height(), false);
            } else {
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            }
            try {
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (Exception ignored) {
                // nothing found in this frame
            } finally {
                mReader.reset();
            }
        }
        if (!mRunning) return;
        if (result != null) {
            final Result found = result;
            post(() -> {
                if (mRunning) mActivity.handleDecode(found, new Bundle());
            });
        } else {
            mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_FRAME);
        }
    }

    public void quit() {
        mRunning = false;
        removeCallbacksAndMessages(null);
        mDecodeHandler.removeCallbacksAndMessages(null);
        mWorker.quitSafely();
    }
}
