/*
 * Wraps the offline_downloaded_list layout, whose root is itself a ListView with no required child
 * views, so the binding offers only getRoot.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class OfflineDownloadedListBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  private OfflineDownloadedListBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineDownloadedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineDownloadedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the ListView. It is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.offline_downloaded_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineDownloadedListBinding bind(@NonNull View rootView) {
    // With no ids to look up, the only check is for a null view, reported as a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ListView fails this cast with ClassCastException.
    return new OfflineDownloadedListBinding((ListView) rootView);
  }
}
