// Stand-in for the XPopup library (not served by any registry here): a spinning loading indicator drawn with Canvas.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class LoadingView extends View {

    private static final int LINES = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % LINES;
            invalidate();
            postDelayed(this, 80);
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) - paint.getStrokeWidth();
        if (outer <= 0) {
            return;
        }
        float inner = outer / 2f;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < LINES; i++) {
            int index = (i + step) % LINES;
            paint.setAlpha(40 + 215 * (i + 1) / LINES);
            double angle = 2 * Math.PI * index / LINES;
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
