/*
 * Binds the layout R.layout.activity_xweb to typed fields. Its ConstraintLayout root holds a
 * toolbar, a progress view, a web view and two containers named nonVideoLayout and videoLayout.
 * Callers get a binding either from inflate, which builds the tree and may attach it to a parent,
 * or from bind on an existing root. bind checks the five required children in a fixed order and
 * throws on the first one missing. Otherwise it returns an object whose public fields are all
 * non-null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.Toolbar;
import com.lorritia.core.provider.webview.WebProgress;
import com.lorritia.core.provider.webview.core.XWebView;

public final class ActivityXwebBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout nonVideoLayout;

    @NonNull
    public final Toolbar topbar;

    /**
     * Typed as RelativeLayout while nonVideoLayout is a ConstraintLayout, so the two containers
     * must keep these classes in the layout or bind fails with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout videoLayout;

    @NonNull
    public final WebProgress webProgress;

    @NonNull
    public final XWebView webView;

    private ActivityXwebBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout nonVideoLayout, @NonNull Toolbar topbar,
            @NonNull RelativeLayout videoLayout, @NonNull WebProgress webProgress,
            @NonNull XWebView webView) {
        this.rootView = rootView;
        this.nonVideoLayout = nonVideoLayout;
        this.topbar = topbar;
        this.videoLayout = videoLayout;
        this.webProgress = webProgress;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root that bind was given.
        return rootView;
    }

    @NonNull
    public static ActivityXwebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityXwebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; attaching happens on the next lines only when asked, and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_xweb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityXwebBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block and is reported by its id.
        int id;
        missingId: {
            // The ids nonVideoLayout and videoLayout are camel case, while the others are snake
            // case; the lookups must use them exactly as declared in R.id.
            id = R.id.nonVideoLayout;
            ConstraintLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (nonVideoLayout == null) {
                break missingId;
            }

            id = R.id.topbar;
            Toolbar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.videoLayout;
            RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            id = R.id.web_progress;
            WebProgress webProgress = ViewBindings.findChildViewById(rootView, id);
            if (webProgress == null) {
                break missingId;
            }

            id = R.id.web_view;
            XWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast only after all five children are found, so a wrong root type shows
            // up as a ClassCastException, not a missing-view message.
            return new ActivityXwebBinding((ConstraintLayout) rootView, nonVideoLayout, topbar,
                    videoLayout, webProgress, webView);
        }
        // id keeps the id of the failed lookup, for example R.id.videoLayout, and its full
        // resource name is added to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
