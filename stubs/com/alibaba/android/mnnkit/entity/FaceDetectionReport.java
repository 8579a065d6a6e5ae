// Stand-in for Alibaba MNNKit face detection (not served by any registry here): one face found in a frame.
package com.alibaba.android.mnnkit.entity;

import android.graphics.Rect;

public class FaceDetectionReport {
    public Rect rect;
    public float score;

    public FaceDetectionReport(Rect rect, float score) {
        this.rect = rect;
        this.score = score;
    }
}
