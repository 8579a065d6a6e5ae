/*
 * Binds the header_opencard_select_pkg layout, exposing its title text and its root
 * ConstraintLayout. inflate creates the tree and passes it to bind. bind requires the header_title
 * child and throws a NullPointerException naming that id if it is absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class HeaderOpencardSelectPkgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ConstraintLayout headerView;

  private HeaderOpencardSelectPkgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTitle, @NonNull ConstraintLayout headerView) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderOpencardSelectPkgBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attach, so the caller must place getRoot
    // in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderOpencardSelectPkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_opencard_select_pkg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderOpencardSelectPkgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // headerView is the root rather than a child found by id, so it and getRoot refer to the
      // same ConstraintLayout; only header_title can fail the lookup.
      ConstraintLayout headerView = (ConstraintLayout) rootView;

      return new HeaderOpencardSelectPkgBinding((ConstraintLayout) rootView, headerTitle,
          headerView);
    }
    // Reached only when header_title was not found; id still holds that id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
