/*
 * Collects typed references to the fourteen child views of activity_multiple_realname_card: three
 * CheckBox fields, two InputView fields, a VerifiedView and more. inflate creates the layout and
 * passes its root to bind. bind looks up each view by id in a fixed order and calls the private
 * constructor only after all are found, so no field of an instance is null. The first absent id
 * stops the lookups and is thrown as a NullPointerException naming that id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityMultipleRealnameCardBinding implements ViewBinding {
  /**
   * The layout root and the only private field, exposed through getRoot. bind casts the root to
   * this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addBtn;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final CheckBox dndCheck;

  @NonNull
  public final InputView end7View;

  @NonNull
  public final CheckBox hkmtCallCheck;

  @NonNull
  public final LinearLayout hkmtLayout;

  @NonNull
  public final CheckBox hkmtSmsCheck;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView2;

  @NonNull
  public final TextView simTips;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final VerifiedView verifiedView;

  /**
   * Private, so bind is the only way in. The argument order matches the field order, so swapping
   * same-typed arguments such as the three CheckBox or two View ones would compile but bind the
   * wrong views.
   */
  private ActivityMultipleRealnameCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addBtn, @NonNull LinearLayout addLayout, @NonNull CheckBox dndCheck,
      @NonNull InputView end7View, @NonNull CheckBox hkmtCallCheck,
      @NonNull LinearLayout hkmtLayout, @NonNull CheckBox hkmtSmsCheck,
      @NonNull InputView inputPhone, @NonNull View lineView, @NonNull View lineView2,
      @NonNull TextView simTips, @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar,
      @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addLayout = addLayout;
    this.dndCheck = dndCheck;
    this.end7View = end7View;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtLayout = hkmtLayout;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.inputPhone = inputPhone;
    this.lineView = lineView;
    this.lineView2 = lineView2;
    this.simTips = simTips;
    this.submitBtn = submitBtn;
    this.topbar = topbar;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleRealnameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleRealnameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root. When attaching, LayoutInflater would return
    // parent instead, which bind could not use.
    View root = inflater.inflate(R.layout.activity_multiple_realname_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleRealnameCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Any break jumps past the return to the code after this block, with id left at the failed
    // lookup. For example, with add_btn and add_layout present but dnd_check missing, id is
    // R.id.dnd_check and no later id is checked.
    missingId: {
      id = R.id.add_btn;
      AppCompatButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.add_layout;
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.dnd_check;
      CheckBox dndCheck = ViewBindings.findChildViewById(rootView, id);
      if (dndCheck == null) {
        break missingId;
      }

      id = R.id.end7_view;
      InputView end7View = ViewBindings.findChildViewById(rootView, id);
      if (end7View == null) {
        break missingId;
      }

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

      // line_view and line_view2 are checked separately, so the layout must contain both.
      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.line_view2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.sim_tips;
      TextView simTips = ViewBindings.findChildViewById(rootView, id);
      if (simTips == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      // Reached only if all fourteen lookups passed. The cast requires the root to be a
      // ConstraintLayout.
      return new ActivityMultipleRealnameCardBinding((ConstraintLayout) rootView, addBtn, addLayout,
          dndCheck, end7View, hkmtCallCheck, hkmtLayout, hkmtSmsCheck, inputPhone, lineView,
          lineView2, simTips, submitBtn, topbar, verifiedView);
    }
    // Resolves the int to its full resource name, for example package:id/dnd_check, so the message
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
