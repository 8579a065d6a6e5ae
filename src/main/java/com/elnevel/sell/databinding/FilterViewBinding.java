/*
 * Binds a layout with a single text view. inflate builds the tree and bind looks up find_factor
 * under the root, returning the binding or throwing with the id's name when it is absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FilterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView findFactor;

  private FilterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView findFactor) {
    this.rootView = rootView;
    this.findFactor = findFactor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; a true attachToParent needs a non-null
    // parent for the addView call.
    View root = inflater.inflate(R.layout.filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With one lookup, a break can only mean find_factor is missing, so the message always names
    // it.
    missingId: {
      id = R.id.find_factor;
      AppCompatTextView findFactor = ViewBindings.findChildViewById(rootView, id);
      if (findFactor == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it must itself be a ConstraintLayout.
      return new FilterViewBinding((ConstraintLayout) rootView, findFactor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
