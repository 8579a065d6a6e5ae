/*
 * Inflates the fragment_smallper layout and exposes its confirm TextView and VerticalRecyclerView
 * along with the LinearLayout root. bind finds the two children by id, in that order, and throws a
 * NullPointerException naming the first one missing. The root needs no lookup, so it is cast
 * directly and stored twice.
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
import com.lxj.xpopup.widget.VerticalRecyclerView;

public final class FragmentSmallperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  /**
   * Same object as rootView_, since bind passes the one cast root for both parameters.
   */
  @NonNull
  public final LinearLayout rootView;

  private FragmentSmallperBinding(@NonNull LinearLayout rootView_, @NonNull TextView confirmBtn,
      @NonNull VerticalRecyclerView recyclerView, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.confirmBtn = confirmBtn;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentSmallperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmallperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards gives bind the same root
    // either way. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_smallper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmallperBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is taken as is rather than searched for by id, so a non-LinearLayout root throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new FragmentSmallperBinding((LinearLayout) rootView, confirmBtn, recyclerView,
          rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
