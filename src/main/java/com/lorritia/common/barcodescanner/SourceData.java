package com.lorritia.common.barcodescanner;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * One camera preview frame (NV21 / YV12 luminance first) with its size, format and the rotation
 * needed to show it upright, plus the part to decode.
 */
public class SourceData {
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int imageFormat;
    private final int rotation;
    private Rect cropRect;

    public SourceData(byte[] data, int dataWidth, int dataHeight, int imageFormat, int rotation) {
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
        if (dataWidth * dataHeight > data.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. "
                    + dataWidth + "x" + dataHeight + " > " + data.length);
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isRotated() {
        return rotation % 180 != 0;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * The luminance of the crop area (the whole frame when none is set), turned upright.
     */
    public PlanarYUVLuminanceSource createSource() {
        if (imageFormat != ImageFormat.NV21 && imageFormat != ImageFormat.YV12) {
            throw new IllegalStateException("Unsupported preview format " + imageFormat);
        }
        byte[] rotated = rotateCameraPreview(rotation, data, dataWidth, dataHeight);
        int width = isRotated() ? dataHeight : dataWidth;
        int height = isRotated() ? dataWidth : dataHeight;
        Rect crop = cropRect != null ? cropRect : new Rect(0, 0, width, height);
        return new PlanarYUVLuminanceSource(rotated, width, height,
                crop.left, crop.top, crop.width(), crop.height(), false);
    }

    private static byte[] rotateCameraPreview(int rotation, byte[] data, int width, int height) {
        switch (rotation) {
            case 90:
                return rotate90(data, width, height);
            case 180:
                return rotate180(data, width, height);
            case 270:
                return rotate180(rotate90(data, width, height), height, width);
            default:
                return data;
        }
    }

    private static byte[] rotate90(byte[] data, int width, int height) {
        byte[] out = new byte[width * height];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        return out;
    }

    private static byte[] rotate180(byte[] data, int width, int height) {
        int n = width * height;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[n - 1 - i] = data[i];
        }
        return out;
    }
}
