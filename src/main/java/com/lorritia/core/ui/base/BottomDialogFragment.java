package com.lorritia.core.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose content a subclass inflates in getRootView.
 */
public abstract class BottomDialogFragment extends BottomSheetDialogFragment {

    /** The sheet's content view. */
    protected abstract View getRootView(LayoutInflater inflater, ViewGroup container);

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getRootView(inflater, container);
    }
}
