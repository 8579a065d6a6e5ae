package com.lorritia.common.barcodescanner.camera;

import android.graphics.Rect;

import com.lorritia.common.barcodescanner.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the camera preview size for a viewfinder, and where to draw the preview in it.
 */
public abstract class PreviewScalingStrategy {

    /**
     * The preview size with the best {@link #getScore score} for the desired size; the first size
     * when there is no desired size.
     */
    public Size getBestPreviewSize(List<Size> sizes, final Size desired) {
        List<Size> previewSizes = getBestPreviewOrder(sizes, desired);
        return previewSizes.isEmpty() ? null : previewSizes.get(0);
    }

    /**
     * The sizes, best first.
     */
    public List<Size> getBestPreviewOrder(List<Size> sizes, final Size desired) {
        if (desired == null) {
            return sizes;
        }
        List<Size> result = new ArrayList<>(sizes);
        Collections.sort(result, (a, b) -> Float.compare(getScore(b, desired), getScore(a, desired)));
        return result;
    }

    /**
     * How well size suits desired, higher is better.
     */
    protected float getScore(Size size, Size desired) {
        return 0.5f;
    }

    /**
     * Where the preview goes inside the viewfinder.
     */
    public abstract Rect scalePreview(Size previewSize, Size viewfinderSize);
}
