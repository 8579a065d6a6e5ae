/*
 * Bottom-sheet dialog fragment whose onCreateDialog returns a ViewPagerBottomSheetDialog, built
 * from the fragment's context and theme, in place of the default bottom-sheet dialog.
 */
package com.lorritia.core.provider.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }
}
