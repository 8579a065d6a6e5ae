/*
 * Binds the homev3_marketing layout by inflating its views straight into a required parent and
 * then binding that parent as the root. bind looks up a ConstraintLayout, a RecyclerView and a
 * TextView in that order and returns an instance only when all three are present. Otherwise it
 * throws a NullPointerException naming the first missing resource.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class Homev3MarketingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout marketingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTxt;

  private Homev3MarketingBinding(@NonNull View rootView,
      @NonNull ConstraintLayout marketingView, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.marketingView = marketingView;
    this.recyclerView = recyclerView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Homev3MarketingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching happens inside inflate, so this binding's root is the caller's parent and the
    // layout's views become its children.
    inflater.inflate(R.layout.homev3_marketing, parent);
    return bind(parent);
  }

  @NonNull
  public static Homev3MarketingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.marketing_view;
      ConstraintLayout marketingView = ViewBindings.findChildViewById(rootView, id);
      if (marketingView == null) {
        break missingId;
      }

      // If marketing_view is present but recycler_view is missing, id now holds R.id.recycler_view
      // and the break below reports that name.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, because it is whatever parent was passed
      // in.
      return new Homev3MarketingBinding(rootView, marketingView, recyclerView, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
