package com.melvera.rtcsdk.core.video;

/**
 * 摄像头数据回调接口<br/>
 */
public interface OnCameraPreviewFrameCallback {
    /**
     * 回调图像数据<br>
     *
     * @param data 图像数据
     * @param w    图像宽度
     * @param h    图像高度
     * @param rotate  图像旋转角度
     */
    void onPreviewFrame(byte[] data, int w, int h, int rotate);

    /**
     * 设置值<br>
     * @param key               -key
     * @param value             -value
     */
    void putValue(String key, Integer value);
}
