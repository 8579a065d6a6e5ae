/*
 * Shows the current choice from a string list and, on a throttled click, opens a list dialog with
 * the current index preselected. Picking an entry updates the label and reports the index and
 * value to the listener. setListener must run before any click or setSelected call, since both
 * read mItems.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elnevel.sell.R;
import com.lorritia.core.interfaces.FilterViewSelectListener;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.dialog.SharedDialog;

import kotlin.Unit;

public class FilterView extends ConstraintLayout {

    private String mTitle;

    private String[] mItems;

    private int mFilterIndex = 0;
    /**
     * Null until the first pick or setSelected, because setListener only sets the label text.
     */
    private String mFilterValue;
    private FilterViewSelectListener mListener;
    private TextView mFindFactor;

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Needs a non-empty items array. Example: items {"A","B"} show A, the dialog preselects index
     * 0, and mFilterValue stays null.
     */
    public void setListener(String title, String[] items, FilterViewSelectListener listener) {
        this.mTitle = title;
        this.mItems = items;
        this.mListener = listener;
        this.mFindFactor.setText(items[0]);
    }

    public TextView getTitleView() {
        return mFindFactor;
    }

    /**
     * index must lie within mItems; this updates the index, value and label but does not call the
     * listener.
     */
    public void setSelected(int index) {
        mFilterIndex = index;
        mFilterValue = mItems[index];
        mFindFactor.setText(mFilterValue);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view, this);
        mFindFactor = findViewById(R.id.find_factor);

        setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SharedDialog.showList(getContext(), mTitle, mItems, (dialog, index) -> {
                    setSelected(index);
                    if (mListener != null) {
                        mListener.onFilter(index, mFilterValue);
                    }
                    // The dialog callback is a Kotlin function, so it returns Unit.
                    return Unit.INSTANCE;
                }, mFilterIndex);
            }
        });
    }

}
