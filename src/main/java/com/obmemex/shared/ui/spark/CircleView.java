package com.obmemex.shared.ui.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Burst ring of the spark animation: a filled circle (outer progress) with a growing hole
 * (inner progress).
 */
public class CircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mOuterProgress;
    private float mInnerProgress;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FF5A5F"));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** 0..1: how far the circle has grown. */
    public void setOuterCircleRadiusProgress(float progress) {
        mOuterProgress = progress;
        invalidate();
    }

    /** 0..1: how far the hole in the middle has grown. */
    public void setInnerCircleRadiusProgress(float progress) {
        mInnerProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float outer = max * mOuterProgress;
        float inner = max * mInnerProgress;
        float thickness = outer - inner;
        if (thickness <= 0) return;
        mPaint.setStrokeWidth(thickness);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, inner + thickness / 2f, mPaint);
    }
}
