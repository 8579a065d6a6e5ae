/*
 * Wraps one inflated comment-input dialog layout in an object whose final fields hold its child
 * views, so callers reach them without repeated lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind resolves every required child by id in a fixed order and
 * constructs the binding only when all are found. A missing child stops the lookups at the first
 * absent id and throws with that id's resource name. The binding holds no state beyond the
 * references fixed at construction.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class CustomCommentInputDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object here and to the public rootView field,
   * so both name one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final LinearLayout actionGroup;

  @NonNull
  public final AppCompatImageView atBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout inputGroup;

  @NonNull
  public final AppCompatEditText inputView;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final Group recyclerGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final LinearProgressIndicator submitBar;

  private CustomCommentInputDialogBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LinearLayout actionGroup, @NonNull AppCompatImageView atBtn, @NonNull View divider,
      @NonNull ConstraintLayout inputGroup, @NonNull AppCompatEditText inputView,
      @NonNull LinearProgressIndicator progressBar, @NonNull Group recyclerGroup,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootView,
      @NonNull TextView sendBtn, @NonNull LinearProgressIndicator submitBar) {
    this.rootView_ = rootView_;
    this.actionGroup = actionGroup;
    this.atBtn = atBtn;
    this.divider = divider;
    this.inputGroup = inputGroup;
    this.inputView = inputView;
    this.progressBar = progressBar;
    this.recyclerGroup = recyclerGroup;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.sendBtn = sendBtn;
    this.submitBar = submitBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CustomCommentInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCommentInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent, when given, only supplies layout
    // parameters, and the view is attached below by hand. Passing true with a null parent reaches
    // addView on null and throws a NullPointerException.
    View root = inflater.inflate(R.layout.custom_comment_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCommentInputDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so a break leaves the id of the view that was absent.
    // For example, if action_group is found but at_btn is not, the exception names at_btn and no
    // later lookups run.
    missingId: {
      id = R.id.action_group;
      LinearLayout actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.at_btn;
      AppCompatImageView atBtn = ViewBindings.findChildViewById(rootView, id);
      if (atBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input_group;
      ConstraintLayout inputGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputGroup == null) {
        break missingId;
      }

      id = R.id.input_view;
      AppCompatEditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerGroup;
      Group recyclerGroup = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast runs before send_btn and submitBar are checked, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when those two views are absent.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.submitBar;
      LinearProgressIndicator submitBar = ViewBindings.findChildViewById(rootView, id);
      if (submitBar == null) {
        break missingId;
      }

      return new CustomCommentInputDialogBinding((ConstraintLayout) rootView, actionGroup, atBtn,
          divider, inputGroup, inputView, progressBar, recyclerGroup, recyclerView, rootView_,
          sendBtn, submitBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message. This line
    // is only reached through a break, so id always holds an id that was looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
