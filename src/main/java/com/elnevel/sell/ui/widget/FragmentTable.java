package com.elnevel.sell.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Tab host of the older main screen: each tab shows a fragment in the container given to setup.
 */
public class FragmentTable extends FragmentTabHost {

    public FragmentTable(Context context) {
        super(context);
    }

    public FragmentTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
