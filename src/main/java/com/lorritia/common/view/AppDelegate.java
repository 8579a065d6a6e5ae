package com.lorritia.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base delegate: inflates {@link #getRootLayoutId()} and looks views up by id, each id once.
 * Subclasses find their views in {@link #initWidget()}.
 */
public abstract class AppDelegate implements IDelegate {

    protected final SparseArray<View> mViews = new SparseArray<>();

    protected View rootView;

    @LayoutRes
    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViews.clear();
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void initWidget() {
    }

    /**
     * The view with this id in the layout, cached after the first lookup; null if there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T bindView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null && rootView != null) {
            view = rootView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    public <T extends View> T get(@IdRes int id) {
        return bindView(id);
    }

    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        if (ids == null) return;
        for (int id : ids) {
            View view = get(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void toast(CharSequence msg) {
        Toast.makeText(rootView.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The activity the layout was inflated for.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivity() {
        return (T) rootView.getContext();
    }
}
