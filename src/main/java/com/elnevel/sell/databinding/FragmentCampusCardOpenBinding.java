/*
 * Holds typed references to the views of the fragment_campus_card_open layout: two checkboxes
 * inside a linear layout, a phone input, a submit button, a top bar and a verification view. Both
 * inflate overloads create the view tree and pass its root to bind, and bind can also be called on
 * a tree inflated elsewhere. bind looks up each required child by id and either builds the binding
 * through the private constructor or throws, naming the first view it could not find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentCampusCardOpenBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept as a ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox hkmtCallCheck;

  @NonNull
  public final LinearLayout hkmtLayout;

  @NonNull
  public final CheckBox hkmtSmsCheck;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final VerifiedView verifiedView;

  /**
   * Only bind calls this, and only after all seven lookups returned non-null, which is what keeps
   * the NonNull fields true.
   */
  private FragmentCampusCardOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox hkmtCallCheck, @NonNull LinearLayout hkmtLayout,
      @NonNull CheckBox hkmtSmsCheck, @NonNull InputView inputPhone,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar toolbar,
      @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtLayout = hkmtLayout;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.inputPhone = inputPhone;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCampusCardOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCampusCardOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater but false for attaching lets the root take layout params
    // suited to parent without being added; attachment, if asked for, happens on the next lines,
    // and then parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_campus_card_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampusCardOpenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its resource id into id before the search, so breaking out leaves id
    // pointing at the view that was absent; lookups stop at the first failure, so later missing
    // views go unreported.
    missingId: {
      id = R.id.hkmt_call_check;
      CheckBox hkmtCallCheck = ViewBindings.findChildViewById(rootView, id);
      if (hkmtCallCheck == null) {
        break missingId;
      }

      id = R.id.hkmt_layout;
      LinearLayout hkmtLayout = ViewBindings.findChildViewById(rootView, id);
      if (hkmtLayout == null) {
        break missingId;
      }

      id = R.id.hkmt_sms_check;
      CheckBox hkmtSmsCheck = ViewBindings.findChildViewById(rootView, id);
      if (hkmtSmsCheck == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      return new FragmentCampusCardOpenBinding((ConstraintLayout) rootView, hkmtCallCheck,
          hkmtLayout, hkmtSmsCheck, inputPhone, submitBtn, toolbar, verifiedView);
    }
    // getResourceName gives the full package:type/entry name, so a missing phone input produces a
    // message ending in id/input_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
