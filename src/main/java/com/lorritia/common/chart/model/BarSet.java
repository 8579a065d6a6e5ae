package com.lorritia.common.chart.model;

import android.graphics.Color;

/**
 * One series of bars: a label and a value per bar, drawn in one colour.
 */
public class BarSet {
    private final String[] labels;
    private final float[] values;
    private int color = Color.DKGRAY;

    /**
     * labels and values pair up by index; a null value counts as 0.
     */
    public BarSet(String[] labels, Float[] values) {
        if (labels.length != values.length) {
            throw new IllegalArgumentException("Arrays must have the same length.");
        }
        this.labels = labels.clone();
        this.values = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            this.values[i] = values[i] == null ? 0f : values[i];
        }
    }

    public BarSet setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public float getValue(int index) {
        return values[index];
    }

    public float getMax() {
        float max = 0f;
        for (float v : values) max = Math.max(max, v);
        return max;
    }
}
