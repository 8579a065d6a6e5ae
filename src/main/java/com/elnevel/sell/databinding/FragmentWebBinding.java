/*
 * Binds the fragment_web layout: a ConstraintLayout root with a TopBar, a FrameLayout video
 * container, an inner ConstraintLayout and a WebView2 below it, all required. inflate creates the
 * tree unattached and optionally adds it to parent, then calls bind. bind casts the root and looks
 * up the four children in order, throwing a NullPointerException that names the first id it cannot
 * find.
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

public final class FragmentWebBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind passes the same cast object for this field and for the public
   * root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  private FragmentWebBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull TopBar topBar, @NonNull FrameLayout videoContainer,
      @NonNull ConstraintLayout webRoot, @NonNull WebView2 webView) {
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
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind gets the layout root itself; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when children are also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Lookups run top_bar, video_container, web_root, then web_view. For example, without
      // web_root the first two succeed, the message names web_root, and web_view is never checked.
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

      // Reached only after all four lookups succeed, so every field is non-null.
      return new FragmentWebBinding((ConstraintLayout) rootView, root, topBar, videoContainer,
          webRoot, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
