/*
 * Binds the design_view_pager_bottom_sheet_dialog layout, whose root is a FrameLayout. The
 * container field is not a looked-up child but the root itself. bind then finds a
 * CoordinatorLayout, a FrameLayout sheet and a plain View by id. A missing one ends binding with a
 * NullPointerException naming its id, and the holder is created only after all three are found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DesignViewPagerBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final FrameLayout designBottomSheet;

    @NonNull
    public final View touchOutside;

    private DesignViewPagerBottomSheetDialogBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout container, @NonNull CoordinatorLayout coordinator,
            @NonNull FrameLayout designBottomSheet, @NonNull View touchOutside) {
        this.rootView = rootView;
        this.container = container;
        this.coordinator = coordinator;
        this.designBottomSheet = designBottomSheet;
        this.touchOutside = touchOutside;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Produces a detached root; nothing is added to any parent.
     */
    @NonNull
    public static DesignViewPagerBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DesignViewPagerBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only influences LayoutParams; adding is done afterwards so bind receives the
        // inflated root.
        View root = inflater.inflate(R.layout.design_view_pager_bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DesignViewPagerBottomSheetDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId:
        {
            // container is the root cast to FrameLayout, so container and getRoot() return the
            // same object. A root of another type throws ClassCastException here, before any id
            // lookup, rather than taking the missing-id path.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.design_bottom_sheet;
            FrameLayout designBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (designBottomSheet == null) {
                break missingId;
            }

            id = R.id.touch_outside;
            // touch_outside is typed as a plain View, so any view class carrying that id satisfies
            // the lookup.
            View touchOutside = ViewBindings.findChildViewById(rootView, id);
            if (touchOutside == null) {
                break missingId;
            }

            return new DesignViewPagerBottomSheetDialogBinding((FrameLayout) rootView, container,
                    coordinator, designBottomSheet, touchOutside);
        }
        // For example, if coordinator is found but design_bottom_sheet is not, id holds
        // R.id.design_bottom_sheet and touch_outside is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
