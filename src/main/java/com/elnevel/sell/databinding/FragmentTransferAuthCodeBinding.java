/*
 * Binds the views of the transfer auth code fragment layout to typed fields. The inflate methods
 * inflate R.layout.fragment_transfer_auth_code and hand its root to bind, which resolves ten ids
 * in a fixed order. If every id is found, bind returns a binding holding all of them; otherwise it
 * throws, naming the first id it missed. Five of the fields are InputView widgets, and submitBtn
 * is the only button-class view.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentTransferAuthCodeBinding implements ViewBinding {
  /**
   * The inflated root, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView authcodeEdit;

  @NonNull
  public final AppCompatTextView authcodeHint;

  @NonNull
  public final InputView contactEdit;

  /**
   * Typed as AppCompatTextView rather than a button class, as is operatorBtn, so click handling
   * goes through the View listener methods it inherits.
   */
  @NonNull
  public final AppCompatTextView effectiveBtn;

  @NonNull
  public final InputView iccardEdit;

  @NonNull
  public final InputView nameEdit;

  @NonNull
  public final AppCompatTextView operatorBtn;

  @NonNull
  public final InputView phoneEdit;

  @NonNull
  public final TextView responseTxt;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Private; bind is the only caller and passes it only views it has already found.
   */
  private FragmentTransferAuthCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView authcodeEdit, @NonNull AppCompatTextView authcodeHint,
      @NonNull InputView contactEdit, @NonNull AppCompatTextView effectiveBtn,
      @NonNull InputView iccardEdit, @NonNull InputView nameEdit,
      @NonNull AppCompatTextView operatorBtn, @NonNull InputView phoneEdit,
      @NonNull TextView responseTxt, @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.authcodeEdit = authcodeEdit;
    this.authcodeHint = authcodeHint;
    this.contactEdit = contactEdit;
    this.effectiveBtn = effectiveBtn;
    this.iccardEdit = iccardEdit;
    this.nameEdit = nameEdit;
    this.operatorBtn = operatorBtn;
    this.phoneEdit = phoneEdit;
    this.responseTxt = responseTxt;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferAuthCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root stays detached until the caller adds it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferAuthCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView below. A true attachToParent
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_transfer_auth_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view passed to bind is the inflated root in both cases, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentTransferAuthCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported. With authcode_hint and submit_btn both
      // absent, the message names authcode_hint, checked second, and submit_btn is never searched.
      id = R.id.authcode_edit;
      InputView authcodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (authcodeEdit == null) {
        break missingId;
      }

      id = R.id.authcode_hint;
      AppCompatTextView authcodeHint = ViewBindings.findChildViewById(rootView, id);
      if (authcodeHint == null) {
        break missingId;
      }

      id = R.id.contact_edit;
      InputView contactEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactEdit == null) {
        break missingId;
      }

      id = R.id.effective_btn;
      AppCompatTextView effectiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (effectiveBtn == null) {
        break missingId;
      }

      id = R.id.iccard_edit;
      InputView iccardEdit = ViewBindings.findChildViewById(rootView, id);
      if (iccardEdit == null) {
        break missingId;
      }

      id = R.id.name_edit;
      InputView nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.operator_btn;
      AppCompatTextView operatorBtn = ViewBindings.findChildViewById(rootView, id);
      if (operatorBtn == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      InputView phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.response_txt;
      TextView responseTxt = ViewBindings.findChildViewById(rootView, id);
      if (responseTxt == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here after all lookups passed.
      return new FragmentTransferAuthCodeBinding((ConstraintLayout) rootView, authcodeEdit,
          authcodeHint, contactEdit, effectiveBtn, iccardEdit, nameEdit, operatorBtn, phoneEdit,
          responseTxt, submitBtn);
    }
    // The resource name is looked up on the root's Resources, so it matches the package that
    // defines the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
