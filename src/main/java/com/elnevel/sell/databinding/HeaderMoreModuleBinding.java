/*
 * Binds the header_more_module layout, whose root is a ConstraintLayout, exposing its tag view and
 * title text along with the root. inflate builds the tree and passes it to bind. bind looks up
 * header_tag, then header_title, and throws naming the first one that is absent.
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

public final class HeaderMoreModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View headerTag;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ConstraintLayout headerView;

  private HeaderMoreModuleBinding(@NonNull ConstraintLayout rootView, @NonNull View headerTag,
      @NonNull TextView headerTitle, @NonNull ConstraintLayout headerView) {
    this.rootView = rootView;
    this.headerTag = headerTag;
    this.headerTitle = headerTitle;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderMoreModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderMoreModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the returned view is the layout root; it is added to parent
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.header_more_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderMoreModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_tag;
      View headerTag = ViewBindings.findChildViewById(rootView, id);
      if (headerTag == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // headerView is not looked up by id but taken from the root itself, so headerView and
      // getRoot return the same object; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout headerView = (ConstraintLayout) rootView;

      return new HeaderMoreModuleBinding((ConstraintLayout) rootView, headerTag, headerTitle,
          headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
