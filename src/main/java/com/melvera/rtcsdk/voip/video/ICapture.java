package com.melvera.rtcsdk.voip.video;

import com.melvera.rtcsdk.core.call.CallController;

/**
 * 视频采集相关的
 */
public interface ICapture {
    /**
     * 采集的时候
     */
     void setCallSetupService(CallController callController);
}
