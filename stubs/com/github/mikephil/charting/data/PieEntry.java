// Stand-in for MPAndroidChart (JitPack only, not served here): one slice: a value and its label.
package com.github.mikephil.charting.data;

public class PieEntry {
    private float value;
    private String label;

    public PieEntry(float value) {
        this(value, null);
    }

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }
}
