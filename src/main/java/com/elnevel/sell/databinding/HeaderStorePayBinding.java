/*
 * Binds the header_store_pay layout, whose one required child is the handle_phone text view under
 * a ConstraintLayout root. inflate creates the tree and bind resolves that single id. bind then
 * either returns the binding or throws with the missing id's resource name.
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

public final class HeaderStorePayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView handlePhone;

  private HeaderStorePayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView handlePhone) {
    this.rootView = rootView;
    this.handlePhone = handlePhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderStorePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderStorePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root; attaching happens afterwards only
    // when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.header_store_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderStorePayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.handle_phone;
      TextView handlePhone = ViewBindings.findChildViewById(rootView, id);
      if (handlePhone == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so calling bind on a view of another type throws
      // ClassCastException even after handle_phone was found.
      return new HeaderStorePayBinding((ConstraintLayout) rootView, handlePhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
