package com.lorritia.core.ui.score.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * A Drawable that draws a drawable with a given pattern.
 */
class TileDrawable extends BaseDrawable {

    private Drawable mDrawable;
    private int mTileCount = -1;

    /**
     * Creates a new TileDrawable that repeats a supplied drawable.
     */
    public TileDrawable(Drawable d) {
        mDrawable = d;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * @return The number of times this drawable will be tiled to fill the canvas,
     * or -1 when the drawable will be tiled infinitely.
     */
    public int getTileCount() {
        return mTileCount;
    }

    /**
     * @param tileCount The number of times this drawable will be tiled to fill the canvas,
     *                  or -1 to have the drawable tiled infinitely (default).
     */
    public void setTileCount(int tileCount) {
        mTileCount = tileCount;
        invalidateSelf();
    }

    @Override
    public Drawable mutate() {
        // Mutates the wrapped drawable so the alpha and color filter set in onDraw change only
        // this instance's copy, not state shared with other users of the same resource.
        mDrawable = mDrawable.mutate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas, int width, int height) {
        mDrawable.setAlpha(mAlpha);

        final ColorFilter colorFilter = getColorFilterForDrawing();
        if (colorFilter != null) {
            mDrawable.setColorFilter(colorFilter);
        }

        // Scales so the tile's intrinsic height fills the height; the width then counts in
        // unscaled units. Example: height 48, intrinsic 24, width 200 gives scale 2 and
        // scaledWidth 100.
        final int itemHeight = mDrawable.getIntrinsicHeight();
        final float scale = (float) height / itemHeight;
        canvas.scale(scale, scale);
        final float scaledWidth = width / scale;
        final int n = mTileCount;
        // A negative count repeats tiles edge to edge until the width is covered, so the last tile
        // may be cut off.
        if (n < 0) {
            int itemWidth = mDrawable.getIntrinsicWidth();
            for (int i = 0; i < scaledWidth; i += itemWidth) {
                mDrawable.setBounds(i, 0, i + itemWidth, itemHeight);
                mDrawable.draw(canvas);
            }
        } else {
            // Each of the n tiles is centred in its own equal slot. Example: scaledWidth 100 and n
            // 5 give centres at 10, 30, 50, 70 and 90.
            float increment = scaledWidth / n;
            int itemWidth;
            float offset;
            for (int i = 0; i < n; i++) {
                itemWidth = mDrawable.getIntrinsicWidth();
                offset = increment * (i + 0.5f);
                mDrawable.setBounds(Math.round(offset - itemWidth / 2f), 0,
                        Math.round(offset + itemWidth / 2f), itemHeight);
                mDrawable.draw(canvas);
            }
        }
    }
}
