/*
 * Binds the item_all_data layout, a LinearLayout root holding four text views. The one-argument
 * inflate makes an unattached copy; the three-argument form inflates against an optional parent,
 * attaches the root only when asked, and passes it to bind. bind finds the four text views by ID,
 * casts the root to LinearLayout, and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemAllDataBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView businessName;

  @NonNull
  public final AppCompatTextView dataJifen;

  @NonNull
  public final AppCompatTextView monthTraffic;

  @NonNull
  public final AppCompatTextView todayTraffic;

  private ItemAllDataBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView businessName, @NonNull AppCompatTextView dataJifen,
      @NonNull AppCompatTextView monthTraffic, @NonNull AppCompatTextView todayTraffic) {
    this.rootView = rootView;
    this.businessName = businessName;
    this.dataJifen = dataJifen;
    this.monthTraffic = monthTraffic;
    this.todayTraffic = todayTraffic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false yields a view with no parent-derived layout parameters,
    // which the caller must attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so a parent only supplies layout parameters. The optional addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_all_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllDataBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. If month_traffic is absent,
    // today_traffic is skipped and the message names month_traffic.
    missingId: {
      id = R.id.business_name;
      AppCompatTextView businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.data_jifen;
      AppCompatTextView dataJifen = ViewBindings.findChildViewById(rootView, id);
      if (dataJifen == null) {
        break missingId;
      }

      id = R.id.month_traffic;
      AppCompatTextView monthTraffic = ViewBindings.findChildViewById(rootView, id);
      if (monthTraffic == null) {
        break missingId;
      }

      id = R.id.today_traffic;
      AppCompatTextView todayTraffic = ViewBindings.findChildViewById(rootView, id);
      if (todayTraffic == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new ItemAllDataBinding((LinearLayout) rootView, businessName, dataJifen, monthTraffic,
          todayTraffic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
