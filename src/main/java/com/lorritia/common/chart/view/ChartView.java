package com.lorritia.common.chart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorritia.common.chart.Tools;
import com.lorritia.common.chart.animation.Animation;
import com.lorritia.common.chart.model.BarSet;
import com.lorritia.common.chart.renderer.AxisRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chart views: holds the data sets and the axis, label and grid settings, lays out
 * the plot area and draws axes, labels and grid; subclasses draw the entries.
 * {@link #show(Animation)} draws the data (animated when given an animation).
 */
public abstract class ChartView extends View {

    protected final List<BarSet> data = new ArrayList<>();

    private boolean hasXAxis = true;
    private boolean hasYAxis = true;
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private DecimalFormat labelsFormat = new DecimalFormat();
    private float minValue = 0f;
    private float maxValue = -1f;
    private float step = -1f;
    private int gridRows = 0;
    private int gridColumns = 0;
    private Paint gridPaint;

    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Plot area, set on every draw.
     */
    protected float innerLeft;
    protected float innerTop;
    protected float innerRight;
    protected float innerBottom;

    private boolean shown;
    private Animation animation;
    private float progress = 1f;
    private ValueAnimator animator;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(Tools.fromDpToPx(1));
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(Tools.fromDpToPx(12));
    }

    public void addData(BarSet set) {
        if (!data.isEmpty() && data.get(0).size() != set.size()) {
            throw new IllegalArgumentException("The number of entries must match the other sets.");
        }
        data.add(set);
    }

    /**
     * Removes the data and hides the chart until the next {@link #show}.
     */
    public void reset() {
        if (animator != null) animator.cancel();
        data.clear();
        shown = false;
        maxValue = -1f;
        step = -1f;
        invalidate();
    }

    public ChartView setAxisBorderValues(int minValue, int maxValue, int step) {
        if (maxValue <= minValue) {
            throw new IllegalArgumentException("Maximum border value must be greater than minimum.");
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step > 0 ? step : (maxValue - minValue);
        return this;
    }

    public ChartView setAxisBorderValues(int minValue, int maxValue) {
        return setAxisBorderValues(minValue, maxValue, 0);
    }

    public ChartView setXAxis(boolean hasAxis) {
        this.hasXAxis = hasAxis;
        return this;
    }

    public ChartView setYAxis(boolean hasAxis) {
        this.hasYAxis = hasAxis;
        return this;
    }

    public ChartView setXLabels(AxisRenderer.LabelPosition position) {
        this.xLabels = position;
        return this;
    }

    public ChartView setYLabels(AxisRenderer.LabelPosition position) {
        this.yLabels = position;
        return this;
    }

    public ChartView setLabelsColor(int color) {
        labelPaint.setColor(color);
        return this;
    }

    public ChartView setAxisColor(int color) {
        axisPaint.setColor(color);
        return this;
    }

    public ChartView setLabelsFormat(DecimalFormat format) {
        this.labelsFormat = format;
        return this;
    }

    /**
     * Lines across the plot area: rows horizontal and columns vertical divisions.
     */
    public ChartView setGrid(int rows, int columns, Paint paint) {
        this.gridRows = rows;
        this.gridColumns = columns;
        this.gridPaint = paint;
        return this;
    }

    public void show() {
        show(null);
    }

    public void show(Animation animation) {
        shown = true;
        this.animation = animation;
        if (animator != null) animator.cancel();
        if (animation == null || animation.getDuration() <= 0) {
            progress = 1f;
            invalidate();
            return;
        }
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    protected float getMaxValue() {
        if (maxValue > minValue) return maxValue;
        float max = 0f;
        for (BarSet set : data) max = Math.max(max, set.getMax());
        return max > minValue ? max : minValue + 1f;
    }

    protected float getMinValue() {
        return minValue;
    }

    /**
     * Y pixel of a value inside the plot area.
     */
    protected float valueToY(float value) {
        float max = getMaxValue();
        float ratio = (value - minValue) / (max - minValue);
        return innerBottom - ratio * (innerBottom - innerTop);
    }

    /**
     * How far entry index of count has come in the running animation (1 when not animated).
     */
    protected float entryProgress(int index, int count) {
        return animation == null ? 1f : animation.entryProgress(index, count, progress);
    }

    protected int entryAlpha(float entryProgress) {
        return animation == null ? 255 : animation.alpha(entryProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || data.isEmpty()) return;
        float max = getMaxValue();
        float stepValue = step > 0 ? step : (max - minValue);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float pad = Tools.fromDpToPx(4);

        float yLabelWidth = 0f;
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            for (float v = minValue; v <= max + 0.0001f; v += stepValue) {
                yLabelWidth = Math.max(yLabelWidth, labelPaint.measureText(labelsFormat.format(v)));
            }
            yLabelWidth += pad;
        }
        innerLeft = getPaddingLeft() + yLabelWidth;
        innerRight = getWidth() - getPaddingRight();
        innerTop = getPaddingTop() + textHeight / 2f;
        innerBottom = getHeight() - getPaddingBottom()
                - (xLabels == AxisRenderer.LabelPosition.OUTSIDE ? textHeight + pad : 0f);
        if (innerRight <= innerLeft || innerBottom <= innerTop) return;

        if (gridPaint != null && gridRows > 0) {
            for (int i = 0; i <= gridRows; i++) {
                float y = innerTop + (innerBottom - innerTop) * i / gridRows;
                canvas.drawLine(innerLeft, y, innerRight, y, gridPaint);
            }
        }
        if (gridPaint != null && gridColumns > 0) {
            for (int i = 0; i <= gridColumns; i++) {
                float x = innerLeft + (innerRight - innerLeft) * i / gridColumns;
                canvas.drawLine(x, innerTop, x, innerBottom, gridPaint);
            }
        }
        if (hasXAxis) canvas.drawLine(innerLeft, innerBottom, innerRight, innerBottom, axisPaint);
        if (hasYAxis) canvas.drawLine(innerLeft, innerTop, innerLeft, innerBottom, axisPaint);

        if (yLabels != AxisRenderer.LabelPosition.NONE) {
            labelPaint.setTextAlign(yLabels == AxisRenderer.LabelPosition.OUTSIDE ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = yLabels == AxisRenderer.LabelPosition.OUTSIDE ? innerLeft - pad : innerLeft + pad;
            for (float v = minValue; v <= max + 0.0001f; v += stepValue) {
                float y = valueToY(v) - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(labelsFormat.format(v), x, y, labelPaint);
            }
        }
        onDrawData(canvas, data);
        if (xLabels != AxisRenderer.LabelPosition.NONE) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            BarSet first = data.get(0);
            float baseline = xLabels == AxisRenderer.LabelPosition.OUTSIDE
                    ? innerBottom + pad - fm.ascent : innerBottom - pad - fm.descent;
            for (int i = 0; i < first.size(); i++) {
                String label = first.getLabel(i);
                if (label != null) canvas.drawText(label, entryCenterX(i, first.size()), baseline, labelPaint);
            }
        }
    }

    /**
     * X pixel of the middle of entry index of count.
     */
    protected float entryCenterX(int index, int count) {
        float slot = (innerRight - innerLeft) / count;
        return innerLeft + slot * (index + 0.5f);
    }

    protected abstract void onDrawData(Canvas canvas, List<BarSet> data);
}
