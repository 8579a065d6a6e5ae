package com.lorritia.core.ui.widget.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear button at its end, shown while it has focus and text; tapping it empties
 * the field and tells the listener.
 */
public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener {

    /** Told after the clear button emptied the field. */
    public interface Listener {
        void didClearText();
    }

    private Drawable mClearDrawable;
    private Listener mListener;
    private OnTouchListener mTouchListener;
    private OnFocusChangeListener mFocusChangeListener;
    private boolean mClearDisabled;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFocused()) setClearIconVisible(s != null && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Removes the clear button for good. */
    public void disabledClear() {
        mClearDisabled = true;
        setClearIconVisible(false);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mTouchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        mFocusChangeListener = f;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Editable text = getText();
        setClearIconVisible(hasFocus && text != null && text.length() > 0);
        if (mFocusChangeListener != null) mFocusChangeListener.onFocusChange(v, hasFocus);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && end == mClearDrawable && isEnabled()) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean onIcon = rtl ? x < getPaddingLeft() + end.getBounds().width()
                    : x > getWidth() - getPaddingEnd() - end.getBounds().width();
            if (onIcon) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText(null);
                    if (mListener != null) mListener.didClearText();
                }
                return true;
            }
        }
        return mTouchListener != null && mTouchListener.onTouch(v, event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible && !mClearDisabled ? mClearDrawable : null, drawables[3]);
    }
}
