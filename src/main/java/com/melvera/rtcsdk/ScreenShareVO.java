package com.melvera.rtcsdk;

/**
 * One captured screen frame (RGBA bytes) handed to the call service.
 */
public class ScreenShareVO {

    private byte[] data;
    private int length;
    private int width;
    private int height;

    public ScreenShareVO() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
