/*
 * Adds no behaviour to ECCaptureTextureView: each of the three constructors hands its arguments
 * unchanged to the matching superclass constructor, so the view can be built in code or inflated
 * from layout XML.
 */
package com.melvera.rtc.conference.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melvera.rtcsdk.voip.video.ECCaptureTextureView;

/**
 * 类 说 明  : 本地摄像头预览View
 */
public class CaptureView extends ECCaptureTextureView {

    public CaptureView(Context context) {
        super(context);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
