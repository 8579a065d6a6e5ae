/*
 * Binds the password login layout, whose root is a ConstraintLayout. It finds 14 child views by
 * resource ID and keeps them as fields. inflate creates the layout detached, optionally adds it to
 * a parent, and passes the result to bind. bind performs the ID lookups in a fixed order and
 * either returns a binding with every field set or throws, naming the first ID it could not find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.ClearSpacesEditText;
import com.lorritia.core.ui.widget.input.ClearableEditText;

/**
 * Created only through bind, so each field below points at a view that existed under the root when
 * bind ran.
 */
public final class PasswordLoginViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bindTips;

  @NonNull
  public final View line3;

  @NonNull
  public final AppCompatButton loginBtn;

  @NonNull
  public final ClearableEditText passwordEdit;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final RadioGroup passwordModeGroup;

  @NonNull
  public final RadioButton passwordToBl;

  @NonNull
  public final RadioButton passwordToLd;

  @NonNull
  public final ClearSpacesEditText phoneEdit;

  @NonNull
  public final View phoneLine;

  @NonNull
  public final CheckBox protocolCheck;

  @NonNull
  public final TextView smsCodeBtn;

  @NonNull
  public final ClearableEditText smsCodeEdit;

  @NonNull
  public final LinearLayout smsLayout;

  /**
   * Parameter order must match the argument list in bind. Many neighbouring parameters share a
   * type, such as the three plain Views and the two ClearableEditTexts, so a swap would still
   * compile.
   */
  private PasswordLoginViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bindTips,
      @NonNull View line3, @NonNull AppCompatButton loginBtn,
      @NonNull ClearableEditText passwordEdit, @NonNull View passwordLine,
      @NonNull RadioGroup passwordModeGroup, @NonNull RadioButton passwordToBl,
      @NonNull RadioButton passwordToLd, @NonNull ClearSpacesEditText phoneEdit,
      @NonNull View phoneLine, @NonNull CheckBox protocolCheck, @NonNull TextView smsCodeBtn,
      @NonNull ClearableEditText smsCodeEdit, @NonNull LinearLayout smsLayout) {
    this.rootView = rootView;
    this.bindTips = bindTips;
    this.line3 = line3;
    this.loginBtn = loginBtn;
    this.passwordEdit = passwordEdit;
    this.passwordLine = passwordLine;
    this.passwordModeGroup = passwordModeGroup;
    this.passwordToBl = passwordToBl;
    this.passwordToLd = passwordToLd;
    this.phoneEdit = phoneEdit;
    this.phoneLine = phoneLine;
    this.protocolCheck = protocolCheck;
    this.smsCodeBtn = smsCodeBtn;
    this.smsCodeEdit = smsCodeEdit;
    this.smsLayout = smsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast the root to, so callers get the concrete type
    // without casting.
    return rootView;
  }

  @NonNull
  public static PasswordLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a binding whose root has no parent and no layout params from a container; adding it
    // somewhere is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params and the
    // returned view is the layout's own root.
    View root = inflater.inflate(R.layout.password_login_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call fails. The view is
      // attached before bind runs, so the binding is built from an already-attached root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView. The final cast requires rootView itself to
   * be a ConstraintLayout, or bind throws ClassCastException even after all 14 views are found.
   */
  @NonNull
  public static PasswordLoginViewBinding bind(@NonNull View rootView) {
    // Kept outside the block so that after a break it still holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.bind_tips;
      // The found view is cast to the declared type. A view with this ID but a different class,
      // for example a button under R.id.phone_edit, raises ClassCastException rather than the
      // missing-view error.
      TextView bindTips = ViewBindings.findChildViewById(rootView, id);
      if (bindTips == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.login_btn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.password_edit;
      ClearableEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.password_mode_group;
      RadioGroup passwordModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (passwordModeGroup == null) {
        break missingId;
      }

      id = R.id.password_to_bl;
      RadioButton passwordToBl = ViewBindings.findChildViewById(rootView, id);
      if (passwordToBl == null) {
        break missingId;
      }

      id = R.id.password_to_ld;
      RadioButton passwordToLd = ViewBindings.findChildViewById(rootView, id);
      if (passwordToLd == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      ClearSpacesEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.phone_line;
      View phoneLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneLine == null) {
        break missingId;
      }

      id = R.id.protocol_check;
      CheckBox protocolCheck = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheck == null) {
        break missingId;
      }

      id = R.id.sms_code_btn;
      TextView smsCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeBtn == null) {
        break missingId;
      }

      id = R.id.sms_code_edit;
      ClearableEditText smsCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeEdit == null) {
        break missingId;
      }

      id = R.id.sms_layout;
      LinearLayout smsLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsLayout == null) {
        break missingId;
      }

      // Reached only after all 14 lookups returned views. This cast is the sole check on the
      // root's class.
      return new PasswordLoginViewBinding((ConstraintLayout) rootView, bindTips, line3, loginBtn,
          passwordEdit, passwordLine, passwordModeGroup, passwordToBl, passwordToLd, phoneEdit,
          phoneLine, protocolCheck, smsCodeBtn, smsCodeEdit, smsLayout);
    }
    // Example: if R.id.sms_code_btn is missing, the first eleven lookups succeed, and the message
    // ends in the full name of sms_code_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
