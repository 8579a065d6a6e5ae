/*
 * Binds the activity_pause_recover layout: a ConstraintLayout root with eighteen views. These
 * include an AppCompatEditText, an InputView for the phone, four LinearLayout containers, a set of
 * real-name and verification result texts, an AppCompatButton and a top bar. inflate produces the
 * tree, and bind walks the ids alphabetically. It builds the instance only when each view is
 * present and otherwise throws a NullPointerException that names the first gap. Views are fetched
 * once and kept in final fields, so callers read them directly instead of searching again.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityPauseRecoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editRemark;

  @NonNull
  public final TextView goReadSim;

  @NonNull
  public final TextView goRealname;

  @NonNull
  public final TextView icRealnameSuccessfully;

  /**
   * InputView comes from the shared widget package; bind only checks that a view with id
   * input_phone exists and can be assigned to this type.
   */
  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final View line10;

  @NonNull
  public final TextView realnameRestxt;

  @NonNull
  public final TextView realnameTitle;

  /**
   * The LinearLayout fields are bound independently of the text views, and bind does not check
   * which container holds which view.
   */
  @NonNull
  public final LinearLayout remarkView;

  @NonNull
  public final LinearLayout simVerLayout;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Named toolbar to match the id toolbar, while the other bindings in this package use topbar for
   * the same TopBar class.
   */
  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final LinearLayout verLayout;

  @NonNull
  public final TextView verNotRecoverReason;

  @NonNull
  public final LinearLayout verPhoneResLayout;

  @NonNull
  public final TextView verPhoneResView;

  @NonNull
  public final TextView verSimResView;

  @NonNull
  public final TextView verSimTipsView;

  /**
   * Reached only from bind, after each of the eighteen views has been found.
   */
  private ActivityPauseRecoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editRemark, @NonNull TextView goReadSim, @NonNull TextView goRealname,
      @NonNull TextView icRealnameSuccessfully, @NonNull InputView inputPhone, @NonNull View line10,
      @NonNull TextView realnameRestxt, @NonNull TextView realnameTitle,
      @NonNull LinearLayout remarkView, @NonNull LinearLayout simVerLayout,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar toolbar, @NonNull LinearLayout verLayout,
      @NonNull TextView verNotRecoverReason, @NonNull LinearLayout verPhoneResLayout,
      @NonNull TextView verPhoneResView, @NonNull TextView verSimResView,
      @NonNull TextView verSimTipsView) {
    this.rootView = rootView;
    this.editRemark = editRemark;
    this.goReadSim = goReadSim;
    this.goRealname = goRealname;
    this.icRealnameSuccessfully = icRealnameSuccessfully;
    this.inputPhone = inputPhone;
    this.line10 = line10;
    this.realnameRestxt = realnameRestxt;
    this.realnameTitle = realnameTitle;
    this.remarkView = remarkView;
    this.simVerLayout = simVerLayout;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
    this.verLayout = verLayout;
    this.verNotRecoverReason = verNotRecoverReason;
    this.verPhoneResLayout = verPhoneResLayout;
    this.verPhoneResView = verPhoneResView;
    this.verSimResView = verSimResView;
    this.verSimTipsView = verSimTipsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPauseRecoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPauseRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives the new root. When attachToParent is true, a
    // non-null parent is required for addView.
    View root = inflater.inflate(R.layout.activity_pause_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPauseRecoverBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress. For example, a tree lacking both
    // ver_layout and sim_ver_layout breaks at sim_ver_layout, the earlier of the two in this
    // alphabetical order, and the later searches never run.
    missingId: {
      id = R.id.edit_remark;
      AppCompatEditText editRemark = ViewBindings.findChildViewById(rootView, id);
      if (editRemark == null) {
        break missingId;
      }

      id = R.id.go_read_sim;
      TextView goReadSim = ViewBindings.findChildViewById(rootView, id);
      if (goReadSim == null) {
        break missingId;
      }

      id = R.id.go_realname;
      TextView goRealname = ViewBindings.findChildViewById(rootView, id);
      if (goRealname == null) {
        break missingId;
      }

      id = R.id.ic_realname_successfully;
      TextView icRealnameSuccessfully = ViewBindings.findChildViewById(rootView, id);
      if (icRealnameSuccessfully == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.line10;
      View line10 = ViewBindings.findChildViewById(rootView, id);
      if (line10 == null) {
        break missingId;
      }

      id = R.id.realname_restxt;
      TextView realnameRestxt = ViewBindings.findChildViewById(rootView, id);
      if (realnameRestxt == null) {
        break missingId;
      }

      id = R.id.realname_title;
      TextView realnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (realnameTitle == null) {
        break missingId;
      }

      id = R.id.remark_view;
      LinearLayout remarkView = ViewBindings.findChildViewById(rootView, id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.sim_ver_layout;
      LinearLayout simVerLayout = ViewBindings.findChildViewById(rootView, id);
      if (simVerLayout == null) {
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

      id = R.id.ver_layout;
      LinearLayout verLayout = ViewBindings.findChildViewById(rootView, id);
      if (verLayout == null) {
        break missingId;
      }

      id = R.id.ver_not_recover_reason;
      TextView verNotRecoverReason = ViewBindings.findChildViewById(rootView, id);
      if (verNotRecoverReason == null) {
        break missingId;
      }

      id = R.id.ver_phone_res_layout;
      LinearLayout verPhoneResLayout = ViewBindings.findChildViewById(rootView, id);
      if (verPhoneResLayout == null) {
        break missingId;
      }

      id = R.id.ver_phone_res_view;
      TextView verPhoneResView = ViewBindings.findChildViewById(rootView, id);
      if (verPhoneResView == null) {
        break missingId;
      }

      id = R.id.ver_sim_res_view;
      TextView verSimResView = ViewBindings.findChildViewById(rootView, id);
      if (verSimResView == null) {
        break missingId;
      }

      id = R.id.ver_sim_tips_view;
      TextView verSimTipsView = ViewBindings.findChildViewById(rootView, id);
      if (verSimTipsView == null) {
        break missingId;
      }

      // The root cast happens only now, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all lookups pass.
      return new ActivityPauseRecoverBinding((ConstraintLayout) rootView, editRemark, goReadSim,
          goRealname, icRealnameSuccessfully, inputPhone, line10, realnameRestxt, realnameTitle,
          remarkView, simVerLayout, submitBtn, toolbar, verLayout, verNotRecoverReason,
          verPhoneResLayout, verPhoneResView, verSimResView, verSimTipsView);
    }
    // Reached only through a break, because the success path returns inside the block; the id left
    // by that break becomes the resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
