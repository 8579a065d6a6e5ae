/*
 * Subclasses ECOpenGlView unchanged. Its two constructors forward to the super constructors, for
 * code and for layout inflation.
 */
package com.melvera.rtc.voip.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melvera.rtcsdk.voip.video.ECOpenGlView;

public class VoIPOpenGlView extends ECOpenGlView {
	public VoIPOpenGlView( Context context) {
		super(context);
	}
	public VoIPOpenGlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
