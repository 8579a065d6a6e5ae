/*
 * Wraps the login_bottom_dialog layout in typed references to its views. inflate builds the layout
 * and hands it to bind, which looks up each required child by ID and passes them all to the
 * private constructor. Both root and rootView hold the same LinearLayout, the top of the inflated
 * tree. If the layout lacks any of the IDs looked up, bind throws rather than returning a partial
 * binding.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class LoginBottomDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills this field and the public rootView with the same object.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView empcodeBtn;

  @NonNull
  public final TextView moreFaceBtn;

  @NonNull
  public final TextView moreForgetPasswordBtn;

  @NonNull
  public final TextView moreLogoutBtn;

  @NonNull
  public final TextView moreUnbindBtn;

  @NonNull
  public final TextView moreUpdateBtn;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private LoginBottomDialogBinding(@NonNull LinearLayout root, @NonNull View divider,
      @NonNull TextView empcodeBtn, @NonNull TextView moreFaceBtn,
      @NonNull TextView moreForgetPasswordBtn, @NonNull TextView moreLogoutBtn,
      @NonNull TextView moreUnbindBtn, @NonNull TextView moreUpdateBtn,
      @NonNull LinearLayout rootView, @NonNull TextView tvCancel) {
    this.root = root;
    this.divider = divider;
    this.empcodeBtn = empcodeBtn;
    this.moreFaceBtn = moreFaceBtn;
    this.moreForgetPasswordBtn = moreForgetPasswordBtn;
    this.moreLogoutBtn = moreLogoutBtn;
    this.moreUnbindBtn = moreUnbindBtn;
    this.moreUpdateBtn = moreUpdateBtn;
    this.rootView = rootView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with parent but without attaching, so that it takes the parent's layout
   * parameters, and is then added by hand; attachToParent true therefore requires a non-null
   * parent.
   */
  @NonNull
  public static LoginBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBottomDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the throw
    // below, with id still holding the ID whose lookup returned null. The lookups run in order, so
    // the first missing view is the one reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empcode_btn;
      TextView empcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (empcodeBtn == null) {
        break missingId;
      }

      id = R.id.more_face_btn;
      TextView moreFaceBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreFaceBtn == null) {
        break missingId;
      }

      id = R.id.more_forget_password_btn;
      TextView moreForgetPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreForgetPasswordBtn == null) {
        break missingId;
      }

      id = R.id.more_logout_btn;
      TextView moreLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreLogoutBtn == null) {
        break missingId;
      }

      id = R.id.more_unbind_btn;
      TextView moreUnbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreUnbindBtn == null) {
        break missingId;
      }

      id = R.id.more_update_btn;
      TextView moreUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreUpdateBtn == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top view is not a LinearLayout.
      LinearLayout rootView2 = (LinearLayout) rootView;
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new LoginBottomDialogBinding((LinearLayout) rootView, divider, empcodeBtn, moreFaceBtn,
          moreForgetPasswordBtn, moreLogoutBtn, moreUnbindBtn, moreUpdateBtn, rootView2, tvCancel);
    }
    // getResourceName turns the integer ID into its readable resource name, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
