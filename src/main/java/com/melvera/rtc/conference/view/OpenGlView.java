/*
 * Adds nothing to ECOpenGlView; both constructors pass their arguments straight to the superclass,
 * the two-argument one serving layout inflation.
 */
package com.melvera.rtc.conference.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melvera.rtcsdk.voip.video.ECOpenGlView;

/**
 * 类 说 明  :对openGl的封装
 */
public class OpenGlView extends ECOpenGlView {

    public OpenGlView(Context context) {
        super(context);
    }

    public OpenGlView(Context context, AttributeSet attr) {
        super(context, attr);
    }

}
