/*
 * Inflates the item_classs layout, whose LinearLayout root contains a TextView found by id as
 * class_name. bind needs only that one lookup. The root itself is also exposed as itemClasssId, so
 * getRoot and that field return the same object.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class ItemClasssBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView className;

  /**
   * Holds the root view itself, not a separate child; bind casts rootView once more for it.
   */
  @NonNull
  public final LinearLayout itemClasssId;

  private ItemClasssBinding(@NonNull LinearLayout rootView, @NonNull TextView className,
      @NonNull LinearLayout itemClasssId) {
    this.rootView = rootView;
    this.className = className;
    this.itemClasssId = itemClasssId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClasssBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClasssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards on request; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.item_classs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClasssBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With a single lookup, the only id the error can report is class_name.
    missingId: {
      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, not the missing-view
      // NullPointerException.
      LinearLayout itemClasssId = (LinearLayout) rootView;

      return new ItemClasssBinding((LinearLayout) rootView, className, itemClasssId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
