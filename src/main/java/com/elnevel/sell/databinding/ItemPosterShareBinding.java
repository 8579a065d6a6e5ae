/*
 * Holds the menu icon and menu name views of the item_poster_share layout under a LinearLayout
 * root. Inflation and binding are split, so a caller can either create the tree through inflate or
 * wrap an already inflated view through bind. Both paths end in the same id lookups and the same
 * missing-view exception.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemPosterShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatTextView menuName;

  private ItemPosterShareBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView menuIcon, @NonNull AppCompatTextView menuName) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuName = menuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPosterShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPosterShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the LinearLayout root rather than the
    // parent, and the manual addView below replaces the attaching step.
    View root = inflater.inflate(R.layout.item_poster_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPosterShareBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.menu_icon;
      // findChildViewById is generic, so the cast to AppCompatImageView happens at this
      // assignment. A view of a different type with this id would throw ClassCastException here,
      // not return null.
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_name;
      AppCompatTextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      return new ItemPosterShareBinding((LinearLayout) rootView, menuIcon, menuName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without menu_name gives a message ending in its package:id/menu_name
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
