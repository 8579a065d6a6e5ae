package com.melvera.rtcsdk.pcloud;

/**
 * One decoded video frame handed to the media data listener.
 */
public class VideoDataCB {

    private String callId;
    private int width;
    private int height;
    private int yStride;
    private int uvStride;

    public VideoDataCB() {
    }

    /** Frame size in bytes. */
    public int length;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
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

    public int getyStride() {
        return yStride;
    }

    public void setyStride(int yStride) {
        this.yStride = yStride;
    }

    public int getUvStride() {
        return uvStride;
    }

    public void setUvStride(int uvStride) {
        this.uvStride = uvStride;
    }

}
