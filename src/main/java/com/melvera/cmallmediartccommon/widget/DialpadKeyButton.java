package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A key of the in-call dial pad; tells its listener when it is pressed and released.
 */
public class DialpadKeyButton extends FrameLayout {

    /** Told on press (true) and release (false) of a key. */
    public interface OnPressedListener {
        void onPressed(android.view.View view, boolean pressed);
    }

    private OnPressedListener mOnPressedListener;

    public DialpadKeyButton(Context context) {
        super(context);
    }

    public DialpadKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialpadKeyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPressedListener(OnPressedListener listener) {
        mOnPressedListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed && mOnPressedListener != null) {
            mOnPressedListener.onPressed(this, pressed);
        }
    }
}
