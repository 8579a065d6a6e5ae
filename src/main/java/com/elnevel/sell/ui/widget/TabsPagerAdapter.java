/*
 * Adds page icons to a fragment-state pager adapter: subclasses supply an active icon for each
 * position, and the inactive icon falls back to that same icon unless overridden.
 */
package com.elnevel.sell.ui.widget;

import android.graphics.drawable.Drawable;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class TabsPagerAdapter extends FragmentStatePagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Drawable getPageIcon(int position);

    public Drawable getPageInactiveIcon(int position) {
        return getPageIcon(position);
    }

}
