/*
 * Title bar that inflates its child views through view binding, attaches them to itself, and
 * exposes them through getters. The three setTitle overloads all lead to the four-argument form.
 * That form falls back to the default string for an empty title, replaces both click listeners,
 * and shows the back and menu buttons when its arguments call for them. Saved state goes through
 * StateSaver.
 */
package com.lorritia.core.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorritia.core.R;
import com.lorritia.core.databinding.TopbarWidgetBinding;
import com.lorritia.core.helper.InputHelper;
import com.evernote.android.state.StateSaver;

public class TopBar extends ConstraintLayout {

    /**
     * 子窗口Binding
     */
    private TopbarWidgetBinding mBinding;
    /**
     * Kept so that setTitle can read the fallback string resource.
     */
    private Context mContext;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        // Each constructor with up to three arguments chains into the next, so init runs once; the
        // four-argument constructor calls init itself.
        this(context, attrs, -1);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // StateSaver wraps the superclass state on save; restore unwraps it before the superclass
        // sees it.
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state));
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true adds the inflated layout to this view as a child.
        mBinding = TopbarWidgetBinding.inflate(inflater, this, true);
        mBinding.topbarTitle.setText(context.getString(R.string.default_text));
    }

    public TextView getTitle() {
        return mBinding.topbarTitle;
    }

    public AppCompatImageButton getMenuView() {
        return mBinding.topbarMore;
    }

    public AppCompatButton getMenuTextView() {
        return mBinding.topbarMoreText;
    }

    public AppCompatImageButton getBackView() {
        return mBinding.topbarBack;
    }

    public void setTitle(CharSequence title) {
        setTitle(title, null, null, 0);
    }

    public void setTitle(CharSequence title, View.OnClickListener listener) {
        setTitle(title, listener, null, 0);
    }

    public void setTitle(CharSequence title, View.OnClickListener backListener, View.OnClickListener menuListener, @DrawableRes int menuRes) {
        // Both listeners are always replaced, so passing null clears an earlier one.
        mBinding.topbarTitle.setText(InputHelper.isEmpty(title) ? mContext.getString(R.string.default_text) : title);
        mBinding.topbarBack.setOnClickListener(backListener);
        mBinding.topbarMore.setOnClickListener(menuListener);
        // Visibility is only ever set to VISIBLE here, so a button shown by one call stays shown
        // after a later call with null or 0; a menuRes of 0 keeps the current icon.
        if (0 != menuRes) {
            mBinding.topbarMore.setImageResource(menuRes);
            mBinding.topbarMore.setVisibility(VISIBLE);
        }
        if (null != backListener) {
            mBinding.topbarBack.setVisibility(VISIBLE);
        }
        if (null != menuListener) {
            mBinding.topbarMore.setVisibility(VISIBLE);
        }
    }
}
