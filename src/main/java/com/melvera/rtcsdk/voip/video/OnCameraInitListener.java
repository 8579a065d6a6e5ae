package com.melvera.rtcsdk.voip.video;

/**
 * @Description: 视频相关的一些回调
 */

public interface OnCameraInitListener {
    /**
     * 本地相机初始化
     */
    void onCameraInit(boolean isGood);
}
