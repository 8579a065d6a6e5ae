package com.melvera.cmallmediartccommon.widget.frameanimation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays drawable frames on an ImageView in a loop, one frame per duration, until stopped.
 * Loaded frames are cached until clearCache.
 */
public class FrameAnimation {

    private final Context mContext;
    private final ImageView mImageView;
    private final int[] mFrames;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Drawable> mCache = new HashMap<Integer, Drawable>();
    private int mDuration = 100;
    private int mIndex;
    private boolean mRunning;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mFrames.length == 0) {
                return;
            }
            int resId = mFrames[mIndex];
            Drawable drawable = mCache.get(resId);
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(mContext, resId);
                mCache.put(resId, drawable);
            }
            mImageView.setImageDrawable(drawable);
            mIndex = (mIndex + 1) % mFrames.length;
            mHandler.postDelayed(this, mDuration);
        }
    };

    public FrameAnimation(Context context, ImageView imageView, int[] frames) {
        mContext = context;
        mImageView = imageView;
        mFrames = frames == null ? new int[0] : frames;
    }

    /** Milliseconds each frame is shown. */
    public FrameAnimation setDuration(int duration) {
        mDuration = Math.max(16, duration);
        return this;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mIndex = 0;
        mHandler.post(mNext);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mNext);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void clearCache() {
        mCache.clear();
    }
}
