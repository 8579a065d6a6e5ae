/*
 * Binds user_search_guide_layout, a ConstraintLayout root with one required TextView,
 * search_location. inflate creates the tree and hands it to bind; bind also accepts an existing
 * root.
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

public final class UserSearchGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchLocation;

  private UserSearchGuideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchLocation) {
    this.rootView = rootView;
    this.searchLocation = searchLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSearchGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSearchGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params here; the new root joins it only
    // through the addView that follows, when attachToParent is true.
    View root = inflater.inflate(R.layout.user_search_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSearchGuideLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With one child the block has a single exit test: if search_location is absent, id still
    // holds it and the exception below reports its resource name.
    missingId: {
      id = R.id.search_location;
      TextView searchLocation = ViewBindings.findChildViewById(rootView, id);
      if (searchLocation == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once search_location was found.
      return new UserSearchGuideLayoutBinding((ConstraintLayout) rootView, searchLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
