package com.lorritia.common.chart.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * How a chart's entries come in when shown: over duration ms, eased, optionally one after another
 * (overlap and order), fading in, growing from a start point.
 */
public class Animation {
    private final int duration;
    private TimeInterpolator easing = new LinearInterpolator();
    private int alphaSpeed = -1;
    private float overlapFactor = 1f;
    private int[] order;
    private float startX = -1f;
    private float startY = 0f;

    public Animation(int duration) {
        this.duration = duration;
    }

    public Animation setEasing(TimeInterpolator easing) {
        if (easing != null) this.easing = easing;
        return this;
    }

    /**
     * Fades the entries in; a higher speed reaches full opacity sooner. -1 turns fading off.
     */
    public Animation setAlpha(int speed) {
        this.alphaSpeed = speed;
        return this;
    }

    /**
     * factor 1 starts all entries together, 0 one after the other, in the given entry order.
     */
    public Animation setOverlap(float factor, Integer[] order) {
        this.overlapFactor = Math.max(0f, Math.min(1f, factor));
        if (order != null) {
            this.order = new int[order.length];
            for (int i = 0; i < order.length; i++) {
                this.order[i] = order[i] == null ? i : order[i];
            }
        }
        return this;
    }

    /**
     * Where entries grow from, as fractions of the chart (x -1 means each entry's own x).
     */
    public Animation setStartPoint(float x, float y) {
        this.startX = x;
        this.startY = y;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * Progress (0..1) of entry index out of count at overall progress t (0..1).
     */
    public float entryProgress(int index, int count, float t) {
        if (count <= 0) return 1f;
        int position = index;
        if (order != null) {
            for (int i = 0; i < order.length; i++) {
                if (order[i] == index) {
                    position = i;
                    break;
                }
            }
        }
        // Each entry runs for a window; with overlap 1 all windows are the whole run.
        float window = overlapFactor + (1f - overlapFactor) / count;
        float start = count > 1 ? (1f - window) * position / (count - 1) : 0f;
        float local = window <= 0f ? 1f : (t - start) / window;
        local = Math.max(0f, Math.min(1f, local));
        return easing.getInterpolation(local);
    }

    /**
     * Opacity (0..255) at entry progress p.
     */
    public int alpha(float p) {
        if (alphaSpeed <= 0) return 255;
        return (int) (255 * Math.min(1f, p * alphaSpeed));
    }
}
