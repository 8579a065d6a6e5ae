/*
 * Typed view references for the activity_diff_webrtc layout: a FrameLayout, a TopBar, a
 * WebProgress and an XWebView under a ConstraintLayout root. Callers either use one of the inflate
 * overloads or bind a view they already have. bind resolves the four children in order and fails
 * with a NullPointerException naming the first absent id.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.provider.webview.WebProgress;
import com.lorritia.core.provider.webview.core.XWebView;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityDiffWebrtcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout customerServiceView;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final XWebView webView;

  private ActivityDiffWebrtcBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull FrameLayout customerServiceView, @NonNull TopBar topbar,
                                    @NonNull WebProgress webProgress, @NonNull XWebView webView) {
    this.rootView = rootView;
    this.customerServiceView = customerServiceView;
    this.topbar = topbar;
    this.webProgress = webProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiffWebrtcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiffWebrtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, root is the inflated layout itself and bind searches its children;
    // attaching, when asked, happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_diff_webrtc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiffWebrtcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in a fixed order; if web_progress and web_view are both absent, the
      // message names web_progress because it is checked first.
      id = R.id.customer_service_view;
      FrameLayout customerServiceView = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceView == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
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

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityDiffWebrtcBinding((ConstraintLayout) rootView, customerServiceView, topbar,
          webProgress, webView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
