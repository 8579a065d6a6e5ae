package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

/**
 * Binds R.layout.offline_province. The root must be a LinearLayout, and offlineList is the only
 * child that is looked up.
 */
public final class OfflineProvinceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView offlineList;

  private OfflineProvinceBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView offlineList) {
    this.rootView = rootView;
    this.offlineList = offlineList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineProvinceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineProvinceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added to it below only on request, and
    // attaching with a null parent throws on addView.
    View root = inflater.inflate(R.layout.offline_province, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineProvinceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // If this lookup fails, the block exits with the id, so the message names the view, e.g.
      // "Missing required view with ID: com.elnevel.sell:id/offline_list".
      ExpandableListView offlineList = ViewBindings.findChildViewById(rootView, R.id.offline_list);
      if (offlineList == null) {
        id = R.id.offline_list;
        break missingId;
      }
      // A root of any other type throws ClassCastException here.
      return new OfflineProvinceBinding((LinearLayout) rootView, offlineList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
