package com.obmemex.shared.ui.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots flying out of the spark animation: eight dots move outwards and shrink as the progress
 * goes from 0 to 1.
 */
public class DotsView extends View {
    private static final int DOTS = 8;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;

    public DotsView(Context context) {
        this(context, null);
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** 0..1 through the burst. */
    public void setCurrentProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0f || mProgress >= 1f) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float distance = max * (0.4f + 0.6f * mProgress);
        float radius = max * 0.08f * (1f - mProgress);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(cx + (float) (distance * Math.cos(angle)), cy + (float) (distance * Math.sin(angle)), radius, mPaint);
        }
    }
}
