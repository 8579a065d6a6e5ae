package com.lorritia.core.provider.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.provider.screenshot.callback.ScreenshotListener;

import java.io.File;

import timber.log.Timber;

/**
 * Screenshot of a view; a view that scrolls vertically (e.g. a web page) is captured whole by
 * scrolling it a screen at a time and joining the pieces. The image is saved as a JPEG in the
 * app's cache and handed to the listener with its path.
 */
public class Screenshot {
    /** Pause between scrolling and capturing, so the newly shown part has been drawn. */
    private static final long SCROLL_SETTLE_MS = 180L;
    /** Longest image joined, in screens, to keep memory bounded. */
    private static final int MAX_SCREENS = 20;

    private final Activity mActivity;
    private final View mTarget;
    private final ScreenshotListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    private Screenshot(Builder builder) {
        mActivity = builder.activity;
        mTarget = builder.target != null ? builder.target : builder.activity.getWindow().getDecorView();
        mListener = builder.listener;
    }

    /** Starts the capture; the result comes to the listener on the main thread. */
    public void go() {
        if (mListener != null) mListener.start();
        if (mTarget.getWidth() == 0 || mTarget.getHeight() == 0) {
            fail(new IllegalStateException("截图区域尚未显示"));
            return;
        }
        int viewport = mTarget.getHeight();
        int total = mTarget.canScrollVertically(1) || mTarget.canScrollVertically(-1)
                ? contentHeight(viewport) : viewport;
        if (total <= viewport) {
            finish(ScreenshotHelper.getScreenshot(mTarget), false);
            return;
        }
        int screens = Math.min((total + viewport - 1) / viewport, MAX_SCREENS);
        int startScroll = mTarget.getScrollY();
        SparseArray<Bitmap> parts = new SparseArray<>();
        mTarget.scrollTo(mTarget.getScrollX(), 0);
        captureStep(parts, 0, screens, viewport, Math.min(total, screens * viewport), startScroll);
    }

    private int contentHeight(int viewport) {
        if (mTarget instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) mTarget;
            float scale = mActivity.getResources().getDisplayMetrics().density;
            return Math.max(viewport, (int) (web.getContentHeight() * scale));
        }
        if (mTarget instanceof android.view.ViewGroup && ((android.view.ViewGroup) mTarget).getChildCount() > 0) {
            return Math.max(viewport, ((android.view.ViewGroup) mTarget).getChildAt(0).getHeight());
        }
        return viewport;
    }

    private void captureStep(SparseArray<Bitmap> parts, int index, int screens, int viewport, int total, int restoreScroll) {
        mHandler.postDelayed(() -> {
            if (mDestroyed) return;
            try {
                parts.put(index, ScreenshotHelper.getScreenshot(mTarget));
                if (index + 1 < screens) {
                    mTarget.scrollBy(0, viewport);
                    captureStep(parts, index + 1, screens, viewport, total, restoreScroll);
                    return;
                }
                int lastPart = total - (screens - 1) * viewport;
                Bitmap merged = ScreenshotHelper.mergeBitmap(parts, total, lastPart < viewport ? viewport - lastPart : 0);
                mTarget.scrollTo(mTarget.getScrollX(), restoreScroll);
                finish(merged, true);
            } catch (Throwable e) {
                mTarget.scrollTo(mTarget.getScrollX(), restoreScroll);
                fail(e);
            }
        }, SCROLL_SETTLE_MS);
    }

    private void finish(Bitmap bitmap, boolean longScreenshot) {
        if (bitmap == null) {
            fail(new IllegalStateException("截图失败"));
            return;
        }
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        String path = new File(dir, "Screenshot_" + DateHelper.getFileTime() + ".jpg").getAbsolutePath();
        String error = ScreenshotHelper.saveBitmap(bitmap, path);
        if (!error.isEmpty()) {
            fail(new IllegalStateException("截图保存失败：" + error));
            return;
        }
        if (mListener != null && !mDestroyed) mListener.successfully(path, bitmap, longScreenshot);
    }

    private void fail(Throwable e) {
        Timber.w(e, "screenshot");
        if (mListener != null && !mDestroyed) mListener.failed(e);
    }

    /** Stops a capture in progress; nothing more reaches the listener. */
    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private ScreenshotListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The view to capture; the whole window when not set. */
        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setScreenshotListener(ScreenshotListener listener) {
            this.listener = listener;
            return this;
        }

        public Screenshot build() {
            return new Screenshot(this);
        }
    }
}
