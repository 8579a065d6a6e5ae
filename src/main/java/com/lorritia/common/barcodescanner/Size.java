package com.lorritia.common.barcodescanner;

import android.support.annotation.NonNull;

/**
 * A width and height in pixels; ordered by area.
 */
public class Size implements Comparable<Size> {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The same size turned by 90 degrees.
     */
    public Size rotate() {
        return new Size(height, width);
    }

    public Size scale(int n, int d) {
        return new Size(width * n / d, height * n / d);
    }

    public boolean fitsIn(Size other) {
        return width <= other.width && height <= other.height;
    }

    @Override
    public int compareTo(@NonNull Size other) {
        int aPixels = height * width;
        int bPixels = other.height * other.width;
        return Integer.compare(aPixels, bPixels);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Size)) return false;
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
