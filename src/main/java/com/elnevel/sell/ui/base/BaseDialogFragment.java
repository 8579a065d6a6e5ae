/*
 * Dialog fragment base that restores Android State fields before the view is built and saves them
 * after the superclass has written its state, plus a goLogin shortcut.
 */
package com.elnevel.sell.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorritia.core.ui.base.CoreDialogFragment;
import com.evernote.android.state.StateSaver;

/**
 * DialogFragment基类
 *
 * 使用Android State自动管理状态
 */
public abstract class BaseDialogFragment extends CoreDialogFragment {

    /**
     * Restoring here rather than in onCreate means annotated fields are filled only once the view
     * is requested.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 自动Restore State
        StateSaver.restoreInstanceState(this, savedInstanceState);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 自动Save State
        StateSaver.saveInstanceState(this, outState);
    }

    public void goLogin() {
        ActivityHelper.goLogin(mActivity);
    }
}
