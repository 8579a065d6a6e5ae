/*
 * Holds typed references to the views of the activity_credit_renting layout so callers reach them
 * without doing their own lookups. Either inflate overload builds the view tree and passes its
 * root to bind, or a caller with an existing tree calls bind directly. bind looks up each child by
 * id in a fixed order, casts the root to LinearLayout and hands everything to the private
 * constructor, so an instance exists only when every view was found. All references are final and
 * set once, and getRoot returns the same LinearLayout that bind received.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityCreditRentingBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and exposed through getRoot, which is the value the
     * ViewBinding interface asks for.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnHandle;

    @NonNull
    public final RadioButton rbCyd;

    @NonNull
    public final RadioButton rbJm;

    @NonNull
    public final RadioButton rbYjh;

    @NonNull
    public final RadioGroup rgpOptions;

    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final ImageButton toolbarBack;

    @NonNull
    public final ImageButton toolbarShare;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final AppCompatTextView tvContent;

    private ActivityCreditRentingBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnHandle,
            @NonNull RadioButton rbCyd, @NonNull RadioButton rbJm, @NonNull RadioButton rbYjh,
            @NonNull RadioGroup rgpOptions, @NonNull RelativeLayout toolbar, @NonNull ImageButton toolbarBack,
            @NonNull ImageButton toolbarShare, @NonNull TextView toolbarTitle, @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.btnHandle = btnHandle;
        this.rbCyd = rbCyd;
        this.rbJm = rbJm;
        this.rbYjh = rbYjh;
        this.rgpOptions = rgpOptions;
        this.toolbar = toolbar;
        this.toolbarBack = toolbarBack;
        this.toolbarShare = toolbarShare;
        this.toolbarTitle = toolbarTitle;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreditRentingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreditRentingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach, even when a parent is given; the parent still
        // supplies layout params for the root, and attaching is done by hand below so that bind
        // receives the inflated root itself rather than the parent.
        View root = inflater.inflate(R.layout.activity_credit_renting, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreditRentingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // Each id is stored before its lookup so that a null result names this view; checks
            // run in field order and stop at the first miss, so with both rb_jm and toolbar absent
            // the message names rb_jm.
            id = R.id.btn_handle;
            AppCompatButton btnHandle = ViewBindings.findChildViewById(rootView, id);
            if (btnHandle == null) {
                break missingId;
            }

            id = R.id.rb_cyd;
            RadioButton rbCyd = ViewBindings.findChildViewById(rootView, id);
            if (rbCyd == null) {
                break missingId;
            }

            id = R.id.rb_jm;
            RadioButton rbJm = ViewBindings.findChildViewById(rootView, id);
            if (rbJm == null) {
                break missingId;
            }

            id = R.id.rb_yjh;
            RadioButton rbYjh = ViewBindings.findChildViewById(rootView, id);
            if (rbYjh == null) {
                break missingId;
            }

            id = R.id.rgp_options;
            RadioGroup rgpOptions = ViewBindings.findChildViewById(rootView, id);
            if (rgpOptions == null) {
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

            id = R.id.toolbar_share;
            ImageButton toolbarShare = ViewBindings.findChildViewById(rootView, id);
            if (toolbarShare == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; a root of another type ends in
            // ClassCastException rather than the missing-view error.
            return new ActivityCreditRentingBinding((LinearLayout) rootView, btnHandle, rbCyd, rbJm, rbYjh, rgpOptions,
                    toolbar, toolbarBack, toolbarShare, toolbarTitle, tvContent);
        }
        // getResourceName turns the int id back into its full resource name for a readable
        // message, and throws its own exception if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
