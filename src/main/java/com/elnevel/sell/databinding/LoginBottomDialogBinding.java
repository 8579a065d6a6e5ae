/*
 * Binds a bottom-dialog layout rooted at a LinearLayout. Eleven required child views (TextViews, a
 * RelativeLayout and plain Views) are found by ID and held in public final fields, next to the
 * root. The inflate overloads build the tree from the layout resource and pass it to bind. bind
 * either returns a fully populated binding or throws, naming the first ID it could not find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class LoginBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView empcodeBtn;

  @NonNull
  public final TextView faceBtn;

  @NonNull
  public final TextView forgetPasswordBtn;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final RelativeLayout padBtn;

  @NonNull
  public final View padRed;

  @NonNull
  public final TextView padView;

  /**
   * This is not found by ID: bind fills it with a cast of the root itself, so it is the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final TextView updateBtn;

  private LoginBottomDialogBinding(@NonNull LinearLayout rootView_,
      @NonNull View divider, @NonNull TextView empcodeBtn, @NonNull TextView faceBtn,
      @NonNull TextView forgetPasswordBtn, @NonNull TextView logoutBtn,
      @NonNull RelativeLayout padBtn, @NonNull View padRed, @NonNull TextView padView,
      @NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView unbindBtn,
      @NonNull TextView updateBtn) {
    this.rootView_ = rootView_;
    this.divider = divider;
    this.empcodeBtn = empcodeBtn;
    this.faceBtn = faceBtn;
    this.forgetPasswordBtn = forgetPasswordBtn;
    this.logoutBtn = logoutBtn;
    this.padBtn = padBtn;
    this.padRed = padRed;
    this.padView = padView;
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.unbindBtn = unbindBtn;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LoginBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes resolve against it. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.login_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBottomDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // holds the ID for the error message.
    int id;
    // Lookups run in the order listed and stop at the first miss. For example, if divider and
    // empcode_btn are found but face_btn is not, the block exits there and later IDs are never
    // checked.
    missingId: {
      id = R.id.divider;
      // findChildViewById searches only the descendants of rootView and returns null when none
      // matches. A found view of a different class fails with ClassCastException at the
      // assignment.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empcode_btn;
      TextView empcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (empcodeBtn == null) {
        break missingId;
      }

      id = R.id.face_btn;
      TextView faceBtn = ViewBindings.findChildViewById(rootView, id);
      if (faceBtn == null) {
        break missingId;
      }

      id = R.id.forget_password_btn;
      TextView forgetPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordBtn == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.pad_btn;
      RelativeLayout padBtn = ViewBindings.findChildViewById(rootView, id);
      if (padBtn == null) {
        break missingId;
      }

      id = R.id.pad_red;
      View padRed = ViewBindings.findChildViewById(rootView, id);
      if (padRed == null) {
        break missingId;
      }

      id = R.id.pad_view;
      TextView padView = ViewBindings.findChildViewById(rootView, id);
      if (padView == null) {
        break missingId;
      }

      // The root's own ID cannot match a child lookup, so the root is cast directly. A
      // non-LinearLayout root throws ClassCastException here, after the first eight lookups have
      // passed.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.unbind_btn;
      TextView unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      id = R.id.update_btn;
      TextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // The same LinearLayout is passed twice: once as the private root and once as the public
      // rootView field.
      return new LoginBottomDialogBinding((LinearLayout) rootView, divider, empcodeBtn, faceBtn,
          forgetPasswordBtn, logoutBtn, padBtn, padRed, padView, rootView_, tvCancel, unbindBtn,
          updateBtn);
    }
    // Reached only through a break. getResourceName gives the missing ID in package:type/entry
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
