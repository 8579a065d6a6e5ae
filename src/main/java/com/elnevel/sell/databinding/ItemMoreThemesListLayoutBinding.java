/*
 * Binds the item_more_themes_list_layout layout, a FrameLayout root with seven required children:
 * add and delete image buttons, an icon, a plain View named covering, a name label and two red-dot
 * text views. inflate inflates the resource and passes the root to bind. bind looks up the seven
 * ids one at a time, stops at the first that is absent and throws a NullPointerException with its
 * resource name. As a result, a binding exists only when every field is non-null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemMoreThemesListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addBtn;

  /**
   * Typed as plain View, so a widget of any class with the covering id satisfies the lookup.
   */
  @NonNull
  public final View covering;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView redDot;

  @NonNull
  public final TextView redDotMsg;

  @NonNull
  public final TextView tvName;

  /**
   * Parameter order matches the lookup order in bind; the constructor only assigns and makes no
   * checks of its own.
   */
  private ItemMoreThemesListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addBtn, @NonNull View covering, @NonNull ImageView deleteBtn,
      @NonNull ImageView icon, @NonNull TextView redDot, @NonNull TextView redDotMsg,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.covering = covering;
    this.deleteBtn = deleteBtn;
    this.icon = icon;
    this.redDot = redDot;
    this.redDotMsg = redDotMsg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreThemesListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent without attaching lets the root take its layout params from that parent;
   * the flag then decides whether addView runs.
   */
  @NonNull
  public static ItemMoreThemesListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_more_themes_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreThemesListLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run in the order add_btn, covering, delete_btn, icon, red_dot, red_dot_msg,
      // tv_name; if icon and tv_name are both absent, id still holds icon when the block is left.
      id = R.id.add_btn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.covering;
      View covering = ViewBindings.findChildViewById(rootView, id);
      if (covering == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.red_dot;
      TextView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.red_dot_msg;
      TextView redDotMsg = ViewBindings.findChildViewById(rootView, id);
      if (redDotMsg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemMoreThemesListLayoutBinding((FrameLayout) rootView, addBtn, covering, deleteBtn,
          icon, redDot, redDotMsg, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
