package com.lorritia.common.chart.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Chart view of bars: spacing between the groups of bars and rounded bar corners.
 */
public abstract class BaseBarChartView extends ChartView {

    protected float barSpacing;
    protected float setSpacing;
    protected float roundCorners;

    public BaseBarChartView(Context context) {
        this(context, null);
    }

    public BaseBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Space (px) between neighbouring groups of bars.
     */
    public void setBarSpacing(float spacing) {
        this.barSpacing = spacing;
    }

    /**
     * Space (px) between the bars of one group.
     */
    public void setSetSpacing(float spacing) {
        this.setSpacing = spacing;
    }

    /**
     * Corner radius (px) of the bars.
     */
    public void setRoundCorners(float radius) {
        this.roundCorners = radius;
    }
}
