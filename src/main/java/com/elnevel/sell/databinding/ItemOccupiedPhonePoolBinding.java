/*
 * Holds the single phone text view of the occupied phone pool row. inflate builds
 * R.layout.item_occupied_phone_pool, attaches it only when told to, and calls bind. bind finds the
 * phone view or throws a NullPointerException naming it.
 */
package com.elnevel.sell.databinding;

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

public final class ItemOccupiedPhonePoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemPhone;

  private ItemOccupiedPhonePoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemPhone) {
    this.rootView = rootView;
    this.itemPhone = itemPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOccupiedPhonePoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOccupiedPhonePoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only with attachToParent false; the attach step below calls addView on it
    // directly.
    View root = inflater.inflate(R.layout.item_occupied_phone_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOccupiedPhonePoolBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // With one lookup, a break here always leaves id at R.id.item_phone, so the error message can
    // only name that view.
    missingId: {
      id = R.id.item_phone;
      TextView itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout top element, otherwise ClassCastException.
      return new ItemOccupiedPhonePoolBinding((ConstraintLayout) rootView, itemPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
