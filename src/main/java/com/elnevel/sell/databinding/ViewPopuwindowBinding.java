/*
 * Binds view_popuwindow, a LinearLayout root holding one ListView, lv_basic_search; bind fails
 * unless that list is present.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ViewPopuwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvBasicSearch;

  private ViewPopuwindowBinding(@NonNull LinearLayout rootView, @NonNull ListView lvBasicSearch) {
    this.rootView = rootView;
    this.lvBasicSearch = lvBasicSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopuwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopuwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params to the inflater, which never attaches; the addView below
    // attaches when requested.
    View root = inflater.inflate(R.layout.view_popuwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopuwindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before the lookup so that, on a break, the exception can name
      // lv_basic_search.
      id = R.id.lv_basic_search;
      // Because the lookup result is generic, a view with this id that is not a ListView throws
      // ClassCastException here, before the null check.
      ListView lvBasicSearch = ViewBindings.findChildViewById(rootView, id);
      if (lvBasicSearch == null) {
        break missingId;
      }

      return new ViewPopuwindowBinding((LinearLayout) rootView, lvBasicSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
