/*
 * Builds a clickable icon-over-caption button from layout_voip_big_icon_button and VoipButton
 * attributes: a normal and a pressed background and icon, a caption and a caption color. A touch
 * listener on the layout swaps the image view to the pressed drawables on down, restores them on
 * up or cancel, and clicks on up. The constructor has to find both the ImageView and the TextView
 * in the inflated layout before touch or setEnabled can work.
 */
package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.melvera.cmallmediartccommon.R;

public class VoipBigIconButton extends LinearLayout {
    private static final String TAG = "VoipBigIconButton";

    private Drawable mBackground;
    private Drawable mRes;
    private Drawable mBackgroundPress;
    private Drawable mResPress;
    private ImageView mImageView;

    private TextView mTextView;

    public VoipBigIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);
        setFocusable(true);
        // Minimum width comes from CMScreenUtil.dip2px(context, 69).
        setMinimumWidth(CMScreenUtil.dip2px(context, 69));
        setGravity(Gravity.CENTER);
        setFocusableInTouchMode(false);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_voip_big_icon_button, this);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoipButton, 0, 0);

        if (typedArray != null) {
            String iconTip = null;
            // -1 means no string resource, and the caption keeps the layout's text.
            int iconStringId = -1;
            int iconStringEnableColor = -1;
            boolean hasTipColor = false;
            try {
                mBackground = typedArray.getDrawable(R.styleable.VoipButton_iconBackground);
                mBackgroundPress = typedArray.getDrawable(R.styleable.VoipButton_iconBackgroundPressed);
                mRes = typedArray.getDrawable(R.styleable.VoipButton_iconRes);
                mResPress = typedArray.getDrawable(R.styleable.VoipButton_iconResPressed);
                iconTip = typedArray.getString(R.styleable.VoipButton_iconTip);
                // If iconTip is a literal string rather than a string resource, this gives -1, so
                // only the content description gets the text.
                iconStringId = typedArray.getResourceId(R.styleable.VoipButton_iconTip, -1);

                int def_color = context.getResources().getColor(R.color.setting_black_text);
                // The setting_black_text color is used when the attribute is absent.
                iconStringEnableColor = typedArray.getColor(R.styleable.VoipButton_iconTipColor, def_color);
                hasTipColor = true;
            } catch (Exception e) {
                // Without a color the layout's own text color is kept.
                iconStringEnableColor = -1;
            } finally {
                // Recycled in finally on both paths; the array must not be read after this.
                typedArray.recycle();
            }

            // Without a pressed drawable the normal one is reused, so a touch shows no visual
            // change.
            if (null == mBackgroundPress)
                mBackgroundPress = mBackground;
            if (null == mResPress)
                mResPress = mRes;

            mImageView = (ImageView) findViewById(R.id.big_icon_button);
            if (mImageView != null) {
                mImageView.setBackgroundDrawable(mBackground);
                mImageView.setImageDrawable(mRes);
                // The listener is attached only when the image view exists, because onTouch uses
                // it.
                this.setOnTouchListener(mOnTouchListener);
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

    private OnTouchListener mOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MOVE falls to the default branch, so sliding off the button keeps the pressed
            // look until up or cancel.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mImageView.setBackgroundDrawable(mBackgroundPress);
                    mImageView.setImageDrawable(mResPress);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mImageView.setBackgroundDrawable(mBackground);
                    mImageView.setImageDrawable(mRes);
                    break;
                case MotionEvent.ACTION_UP:
                    mImageView.setBackgroundDrawable(mBackground);
                    mImageView.setImageDrawable(mRes);
                    // Up clicks wherever the finger lifts, because there is no bounds check.
                    performClick();
                    break;
                default:
                    break;
            }
            // Consuming every event stops the View's own touch handling, so this performClick is
            // the only way a touch becomes a click.
            return true;
        }
    };

    /**
     * The button and its children change state, and it needs both views found in the layout.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mImageView.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }
}
