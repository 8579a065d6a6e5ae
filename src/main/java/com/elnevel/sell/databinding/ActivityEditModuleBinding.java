/*
 * Binds the activity_edit_module layout and exposes its toolbar, text views and two RecyclerViews
 * as final fields. inflate builds the tree and hands its root to bind, which resolves the children
 * by id in field order and constructs the instance only when none is missing. idContainer is not
 * looked up: it is the root LinearLayout itself, so it and getRoot() refer to the same view. A
 * failed lookup leaves the labeled block and raises a NullPointerException carrying that view's
 * resource name.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityEditModuleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hintTxt;

    /**
     * Same object as rootView, so changes made through it, such as visibility or padding, apply to
     * the whole bound tree.
     */
    @NonNull
    public final LinearLayout idContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView recyclerViewAdd;

    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final ImageButton toolbarBack;

    @NonNull
    public final TextView toolbarCancel;

    @NonNull
    public final TextView toolbarEdit;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * bind passes the root here twice, once as rootView and once as idContainer.
     */
    private ActivityEditModuleBinding(@NonNull LinearLayout rootView, @NonNull TextView hintTxt,
            @NonNull LinearLayout idContainer, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView recyclerViewAdd, @NonNull RelativeLayout toolbar, @NonNull ImageButton toolbarBack,
            @NonNull TextView toolbarCancel, @NonNull TextView toolbarEdit, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.hintTxt = hintTxt;
        this.idContainer = idContainer;
        this.recyclerView = recyclerView;
        this.recyclerViewAdd = recyclerViewAdd;
        this.toolbar = toolbar;
        this.toolbarBack = toolbarBack;
        this.toolbarCancel = toolbarCancel;
        this.toolbarEdit = toolbarEdit;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditModuleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; attaching happens below, so bind always receives
        // the layout's own root.
        View root = inflater.inflate(R.layout.activity_edit_module, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditModuleBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // hint_txt is checked first, so when it is missing the error names it even if later
            // views are absent too.
            id = R.id.hint_txt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt == null) {
                break missingId;
            }

            // Taken from the root with a cast instead of a lookup, so it cannot be missing; a root
            // that is not a LinearLayout throws ClassCastException here, before any later lookup
            // runs.
            LinearLayout idContainer = (LinearLayout) rootView;

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view_add;
            RecyclerView recyclerViewAdd = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewAdd == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_back;
            ImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBack == null) {
                break missingId;
            }

            id = R.id.toolbar_cancel;
            TextView toolbarCancel = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCancel == null) {
                break missingId;
            }

            id = R.id.toolbar_edit;
            TextView toolbarEdit = ViewBindings.findChildViewById(rootView, id);
            if (toolbarEdit == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            return new ActivityEditModuleBinding((LinearLayout) rootView, hintTxt, idContainer, recyclerView,
                    recyclerViewAdd, toolbar, toolbarBack, toolbarCancel, toolbarEdit, toolbarTitle);
        }
        // id still holds the last id assigned, which is the lookup that failed; idContainer never
        // sets id, so it can never appear in this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
