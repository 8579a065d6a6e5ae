/*
 * Inflates the item_select_country layout, a ConstraintLayout root containing an ImageView and a
 * TextView found by id. bind resolves the two children in order and throws a NullPointerException
 * naming the first missing one. The root needs no lookup and is stored both as the private root
 * and as the public itemRoot.
 */
package com.lorritia.core.databinding;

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

import com.lorritia.core.R;

public final class ItemSelectCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemCheck;

  @NonNull
  public final TextView itemName;

  /**
   * Same object as the one getRoot returns, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  private ItemSelectCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemCheck, @NonNull TextView itemName,
      @NonNull ConstraintLayout itemRoot) {
    this.rootView = rootView;
    this.itemCheck = itemCheck;
    this.itemName = itemName;
    this.itemRoot = itemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the inflated root is what bind receives; attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectCountryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // If item_check is missing, the break happens before item_name is looked up, so the message
      // names item_check even when both are absent.
      id = R.id.item_check;
      ImageView itemCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Cast, not looked up: a root of another class throws ClassCastException here.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      return new ItemSelectCountryBinding((ConstraintLayout) rootView, itemCheck, itemName,
          itemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
