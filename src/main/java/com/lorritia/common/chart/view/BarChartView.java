package com.lorritia.common.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorritia.common.chart.model.BarSet;

import java.util.List;

/**
 * Vertical bar chart: one group per label, one bar per data set, growing from the axis when
 * shown with an animation.
 */
public class BarChartView extends BaseBarChartView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDrawData(Canvas canvas, List<BarSet> data) {
        int count = data.get(0).size();
        if (count == 0) return;
        int sets = data.size();
        float slot = (innerRight - innerLeft) / count;
        // Shrink the spacing on narrow charts so bars keep at least a third of their slot.
        float spacing = Math.min(barSpacing, slot * 2f / 3f);
        float groupWidth = slot - spacing;
        float barWidth = (groupWidth - setSpacing * (sets - 1)) / sets;
        if (barWidth <= 0) barWidth = groupWidth / sets;
        float zeroY = valueToY(Math.max(getMinValue(), 0f));
        for (int i = 0; i < count; i++) {
            float p = entryProgress(i, count);
            float left = innerLeft + slot * i + spacing / 2f;
            for (int s = 0; s < sets; s++) {
                BarSet set = data.get(s);
                float top = valueToY(set.getValue(i));
                top = zeroY + (top - zeroY) * p;
                float l = left + s * (barWidth + setSpacing);
                rect.set(l, Math.min(top, zeroY), l + barWidth, Math.max(top, zeroY));
                barPaint.setColor(set.getColor());
                barPaint.setAlpha(entryAlpha(p));
                canvas.drawRoundRect(rect, roundCorners, roundCorners, barPaint);
            }
        }
    }
}
