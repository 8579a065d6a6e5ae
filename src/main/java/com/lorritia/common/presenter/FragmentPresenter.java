package com.lorritia.common.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorritia.common.view.IDelegate;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Presenter fragment: builds the delegate named by {@link #getDelegateClass()}, returns its layout
 * as the fragment's view, then lets the subclass wire the logic in
 * {@link #bindEvenListener(Bundle)}. Being an RxFragment, subclasses can tie requests to the
 * lifecycle with bindUntilEvent().
 */
public abstract class FragmentPresenter<T extends IDelegate> extends RxFragment {

    protected T viewDelegate;

    public FragmentPresenter() {
        viewDelegate = newDelegate();
    }

    private T newDelegate() {
        try {
            return getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(viewDelegate != null && viewDelegate.getOptionsMenuId() != 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (viewDelegate == null) {
            viewDelegate = newDelegate();
        }
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initWidget();
        bindEvenListener(savedInstanceState);
    }

    /**
     * Wires listeners and loads data once the delegate's views exist.
     */
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        Toolbar toolbar = viewDelegate.getToolbar();
        if (toolbar != null && getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (viewDelegate.getOptionsMenuId() != 0) {
            inflater.inflate(viewDelegate.getOptionsMenuId(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewDelegate = null;
    }

    protected abstract Class<T> getDelegateClass();
}
