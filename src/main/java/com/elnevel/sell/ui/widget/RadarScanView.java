package com.elnevel.sell.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar shown while the friend analysis runs: rings and cross lines with a sweep turning once
 * every two seconds while the view is attached.
 */
public class RadarScanView extends View {

    private static final int CIRCLE_COLOR = Color.parseColor("#A2A2A2");
    private static final int SWEEP_COLOR = Color.parseColor("#3C8EF3");
    private static final long ROUND_MILLIS = 2000L;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private long mStartTime;

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2f);
        mCirclePaint.setColor(CIRCLE_COLOR);
        mSweepPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Shader shader = new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, SWEEP_COLOR);
        mSweepPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mCirclePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4f, mCirclePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, mCirclePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, mCirclePaint);

        float degrees = (System.currentTimeMillis() - mStartTime) % ROUND_MILLIS * 360f / ROUND_MILLIS;
        mMatrix.setRotate(degrees, cx, cy);
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawCircle(cx, cy, radius, mSweepPaint);
        canvas.restore();
        if (isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
