/*
 * Binds the activity_web_view layout: its ConstraintLayout root plus a TopBar, a FrameLayout, a
 * nested ConstraintLayout and a WebView2. inflate inflates the layout and passes the new root to
 * bind. bind resolves the four children by id in order and throws on the first one missing. The
 * public root field is the same object as the private rootView, while webRoot is a separate
 * ConstraintLayout found inside it.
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
import com.obmemex.shared.ui.view.TopBar;
import com.obmemex.shared.ui.webview.WebView2;

@SuppressWarnings("all")
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast in bind. It is not the same view as webRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ConstraintLayout webRoot;

  @NonNull
  public final WebView2 webView;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TopBar topBar,
      @NonNull FrameLayout videoContainer, @NonNull ConstraintLayout webRoot,
      @NonNull WebView2 webView) {
    this.rootView = rootView;
    this.root = root;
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
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent only for layout params. The view is attached below, and only on
    // request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type fails with ClassCastException ahead of
      // any missing-id check.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Order matters for the report. If top_bar is found but video_container is not, id holds
      // R.id.video_container at the break, and web_root and web_view are never searched.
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
      // The declared type drives the cast. A view with id web_root that is not a ConstraintLayout
      // fails here.
      ConstraintLayout webRoot = ViewBindings.findChildViewById(rootView, id);
      if (webRoot == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView2 webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((ConstraintLayout) rootView, root, topBar, videoContainer,
          webRoot, webView);
    }
    // Reached only after a break, with id naming the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
