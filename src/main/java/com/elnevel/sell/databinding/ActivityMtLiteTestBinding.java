/*
 * Binds the activity_mt_lite_test layout: a progress indicator, start and stop buttons, a tips
 * text, a TopBar and an image button. All of these sit under a ConstraintLayout root. inflate
 * builds the tree and passes its root to bind. bind resolves seven children in a fixed order and
 * stops at the first one absent with a NullPointerException naming it. The actual root is kept in
 * rootLayout, because the name rootView belongs to a child LinearLayout.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivityMtLiteTestBinding implements ViewBinding {
  /**
   * The real root of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final LinearProgressIndicator progressBar;

  /**
   * Despite its name, this is a child LinearLayout found by the root_view id, not the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton startTestBtn;

  @NonNull
  public final AppCompatButton stopTestBtn;

  @NonNull
  public final TextView topTips;

  @NonNull
  public final TopBar topbar;

  /**
   * Declared last and looked up last, so it is the final check before construction.
   */
  @NonNull
  public final AppCompatImageButton goScore;

  /**
   * Arguments arrive in field order, with rootLayout as the real root and rootView as the child
   * container.
   */
  private ActivityMtLiteTestBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearProgressIndicator progressBar, @NonNull LinearLayout rootView,
      @NonNull AppCompatButton startTestBtn, @NonNull AppCompatButton stopTestBtn,
      @NonNull TextView topTips, @NonNull TopBar topbar, @NonNull AppCompatImageButton goScore) {
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.startTestBtn = startTestBtn;
    this.stopTestBtn = stopTestBtn;
    this.topTips = topTips;
    this.topbar = topbar;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns rootLayout, not the rootView field; code that needs the whole tree must use this
    // method.
    return rootLayout;
  }

  @NonNull
  public static ActivityMtLiteTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtLiteTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false; the explicit addView below handles attachToParent and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_mt_lite_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtLiteTestBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // Each lookup records its id first, so after a break id names the absent view; with both
    // progress_bar and top_tips gone, progress_bar is reported.
    missingId: {
      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.root_view;
      // The local gets a trailing underscore because the parameter already uses the name rootView
      // for the whole tree.
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.start_test_btn;
      AppCompatButton startTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTestBtn == null) {
        break missingId;
      }

      id = R.id.stop_test_btn;
      AppCompatButton stopTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopTestBtn == null) {
        break missingId;
      }

      id = R.id.top_tips;
      TextView topTips = ViewBindings.findChildViewById(rootView, id);
      if (topTips == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // The parameter rootView, cast to ConstraintLayout, becomes rootLayout, while the child
      // rootView_ becomes the rootView field; swapping them would either fail the cast or expose
      // the wrong view.
      return new ActivityMtLiteTestBinding((ConstraintLayout) rootView, progressBar, rootView_,
          startTestBtn, stopTestBtn, topTips, topbar, goScore);
    }
    // Reached only through a break; the failing id's resource name completes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
