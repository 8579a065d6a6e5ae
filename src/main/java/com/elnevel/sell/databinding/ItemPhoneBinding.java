/*
 * Binds the item_phone layout: a RelativeLayout root with a LinearLayout container, a selection
 * image and two text views. inflate builds the tree from the resource and delegates to bind. bind
 * resolves id_container, iv_select, tv_hlr and tv_phone in that order and builds the binding only
 * when all four are present. Otherwise it throws with the resource name of the first one not
 * found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested layout found by id, unlike getRoot, which returns the outer RelativeLayout.
   */
  @NonNull
  public final LinearLayout idContainer;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvHlr;

  @NonNull
  public final TextView tvPhone;

  private ItemPhoneBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout idContainer,
      @NonNull ImageView ivSelect, @NonNull TextView tvHlr, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.idContainer = idContainer;
    this.ivSelect = ivSelect;
    this.tvHlr = tvHlr;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached tree; the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // If the container is absent, bind exits at once with id_container in the message, even when
      // later ids are absent too.
      id = R.id.id_container;
      LinearLayout idContainer = ViewBindings.findChildViewById(rootView, id);
      if (idContainer == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_hlr;
      TextView tvHlr = ViewBindings.findChildViewById(rootView, id);
      if (tvHlr == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      return new ItemPhoneBinding((RelativeLayout) rootView, idContainer, ivSelect, tvHlr,
          tvPhone);
    }
    // Reached only through a break, with id holding the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
