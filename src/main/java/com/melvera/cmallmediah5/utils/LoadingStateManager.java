package com.melvera.cmallmediah5.utils;

/**
 * Whether the online-service page is open and loaded; a new open is ignored while it is.
 */
public class LoadingStateManager {

    private static final LoadingStateManager INSTANCE = new LoadingStateManager();

    private volatile boolean mLoading;

    private LoadingStateManager() {
    }

    public static LoadingStateManager getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }
}
