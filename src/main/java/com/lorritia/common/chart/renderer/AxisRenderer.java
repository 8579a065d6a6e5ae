package com.lorritia.common.chart.renderer;

/**
 * Axis settings of the chart views.
 */
public final class AxisRenderer {

    private AxisRenderer() {
    }

    /**
     * Where an axis's labels go: not drawn, outside the plot area, or inside it.
     */
    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }
}
