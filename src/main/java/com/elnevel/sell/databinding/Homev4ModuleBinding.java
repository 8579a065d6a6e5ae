/*
 * Binds the two views of the homev4_module layout, which is inflated directly into a
 * caller-supplied parent that then serves as the root. inflate fills the parent and calls bind.
 * bind finds the scroll view and the sub_module container by ID, throwing a NullPointerException
 * that names the first one it cannot find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.ObservableHorizontalScrollView;

public final class Homev4ModuleBinding implements ViewBinding {
  /**
   * Is the parent given to inflate or bind, so getRoot returns that container with the layout's
   * views already inside it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ObservableHorizontalScrollView horizontalScroll;

  @NonNull
  public final LinearLayout subModule;

  private Homev4ModuleBinding(@NonNull View rootView,
      @NonNull ObservableHorizontalScrollView horizontalScroll,
      @NonNull LinearLayout subModule) {
    this.rootView = rootView;
    this.horizontalScroll = horizontalScroll;
    this.subModule = subModule;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Homev4ModuleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added to it and then read back from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.homev4_module, parent);
    return bind(parent);
  }

  @NonNull
  public static Homev4ModuleBinding bind(@NonNull View rootView) {
    int id;
    // The order matters only for the error. If horizontal_scroll is missing, sub_module is never
    // looked up and id still holds horizontal_scroll when the message is built.
    missingId: {
      id = R.id.horizontal_scroll;
      ObservableHorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.sub_module;
      LinearLayout subModule = ViewBindings.findChildViewById(rootView, id);
      if (subModule == null) {
        break missingId;
      }

      return new Homev4ModuleBinding(rootView, horizontalScroll, subModule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
