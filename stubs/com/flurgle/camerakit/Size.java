// Stand-in for CameraKit 0.9 (com.flurgle.camerakit, not served by any registry here): a width and height in pixels.
package com.flurgle.camerakit;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    @Override public String toString() {
        return width + "x" + height;
    }
}
