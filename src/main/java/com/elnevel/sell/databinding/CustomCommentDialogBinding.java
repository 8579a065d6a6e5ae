/*
 * Binds custom_comment_dialog, a ConstraintLayout containing a close image, a divider, a
 * VerticalRecyclerView and two text views. inflate builds the tree and hands its root to bind,
 * which looks up the five views in order and returns a binding holding them, or throws a
 * NullPointerException naming the first missing ID.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lxj.xpopup.widget.VerticalRecyclerView;

public final class CustomCommentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final View divider;

  /**
   * Typed as VerticalRecyclerView, so the view with R.id.recyclerView must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final TextView showInput;

  @NonNull
  public final TextView titleText;

  private CustomCommentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeBtn, @NonNull View divider,
      @NonNull VerticalRecyclerView recyclerView, @NonNull TextView showInput,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.showInput = showInput;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static CustomCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attachment happens through addView only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCommentDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so any break exits with id naming the view that was not found,
    // and the return inside the block is skipped.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_input;
      TextView showInput = ViewBindings.findChildViewById(rootView, id);
      if (showInput == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; any other root type throws ClassCastException.
      return new CustomCommentDialogBinding((ConstraintLayout) rootView, closeBtn, divider,
          recyclerView, showInput, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
