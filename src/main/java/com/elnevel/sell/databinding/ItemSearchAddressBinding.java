/*
 * Binds item_search_address, a layout whose root is itself an AppCompatTextView with no children
 * to look up. bind casts the given view and stores it twice, as rootView and as titleTxt.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ItemSearchAddressBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView titleTxt;

  private ItemSearchAddressBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView titleTxt) {
    this.rootView = rootView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAddressBinding bind(@NonNull View rootView) {
    // The explicit null check fails fast with a named message; the cast below would pass null
    // through without complaint.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // titleTxt and rootView are the same object. The cast throws ClassCastException if the root is
    // not an AppCompatTextView.
    AppCompatTextView titleTxt = (AppCompatTextView) rootView;

    return new ItemSearchAddressBinding((AppCompatTextView) rootView, titleTxt);
  }
}
