/*
 * Binds the item_sales layout: a root LinearLayout holding a RecyclerView gv_goods and two text
 * views, a category title and show-all. inflate creates the views and calls bind, which resolves
 * the three children or throws. The RecyclerView is only exposed; nothing here sets an adapter or
 * layout manager on it.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemSalesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gvGoods;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvShowAll;

  private ItemSalesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView gvGoods,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvShowAll) {
    this.rootView = rootView;
    this.gvGoods = gvGoods;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvShowAll = tvShowAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView below does so only on request, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.item_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Whichever of gv_goods, tv_category_title or tv_show_all is missing first ends the block with
    // id set to it; later ids are not searched.
    missingId: {
      id = R.id.gv_goods;
      RecyclerView gvGoods = ViewBindings.findChildViewById(rootView, id);
      if (gvGoods == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_show_all;
      TextView tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      // The root cast assumes the layout root is a LinearLayout.
      return new ItemSalesBinding((LinearLayout) rootView, gvGoods, tvCategoryTitle, tvShowAll);
    }
    // The numeric id is turned into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
