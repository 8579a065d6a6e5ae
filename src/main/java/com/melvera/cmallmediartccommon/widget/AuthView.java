package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of the identity check shown over the video call; its content comes from the layout.
 */
public class AuthView extends LinearLayout {

    public AuthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
