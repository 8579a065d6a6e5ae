/*
 * Binds the sim_view layout, a ConstraintLayout root with two TextViews and a plain View. Every
 * construction path ends in bind. bind finds go_btn, go_line and title_txt in that order and
 * builds the binding only when all three exist.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class SimViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goBtn;

  @NonNull
  public final View goLine;

  @NonNull
  public final TextView titleTxt;

  private SimViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView goBtn,
      @NonNull View goLine, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.goBtn = goBtn;
    this.goLine = goLine;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes produce no layout params from a container. The
    // root stays detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sim_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.go_btn;
      TextView goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      // goLine is typed as View, so its check tests only presence, not widget type.
      id = R.id.go_line;
      View goLine = ViewBindings.findChildViewById(rootView, id);
      if (goLine == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new SimViewBinding((ConstraintLayout) rootView, goBtn, goLine, titleTxt);
    }
    // Only breaks reach here, leaving id as the first missing child. If go_line is missing,
    // title_txt is never checked and only go_line is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
