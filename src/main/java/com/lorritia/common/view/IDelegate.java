package com.lorritia.common.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view half of a presenter screen: it inflates and holds the layout, the presenter
 * ({@link com.lorritia.common.presenter.ActivityPresenter} /
 * {@link com.lorritia.common.presenter.FragmentPresenter}) holds the logic.
 */
public interface IDelegate {

    /**
     * Inflates the layout; container may be null (activity) or the fragment's parent.
     */
    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Menu resource the presenter inflates into the options menu, or 0 for none.
     */
    int getOptionsMenuId();

    /**
     * Toolbar the presenter installs as action bar, or null.
     */
    Toolbar getToolbar();

    View getRootView();

    /**
     * Looks up the views once the layout is inflated.
     */
    void initWidget();
}
