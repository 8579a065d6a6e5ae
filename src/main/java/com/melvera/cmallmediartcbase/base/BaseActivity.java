package com.melvera.cmallmediartcbase.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Base of the RTC screens: sets the layout from getInflateId(), creates the presenter and
 * attaches this screen as its view, then runs initToolbar, initView and initData. The presenter
 * is detached and destroyed with the screen.
 */
public abstract class BaseActivity<V extends BaseView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements BaseView {

    protected P presenter;

    protected abstract int getInflateId();

    protected abstract void initToolbar();

    protected abstract void initView();

    protected abstract void initData();

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getInflateId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        initToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
        }
        super.onDestroy();
    }
}
