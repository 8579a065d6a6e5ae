/*
 * Binds the activity_nfc layout, whose LinearLayout root holds a message text, a linear progress
 * indicator, a shimmer frame and a top bar. inflate creates the tree from the layout resource and
 * hands its root to bind. bind resolves these four views by id and throws naming the first one
 * absent. The container field is not looked up at all; it is the root itself.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obmemex.shared.ui.view.TopBar;

public final class ActivityNfcBinding implements ViewBinding {
  /**
   * Holds the same object as container, so getRoot and container return one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final TopBar topBar;

  private ActivityNfcBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView messageText, @NonNull LinearProgressIndicator progressBar,
      @NonNull ShimmerFrameLayout shimmerView, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.container = container;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.shimmerView = shimmerView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; addView below attaches when requested, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcBinding bind(@NonNull View rootView) {
    int id;
    // container is taken by casting, not by lookup, and never assigns id, so it can never be
    // reported missing. If the root is not a LinearLayout, the cast throws ClassCastException
    // before any lookup runs. The first id that can be reported is message_text.
    missingId: {
      // The root view itself is the container
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmer_view;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Passes the root in both the rootView and container positions, which is why the two fields
      // refer to the same view.
      return new ActivityNfcBinding((LinearLayout) rootView, container, messageText, progressBar,
          shimmerView, topBar);
    }
    // id holds the failing lookup's id here. For example, if message_text and progress_bar exist
    // but shimmer_view does not, the message names shimmer_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
