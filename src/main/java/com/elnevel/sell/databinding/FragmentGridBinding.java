/*
 * Binds the fragment_grid layout, which has a RelativeLayout root, to a single ProgressBar found
 * under R.id.web_progress. Inflating and binding follow the same steps as the other bindings, and
 * a missing web_progress makes bind throw.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentGridBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so a layout with another root type throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar webProgress;

  private FragmentGridBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar webProgress) {
    this.rootView = rootView;
    this.webProgress = webProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root comes back, then adds it to parent only when
    // attachToParent is true. A null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_progress;
      ProgressBar webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      return new FragmentGridBinding((RelativeLayout) rootView, webProgress);
    }
    // Reached only when web_progress was not found. The exception message carries that ID's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
