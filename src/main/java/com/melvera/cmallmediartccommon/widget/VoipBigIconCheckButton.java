/*
 * A checkable variant of the big icon button: it inflates the same layout and reads VoipButton
 * attributes, but uses the two background attributes as the unchecked and checked icon images.
 * setChecked swaps between them, and there is no touch handling, so the caller sets the checked
 * state. setEnabled and setBackgroundResource act on the child views instead of this layout.
 */
package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmediartccommon.R;

public class VoipBigIconCheckButton extends LinearLayout {
    private Drawable mRes;
    private Drawable mResPress;
    private ImageView mImageView;
    private TextView mTextView;

    public VoipBigIconCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setFocusableInTouchMode(false);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_voip_big_icon_button, this);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoipButton, 0, 0);

        if (typedArray != null) {
            String iconTip = null;
            int iconStringId = -1;
            int iconStringEnableColor = -1;
            boolean hasTipColor = false;
            try {
                // The background attributes feed the image source here; iconRes and iconResPressed
                // are never read.
                mRes = typedArray.getDrawable(R.styleable.VoipButton_iconBackground);
                // There is no fallback: without this attribute, setChecked(true) sets a null
                // drawable and clears the icon.
                mResPress = typedArray.getDrawable(R.styleable.VoipButton_iconBackgroundPressed);
                iconTip = typedArray.getString(R.styleable.VoipButton_iconTip);
                // -1 means the caption keeps the layout's text, which is also the case when
                // iconTip is a literal string.
                iconStringId = typedArray.getResourceId(R.styleable.VoipButton_iconTip, -1);

                int def_color = context.getResources().getColor(R.color.setting_black_text);
                iconStringEnableColor = typedArray.getColor(R.styleable.VoipButton_iconTipColor, def_color);
                hasTipColor = true;
            } catch (Exception e) {
                iconStringEnableColor = -1;
            } finally {
                typedArray.recycle();
            }

            mImageView = (ImageView) findViewById(R.id.big_icon_button);
            if (mImageView != null) {
                mImageView.setImageDrawable(mRes);
                mImageView.setContentDescription(iconTip);
            }

            mTextView = (TextView) findViewById(R.id.big_icon_text);
            if (iconStringId != -1 && mTextView != null) {
                mTextView.setText(getResources().getString(iconStringId));
            }

            if (hasTipColor && mTextView != null) {
                mTextView.setTextColor(iconStringEnableColor);
            }
        }
    }

    /**
     * Needs the image view found at construction.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            mImageView.setImageDrawable(mResPress);
        } else {
            mImageView.setImageDrawable(mRes);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the two children change; super is not called, so this layout's own enabled flag
        // stays as it was.
        mImageView.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Sets the icon's image, not this layout's background; the next setChecked replaces it.
        mImageView.setImageResource(resid);
    }
}
