/*
 * Binds the view_topbar layout, a ConstraintLayout root with seven required children: image
 * buttons, a FrameLayout, a progress indicator and a title text. Both inflate overloads build the
 * tree and delegate to bind. bind resolves every child by id in a fixed order and builds the
 * binding only when each one exists; otherwise it throws with the resource name of the first
 * absent id. The fields are final and set once in the private constructor, so a binding always
 * refers to one fixed view tree.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ViewTopbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final AppCompatImageView moreBtn;

  @NonNull
  public final AppCompatImageView refreshBtn;

  @NonNull
  public final FrameLayout refreshGroup;

  @NonNull
  public final CircularProgressIndicator refreshView;

  @NonNull
  public final TextView titleTxt;

  private ViewTopbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull AppCompatImageView closeBtn,
      @NonNull AppCompatImageView moreBtn, @NonNull AppCompatImageView refreshBtn,
      @NonNull FrameLayout refreshGroup, @NonNull CircularProgressIndicator refreshView,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closeBtn = closeBtn;
    this.moreBtn = moreBtn;
    this.refreshBtn = refreshBtn;
    this.refreshGroup = refreshGroup;
    this.refreshView = refreshView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created without layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent would fail at addView, so callers asking to attach
    // must pass the container.
    View root = inflater.inflate(R.layout.view_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters for reporting: the first missing id in this sequence, from back_btn through
      // title_txt, is the one named in the exception.
      id = R.id.back_btn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.more_btn;
      AppCompatImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      AppCompatImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      FrameLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      // If refresh_group was found but this lookup fails, id already holds R.id.refresh_view at
      // the break, so the message names refresh_view rather than the group.
      id = R.id.refresh_view;
      CircularProgressIndicator refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException, even after all
      // seven children were found.
      return new ViewTopbarBinding((ConstraintLayout) rootView, backBtn, closeBtn, moreBtn,
          refreshBtn, refreshGroup, refreshView, titleTxt);
    }
    // getResourceName turns the numeric id into its package:type/entry form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
