package com.lorritia.core.data.dao;

import android.graphics.PointF;
import android.media.FaceDetector;

/**
 * A face found in a picture: the point between the eyes and the distance between them, in pixels
 * of that picture.
 */
public class FaceResult {
    private final PointF midPoint = new PointF();
    private final float eyesDistance;

    public FaceResult(float midX, float midY, float eyesDistance) {
        this.midPoint.set(midX, midY);
        this.eyesDistance = eyesDistance;
    }

    public FaceResult(FaceDetector.Face face) {
        face.getMidPoint(midPoint);
        this.eyesDistance = face.eyesDistance();
    }

    public float eyesDistance() {
        return eyesDistance;
    }

    /** Copies the point between the eyes into point. */
    public void getMidPoint(PointF point) {
        point.set(midPoint);
    }
}
