// Stand-in for MPAndroidChart (JitPack only, not served here): a View that draws the pie slices, hole, value/entry labels and legend with Canvas.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private Highlight[] highlights;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSizeDp = 13f;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private float phaseY = 1f;
    private String noDataText = "No chart data available.";

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        legendPaint.setTextSize(dp(11f));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSizeDp = sizeDp;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    /** Grows the slices from nothing to their full sweep. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = Easing.apply(easing, (float) animation.getAnimatedValue());
            invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data != null ? data.getDataSet() : null;
        if (set == null || set.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float legendWidth = legend.isEnabled() ? measureLegendWidth(set) : 0f;
        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);
        if (legend.isEnabled() && !legend.isDrawInsideEnabled()
                && legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                right -= legendWidth;
            } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                left += legendWidth;
            }
        }
        float size = Math.min(right - left, bottom - top);
        if (size <= 0) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = data.getYValueSum();
        float angle = rotationAngle;
        float gapDegrees = set.getSliceSpace() > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        int count = set.getEntryCount();
        float[] mids = new float[count];
        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = total > 0 ? Math.abs(entry.getValue()) / total * 360f * phaseY : 0f;
            mids[i] = angle + sweep / 2f;
            if (sweep > 0) {
                float drawn = count > 1 ? Math.max(0f, sweep - gapDegrees) : sweep;
                slicePaint.setColor(set.getColor(i));
                RectF target = oval;
                if (isHighlighted(i)) {
                    float shift = dp(set.getSelectionShift());
                    target = new RectF(oval.left - shift, oval.top - shift, oval.right + shift, oval.bottom + shift);
                }
                canvas.drawArc(target, angle + (count > 1 ? gapDegrees / 2f : 0f), drawn, true, slicePaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, holePaint);
            holePaint.setColor(holeColor);
            holePaint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, holePaint);
            if (drawCenterText && centerText.length() > 0) {
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(dp(12f));
                canvas.drawText(centerText.toString(), cx, cy + textPaint.getTextSize() / 3f, textPaint);
            }
        }

        float labelRadius = drawHole ? radius * (1f + holeRadiusPercent / 100f) / 2f : radius * 0.6f;
        ValueFormatter formatter = data.getValueFormatter();
        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            if (total <= 0 || entry.getValue() == 0) {
                continue;
            }
            double rad = Math.toRadians(mids[i]);
            float x = cx + (float) (labelRadius * Math.cos(rad));
            float y = cy + (float) (labelRadius * Math.sin(rad));
            float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
            String valueText = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(valueText, x, y, textPaint);
            if (entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(dp(entryLabelTextSizeDp));
                canvas.drawText(entry.getLabel(), x, y + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }

        if (legend.isEnabled()) {
            drawLegend(canvas, set, legendWidth);
        }
    }

    private boolean isHighlighted(int index) {
        if (highlights == null) {
            return false;
        }
        for (Highlight highlight : highlights) {
            if (highlight != null && (int) highlight.getX() == index) {
                return true;
            }
        }
        return false;
    }

    private float measureLegendWidth(PieDataSet set) {
        float form = dp(8f);
        float max = 0f;
        for (PieEntry entry : set.getEntries()) {
            String label = entry.getLabel() != null ? entry.getLabel() : "";
            max = Math.max(max, legendPaint.measureText(label));
        }
        return form + dp(legend.getXEntrySpace()) + max + dp(legend.getXOffset()) * 2;
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float legendWidth) {
        float form = dp(8f);
        float lineHeight = Math.max(form, legendPaint.getTextSize()) + dp(legend.getYEntrySpace()) + dp(4f);
        int count = set.getEntryCount();
        float blockHeight = lineHeight * count;
        float x;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = getWidth() - getPaddingRight() - legendWidth + dp(legend.getXOffset());
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = (getWidth() - legendWidth) / 2f;
        } else {
            x = getPaddingLeft() + dp(legend.getXOffset());
        }
        float y;
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            y = getPaddingTop() + dp(legend.getYOffset());
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            y = (getHeight() - blockHeight) / 2f;
        } else {
            y = getHeight() - getPaddingBottom() - blockHeight - dp(legend.getYOffset());
        }
        legendPaint.setColor(legend.getTextColor());
        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            slicePaint.setColor(set.getColor(i));
            float top = y + i * lineHeight;
            canvas.drawRect(x, top, x + form, top + form, slicePaint);
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x + form + dp(legend.getXEntrySpace()),
                        top + form, legendPaint);
            }
        }
    }
}
