package com.lorritia.common.barcodescanner.camera;

import android.graphics.Rect;

import com.lorritia.common.barcodescanner.Size;

/**
 * Stretches the preview over the whole viewfinder.
 * <p>
 * Preview sizes are scored by how close their scale and aspect ratio are to the desired size.
 */
public class FitXYStrategy extends PreviewScalingStrategy {
    /**
     * Folds a ratio to at least 1, so 0.5 and 2 score alike.
     */
    private static float absRatio(float ratio) {
        if (ratio < 1) {
            return 1 / ratio;
        } else {
            return ratio;
        }
    }

    /**
     * Scores in (0, 1], where 1 is an exact match. For example, 1280x720 against 640x360 gives
     * 1/2/2 = 0.25. Aspect mismatch is cubed.
     */
    protected float getScore(Size size, Size desired) {
        if (size.width <= 0 || size.height <= 0) {
            return 0f;
        }

        float xScale = absRatio(1f * size.width / desired.width);
        float yScale = absRatio(1f * size.height / desired.height);
        float xScoreFactor = 1 / xScale / yScale;
        float ratio = absRatio(1f * size.width / size.height / (1f * desired.width / desired.height));
        float ratioScoreFactor = 1 / ratio / ratio / ratio;
        return xScoreFactor * ratioScoreFactor;
    }

    /**
     * Ignores the preview size and stretches over the whole viewfinder.
     */
    public Rect scalePreview(Size previewSize, Size viewfinderSize) {
        return new Rect(0, 0,viewfinderSize.width, viewfinderSize.height);
    }
}
