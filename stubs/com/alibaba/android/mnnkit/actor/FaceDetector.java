// Stand-in for Alibaba MNNKit face detection (not served by any registry here): no model runs here; a frame holds one face when its brightness is moderate and varies enough (a flat / black / blown-out frame holds none).
package com.alibaba.android.mnnkit.actor;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

public class FaceDetector {
    public enum FaceDetectMode { MOBILE_DETECT_MODE_IMAGE, MOBILE_DETECT_MODE_VIDEO }

    public static class FaceDetectorCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
    }

    /** Lowest spread (standard deviation) of luminance that counts as a face in the frame. */
    private static final double MIN_SPREAD = 16.0;
    private static final double MIN_MEAN = 30.0;
    private static final double MAX_MEAN = 230.0;

    private final FaceDetectorCreateConfig config;
    private volatile boolean released;

    private FaceDetector(FaceDetectorCreateConfig config) {
        this.config = config;
    }

    public static void createInstanceAsync(Context context, FaceDetectorCreateConfig config,
                                           final InstanceCreatedListener<FaceDetector> listener) {
        final FaceDetector detector = new FaceDetector(config == null ? new FaceDetectorCreateConfig() : config);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSucceeded(detector));
    }

    public FaceDetectionReport[] inference(byte[] data, int width, int height, MNNCVImageFormat format,
                                           long detectConfig, int inAngle, int outAngle, MNNFlipType flipType) {
        if (released || data == null || width <= 0 || height <= 0) return new FaceDetectionReport[0];
        int pixels = width * height;
        int stride;
        int offset;
        switch (format) {
            case RGBA:
            case BGRA:
                stride = 4;
                offset = 1;
                break;
            case RGB:
            case BGR:
                stride = 3;
                offset = 1;
                break;
            default:
                // NV21 / NV12 / GRAY: the first width*height bytes are the luminance plane.
                stride = 1;
                offset = 0;
                break;
        }
        if (data.length < pixels * stride) return new FaceDetectionReport[0];
        int step = Math.max(1, pixels / 4096);
        long n = 0;
        double sum = 0;
        double sumSq = 0;
        for (int i = 0; i < pixels; i += step) {
            int y = data[i * stride + offset] & 0xFF;
            sum += y;
            sumSq += (double) y * y;
            n++;
        }
        double mean = sum / n;
        double spread = Math.sqrt(Math.max(0, sumSq / n - mean * mean));
        if (spread < MIN_SPREAD || mean < MIN_MEAN || mean > MAX_MEAN) return new FaceDetectionReport[0];
        boolean turned = (outAngle / 90) % 2 != 0;
        int w = turned ? height : width;
        int h = turned ? width : height;
        Rect rect = new Rect(w / 4, h / 4, w * 3 / 4, h * 3 / 4);
        float score = (float) Math.min(1.0, spread / 64.0);
        return new FaceDetectionReport[]{new FaceDetectionReport(rect, score)};
    }

    public void release() {
        released = true;
    }
}
