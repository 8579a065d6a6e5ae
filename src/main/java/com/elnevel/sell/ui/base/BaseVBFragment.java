/*
 * Gives fragments a view binding that lives only as long as their view: onCreateView builds it
 * from the subclass's getViewBinding and returns its root, and onDestroyView clears it.
 */
package com.elnevel.sell.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorritia.core.ui.base.CoreFragment;

public abstract class BaseVBFragment<VB extends ViewBinding> extends CoreFragment {
    private VB _binding;

    public VB binding() {
        return _binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        _binding = getViewBinding();
        return binding().getRoot();
    }

    public void goLogin() {
        ActivityHelper.goLogin(mActivity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, binding() returns null until the next onCreateView, so callers must not use
        // it once the view is gone.
        _binding = null;
    }

    protected abstract VB getViewBinding();
}
