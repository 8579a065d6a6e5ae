/*
 * Binds the two views of the fragment_transfer_cross_region layout, goBtn and topView, to typed
 * fields. inflate builds the layout and passes its root to bind. bind checks go_btn and then
 * top_view, and throws naming the first one it cannot find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentTransferCrossRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton goBtn;

  @NonNull
  public final TextView topView;

  /**
   * Private; instances come only from bind, after both views have been found.
   */
  private FragmentTransferCrossRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton goBtn, @NonNull TextView topView) {
    this.rootView = rootView;
    this.goBtn = goBtn;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferCrossRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferCrossRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and any attach is done by addView. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transfer_cross_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferCrossRegionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // With both views missing, the message names go_btn, since it is checked first and the
      // search stops there.
      id = R.id.go_btn;
      AppCompatButton goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.top_view;
      TextView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new FragmentTransferCrossRegionBinding((ConstraintLayout) rootView, goBtn, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
