/*
 * Gives typed access to the views of the activity_data_search layout, whose root is a
 * CoordinatorLayout. inflate creates the tree and passes it to bind, which finds the five children
 * by id, stops at the first one absent, and only then builds the instance through the private
 * constructor. Callers that ask for attaching must pass a non-null parent, and every public field
 * is set once and never reassigned.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityDataSearchBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppCompatEditText edPutKey;

    /**
     * Typed and looked up as an ImageButton; a view of another type under ll_dosearch fails with
     * ClassCastException when the lookup result is assigned.
     */
    @NonNull
    public final ImageButton llDosearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ImageButton toolbarBack;

    private ActivityDataSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull AppCompatEditText edPutKey,
            @NonNull ImageButton llDosearch, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageButton toolbarBack) {
        this.rootView = rootView;
        this.edPutKey = edPutKey;
        this.llDosearch = llDosearch;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbarBack = toolbarBack;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDataSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDataSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params; attaching happens below so that bind gets the
        // inflated root and not the parent.
        View root = inflater.inflate(R.layout.activity_data_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDataSearchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // Lookups follow field order, so if both recycler_view and refresh_layout are missing
            // the message names recycler_view.
            id = R.id.ed_put_key;
            AppCompatEditText edPutKey = ViewBindings.findChildViewById(rootView, id);
            if (edPutKey == null) {
                break missingId;
            }

            id = R.id.ll_dosearch;
            ImageButton llDosearch = ViewBindings.findChildViewById(rootView, id);
            if (llDosearch == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_back;
            ImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBack == null) {
                break missingId;
            }

            // Casting to CoordinatorLayout relies on the layout's root type; any other root throws
            // ClassCastException before the constructor runs.
            return new ActivityDataSearchBinding((CoordinatorLayout) rootView, edPutKey, llDosearch, recyclerView,
                    refreshLayout, toolbarBack);
        }
        // Reached only through a break, with id holding the first lookup that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
