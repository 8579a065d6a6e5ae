/*
 * Binds the plain web screen layout, whose ConstraintLayout root holds a toolbar, a progress view
 * and a web view. inflate and bind work as in the other bindings here: inflate the layout,
 * optionally attach it, then resolve each required child by id. A missing child makes bind throw
 * with that child's resource name. The root is exposed twice, through getRoot and through the
 * public rootView field, and both refer to the same object.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.Toolbar;
import com.lorritia.core.provider.webview.WebProgress;
import com.lorritia.core.provider.webview.core.XWebView;

public final class ActivityWebBinding implements ViewBinding {
    /**
     * Backs getRoot. The trailing underscore keeps it apart from the public rootView field, which
     * bind fills with the same reference.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    /**
     * Receives rootLayout from bind, which is the same ConstraintLayout as rootView_.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Toolbar topbar;

    @NonNull
    public final WebProgress webProgress;

    @NonNull
    public final XWebView webView;

    private ActivityWebBinding(@NonNull ConstraintLayout rootView_,
            @NonNull ConstraintLayout rootView, @NonNull Toolbar topbar,
            @NonNull WebProgress webProgress, @NonNull XWebView webView) {
        this.rootView_ = rootView_;
        this.rootView = rootView;
        this.topbar = topbar;
        this.webProgress = webProgress;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block and is reported by its id.
        int id;
        missingId: {
            // This cast runs before any child lookup, so a non-ConstraintLayout root fails with a
            // ClassCastException even when all children exist.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.topbar;
            Toolbar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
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

            // Both root arguments are the same view, once cast here and once as rootLayout above.
            return new ActivityWebBinding((ConstraintLayout) rootView, rootLayout, topbar,
                    webProgress, webView);
        }
        // id names the child whose lookup failed, for example R.id.web_view if only the web view
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
