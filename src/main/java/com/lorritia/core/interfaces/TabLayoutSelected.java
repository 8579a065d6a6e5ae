package com.lorritia.core.interfaces;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener that reports only selections, with the tab's text and position.
 */
public abstract class TabLayoutSelected implements TabLayout.OnTabSelectedListener {

    public abstract void selected(TabLayout.Tab tab, CharSequence text, int position);

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        CharSequence text = tab.getText();
        selected(tab, text == null ? "" : text, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
