/*
 * Subclasses ECCaptureView without changes. Each of the three constructors passes its arguments to
 * the matching super constructor, so the view can be created from code or from layouts.
 */
package com.melvera.rtc.voip.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melvera.rtcsdk.voip.video.ECCaptureView;

public class VoIPCaptureView extends ECCaptureView {

	public VoIPCaptureView(Context context) {
		super(context);
	}

	public VoIPCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoIPCaptureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
