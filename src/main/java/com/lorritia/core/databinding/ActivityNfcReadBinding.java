/*
 * Wraps the inflated activity_nfc_read layout, holding typed references to its root
 * ConstraintLayout and four child views so callers avoid repeated lookups. Callers either call
 * inflate, which inflates the layout and hands the new view to bind, or call bind directly on a
 * view that is already inflated. bind resolves every required child and throws a
 * NullPointerException naming the first id it cannot find. All fields are final and set once by
 * the private constructor, so a returned instance never holds a null view.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obmemex.shared.ui.view.TopBar;

@SuppressWarnings("all")
public final class ActivityNfcReadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field rather than looking it up
   * by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final TopBar topBar;

  private ActivityNfcReadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView messageText,
      @NonNull LinearProgressIndicator progressBar, @NonNull ShimmerFrameLayout shimmerView,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.container = container;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.shimmerView = shimmerView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while attachToRoot is false lets it build layout params from
    // the parent without adding the view, and makes it return the layout's own root for bind.
    // Attaching is done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_nfc_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcReadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; no id
      // is checked for it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Each lookup sets id before searching. If message_text is found but progress_bar is not, id
      // still holds R.id.progress_bar at the break, so the exception names that view and the later
      // ids are never searched.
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

      return new ActivityNfcReadBinding((ConstraintLayout) rootView, container, messageText,
          progressBar, shimmerView, topBar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
