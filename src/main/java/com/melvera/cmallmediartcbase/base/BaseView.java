package com.melvera.cmallmediartcbase.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * View side of the RTC screens' presenters.
 */
public interface BaseView extends MvpView {
}
