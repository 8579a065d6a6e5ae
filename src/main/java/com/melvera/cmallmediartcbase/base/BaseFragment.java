package com.melvera.cmallmediartcbase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Base of the RTC fragments: inflates getLayoutId() into mContentView, creates the presenter and
 * attaches this fragment as its view, then runs initView and initData. The presenter is detached
 * when the view goes and destroyed with the fragment.
 */
public abstract class BaseFragment<V extends BaseView, P extends MvpPresenter<V>> extends Fragment
        implements BaseView {

    protected View mContentView;
    protected P presenter;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        initView();
        initData();
    }

    /** The activity this fragment is in (null once detached). */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
