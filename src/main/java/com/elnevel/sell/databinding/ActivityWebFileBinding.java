/*
 * Binds the activity_web_file layout to its top bar, video container, inner web root and WebView2.
 * Its ConstraintLayout root doubles as the container field. bind casts the root, then resolves the
 * other four by id and throws a NullPointerException naming the first one missing.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.obmemex.shared.ui.view.TopBar;
import com.obmemex.shared.ui.webview.WebView2;

public final class ActivityWebFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * This TopBar is imported from a different package than the TopBar in ActivityUserRealBinding
   * and the bindings beside it, so their APIs cannot be assumed to match.
   */
  @NonNull
  public final TopBar topBar;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ConstraintLayout webRoot;

  @NonNull
  public final WebView2 webView;

  private ActivityWebFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TopBar topBar,
      @NonNull FrameLayout videoContainer, @NonNull ConstraintLayout webRoot,
      @NonNull WebView2 webView) {
    this.rootView = rootView;
    this.container = container;
    this.topBar = topBar;
    this.videoContainer = videoContainer;
    this.webRoot = webRoot;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_web_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-id error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.top_bar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.web_root;
      ConstraintLayout webRoot = ViewBindings.findChildViewById(rootView, id);
      if (webRoot == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView2 webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView goes in twice, once as the root and once as container.
      return new ActivityWebFileBinding((ConstraintLayout) rootView, container, topBar,
          videoContainer, webRoot, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
