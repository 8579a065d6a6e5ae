package com.lorritia.common.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.lorritia.common.view.IDelegate;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import timber.log.Timber;

/**
 * Presenter activity: builds the delegate named by {@link #getDelegateClass()}, shows its layout,
 * then lets the subclass wire the logic in {@link #bindEvenListener(Bundle)}. Being an
 * RxAppCompatActivity, subclasses can tie requests to the lifecycle with bindUntilEvent().
 */
public abstract class ActivityPresenter<T extends IDelegate> extends RxAppCompatActivity {

    protected T viewDelegate;

    public ActivityPresenter() {
        viewDelegate = newDelegate();
    }

    private T newDelegate() {
        try {
            return getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewDelegate == null) {
            viewDelegate = newDelegate();
        }
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        initToolbar();
        viewDelegate.initWidget();
        bindEvenListener(savedInstanceState);
    }

    /**
     * Wires listeners and loads data once the delegate's views exist.
     */
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
    }

    protected void initToolbar() {
        Toolbar toolbar = viewDelegate.getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (viewDelegate != null && viewDelegate.getOptionsMenuId() != 0) {
            getMenuInflater().inflate(viewDelegate.getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("%s destroyed", getClass().getSimpleName());
        viewDelegate = null;
    }

    protected abstract Class<T> getDelegateClass();
}
