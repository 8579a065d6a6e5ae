package com.renletro.camera;

import android.graphics.Point;

/**
 * Gives the preview size of the open camera (x width, y height), or null when no camera is open.
 */
public interface PreviewResolver {

    Point getCameraResolution();
}
