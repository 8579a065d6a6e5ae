/*
 * Keeps one shared instance that lays a full-screen overlay of tiled text over an activity's
 * content. The setters store color, size and rotation and return the instance for chaining. show()
 * copies those values into the drawable only when it first builds that drawable, then sets the
 * text and attaches a MATCH_PARENT FrameLayout with the drawable as its background. One drawable
 * serves every overlay this instance creates, so the latest text appears wherever an overlay is
 * attached.
 */
package com.lorritia.core.ui.watermark;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorritia.core.helper.ViewHelper;
import com.obmemex.shared.AppCompat;

/**
 * 全屏平铺的水印展示
 */

public class Watermark {

    private static Watermark sInstance = null;

    private int mTextColor = Color.parseColor("#73CCCCCC");
    private float mTextSize = 16;
    private float mRotation = -25;
    private WatermarkDrawable mDrawable;
    private FrameLayout mWatermarkLayout;

    private Watermark() {

    }

    public static Watermark getInstance() {
        if (null == sInstance) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    /**
     * Stored values reach the drawable only while it does not exist yet, so setters called after
     * the first show() change nothing on screen.
     */
    public Watermark setTextColor(int textColor) {
        this.mTextColor = textColor;
        return sInstance;
    }

    public Watermark setTextSize(float textSize) {
        this.mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        this.mRotation = rotation;
        return sInstance;
    }

    public void show(Activity activity, String content) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        if (null == mDrawable) {
            mDrawable = new WatermarkDrawable();
            mDrawable.mTextColor = mTextColor;
            mDrawable.mTextSize = mTextSize;
            mDrawable.mRotation = mRotation;
        }
        // Set on every call, so a repeated show() with new content retitles the shared drawable.
        mDrawable.mText = content;
        // A view can have only one parent, so it is detached from the previous root before being
        // added again; otherwise addView throws. Only the showing activity holds the overlay.
        if (null != mWatermarkLayout && null != mWatermarkLayout.getParent()) {
            ((ViewGroup) mWatermarkLayout.getParent()).removeView(mWatermarkLayout);
        }
        // The overlay fills its parent in both directions and is built with the showing activity's
        // context, then reused until that activity is destroyed.
        if (null == mWatermarkLayout || mWatermarkLayout.getContext() != activity) {
            mWatermarkLayout = new FrameLayout(activity);
            mWatermarkLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWatermarkLayout.setBackground(mDrawable);
            // Drops the reference once the destroyed activity's overlay detaches, so the next
            // show() builds a fresh layout instead of holding that activity's view.
            mWatermarkLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (activity.isDestroyed() && mWatermarkLayout == v) {
                        mWatermarkLayout = null;
                    }
                }
            });
        }
        // addView appends this as the last child, so the overlay draws above the content already
        // in the root.
        rootView.addView(mWatermarkLayout);
    }

    public void hide() {

    }

    private static class WatermarkDrawable extends Drawable {

        private final Paint mPaint = new Paint();

        private int mTextColor;
        private float mTextSize;
        private String mText;
        private float mRotation;

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().right;
            int height = getBounds().bottom;

            // Rows run along the diagonal so that rotated text still reaches the corners; for
            // 1080×1920 the diagonal is 2202, which gives a step of 220 and ten rows at y =
            // 220…2200.
            int diagonal = (int) Math.sqrt(width * width + height * height);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(ViewHelper.spToPx(AppCompat.get(), mTextSize));
            mPaint.setAntiAlias(true);
            float textWidth = mPaint.measureText(mText);
            // Stops for empty text; with zero width the column step of 2 × textWidth would be
            // zero, and the inner loop would never advance.
            if (textWidth <= 0) {
                return;
            }

            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(mRotation);
            int index = 0;
            int posY;
            for (posY = diagonal / 10; posY <= diagonal; posY += diagonal / 10) {
                float posX = -width;
                // Columns start one view width to the left to cover the area the rotation exposes;
                // odd rows start one text width later and every row steps by two widths, so the
                // rows alternate like bricks.
                for (posX += index % 2 * textWidth; posX < width; posX += 2 * textWidth) {
                    canvas.drawText(mText, posX, (float) posY, mPaint);
                }
                ++index;
            }
            canvas.save();
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
