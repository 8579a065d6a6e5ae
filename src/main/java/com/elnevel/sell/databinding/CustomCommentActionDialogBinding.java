/*
 * Binds custom_comment_action_dialog: a ConstraintLayout root with four text views and three
 * MaterialDividers. Both inflate overloads create that tree and send its root to bind, which
 * fetches the seven views by ID in declaration order and returns an instance with each as a final
 * public field. When any ID is absent bind throws a NullPointerException carrying the resource
 * name of the first one it missed, so callers get either a fully populated binding or an
 * exception, never a partial one.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.divider.MaterialDivider;

public final class CustomCommentActionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final MaterialDivider divider0;

  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final MaterialDivider divider2;

  @NonNull
  public final TextView replyBtn;

  @NonNull
  public final TextView titleText;

  private CustomCommentActionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView copyBtn, @NonNull TextView deleteBtn, @NonNull MaterialDivider divider0,
      @NonNull MaterialDivider divider1, @NonNull MaterialDivider divider2,
      @NonNull TextView replyBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.copyBtn = copyBtn;
    this.deleteBtn = deleteBtn;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.replyBtn = replyBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCommentActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller places getRoot() into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static CustomCommentActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches addView on null and throws a
    // NullPointerException, so a parent is required whenever attaching.
    View root = inflater.inflate(R.layout.custom_comment_action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCommentActionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copy_btn;
      TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      // R.id.delete_btn is also looked up in add_multiple_open_card as an image button; each
      // lookup searches only within the given rootView, so the shared ID resolves separately in
      // each layout.
      id = R.id.delete_btn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.divider0;
      MaterialDivider divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      MaterialDivider divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.reply_btn;
      TextView replyBtn = ViewBindings.findChildViewById(rootView, id);
      if (replyBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new CustomCommentActionDialogBinding((ConstraintLayout) rootView, copyBtn, deleteBtn,
          divider0, divider1, divider2, replyBtn, titleText);
    }
    // id still holds the ID whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
