/*
 * Holds typed references to the nine views of the activity_update layout under a ConstraintLayout
 * root. Both inflate overloads inflate that layout and return bind's result for its root; bind may
 * also be called on a root inflated elsewhere. bind checks each id in a fixed order. It constructs
 * the holder only when all nine are found, and otherwise throws with the name of the first id not
 * found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.obmemex.shared.ui.view.TopBar;

/**
 * Views of R.layout.activity_update. Its toolbar is com.obmemex.shared.ui.view.TopBar, a different
 * class from com.lorritia.core.ui.widget.TopBar, so the two are not interchangeable.
 */
public final class ActivityUpdateBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view passed to bind after casting it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout here; bind rejects a view of an unrelated class under action_view with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final ScrollView logView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  /**
   * Because the field has this TopBar type, a layout that puts the other TopBar class under
   * toolbar fails in bind with ClassCastException, not the missing-view error.
   */
  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final AppCompatButton updateBtn;

  @NonNull
  public final ImageView updateImg;

  @NonNull
  public final TextView versionLog;

  @NonNull
  public final TextView versionName;

  private ActivityUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionView, @NonNull ScrollView logView,
      @NonNull ProgressBar progressBar, @NonNull TextView title, @NonNull TopBar toolbar,
      @NonNull AppCompatButton updateBtn, @NonNull ImageView updateImg,
      @NonNull TextView versionLog, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.logView = logView;
    this.progressBar = progressBar;
    this.title = title;
    this.toolbar = toolbar;
    this.updateBtn = updateBtn;
    this.updateImg = updateImg;
    this.versionLog = versionLog;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root stays detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the layout root. Any attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if progress_bar and version_name are both absent, the block exits at the third
      // check and the message names progress_bar.
      id = R.id.action_view;
      LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.log_view;
      ScrollView logView = ViewBindings.findChildViewById(rootView, id);
      if (logView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.update_btn;
      AppCompatButton updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.update_img;
      ImageView updateImg = ViewBindings.findChildViewById(rootView, id);
      if (updateImg == null) {
        break missingId;
      }

      id = R.id.version_log;
      TextView versionLog = ViewBindings.findChildViewById(rootView, id);
      if (versionLog == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // All nine views were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ActivityUpdateBinding((ConstraintLayout) rootView, actionView, logView,
          progressBar, title, toolbar, updateBtn, updateImg, versionLog, versionName);
    }
    // id still holds the failed lookup, and getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
