/*
 * Callbacks for a screenshot run: its start, its success with output path and bitmap, or its
 * failure.
 */
package com.lorritia.core.provider.screenshot.callback;

import android.graphics.Bitmap;

/**
 * 功能说明：截图回调
 */
public interface ScreenshotListener {
    void start();

    void successfully(String outPath, Bitmap bitmap, boolean showUI);

    void failed(Throwable e);
}
