/*
 * Holds the check image and text view of the item_question layout under a ConstraintLayout root.
 * inflate creates the tree and sends its root to bind. bind resolves the two children by id and
 * throws, naming the missing id, if either is absent. The holder can also be built by calling bind
 * alone on an existing view of this layout.
 */
package com.elnevel.sell.databinding;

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

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ImageView, so no CheckBox behavior comes with this field.
   */
  @NonNull
  public final ImageView itemCheck;

  @NonNull
  public final TextView itemText;

  private ItemQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemCheck,
      @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemCheck = itemCheck;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand only when attachToParent is true, which needs a non-null
    // parent. Passing false to inflate keeps root as this layout's own top view.
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // item_check is resolved first, so it is the id reported when both children are missing.
    missingId: {
      id = R.id.item_check;
      ImageView itemCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // Both children were found. The cast still throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ItemQuestionBinding((ConstraintLayout) rootView, itemCheck, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
