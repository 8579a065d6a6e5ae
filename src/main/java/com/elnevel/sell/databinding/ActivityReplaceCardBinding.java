/*
 * Holds typed references to the views of the activity_replace_card layout, so callers can reach
 * them without repeated lookups. Instances come only from bind. It runs either directly on an
 * already inflated view tree or through inflate, which inflates the layout and hands the new root
 * to bind. bind looks up twenty-five child views by id and builds the object only when every one
 * is found. Otherwise it throws a NullPointerException naming the first missing id. Every field is
 * final, so after construction the object holds no changing state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityReplaceCardBinding implements ViewBinding {
  /**
   * The top-level view passed to bind, cast to ConstraintLayout. getRoot returns it, and unlike
   * the looked-up children it is private.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of three separate text inputs under the ids call_records1_edit to call_records3_edit. Each
   * is required, so a layout lacking any one of them makes bind throw.
   */
  @NonNull
  public final AppCompatEditText callRecords1Edit;

  @NonNull
  public final AppCompatEditText callRecords2Edit;

  @NonNull
  public final AppCompatEditText callRecords3Edit;

  @NonNull
  public final LinearLayout callRecordsLayout;

  @NonNull
  public final AppCompatButton executeBtn;

  @NonNull
  public final TextView feeHintText;

  @NonNull
  public final TextView feeSpinnerBtn;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final RecyclerView payRecycler;

  @NonNull
  public final TextView radioCall;

  @NonNull
  public final TextView radioRealname;

  @NonNull
  public final TextView realnameRestxt;

  @NonNull
  public final TextView signBtn;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final ConstraintLayout verLayout;

  @NonNull
  public final View verLine;

  @NonNull
  public final TextView verTitle;

  @NonNull
  public final VerifiedView verifiedView;

  @NonNull
  public final AppCompatButton verifyCallBtn;

  @NonNull
  public final TextView writeBtn;

  @NonNull
  public final LinearLayout writeGroup;

  private ActivityReplaceCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText callRecords1Edit, @NonNull AppCompatEditText callRecords2Edit,
      @NonNull AppCompatEditText callRecords3Edit, @NonNull LinearLayout callRecordsLayout,
      @NonNull AppCompatButton executeBtn, @NonNull TextView feeHintText,
      @NonNull TextView feeSpinnerBtn, @NonNull LinearLayout inputLayout,
      @NonNull InputView inputPhone, @NonNull LinearLayout modeLayout,
      @NonNull LinearLayout payLayout, @NonNull RecyclerView payRecycler,
      @NonNull TextView radioCall, @NonNull TextView radioRealname,
      @NonNull TextView realnameRestxt, @NonNull TextView signBtn, @NonNull TextView tipsText,
      @NonNull TopBar toolbar, @NonNull ConstraintLayout verLayout, @NonNull View verLine,
      @NonNull TextView verTitle, @NonNull VerifiedView verifiedView,
      @NonNull AppCompatButton verifyCallBtn, @NonNull TextView writeBtn,
      @NonNull LinearLayout writeGroup) {
    this.rootView = rootView;
    this.callRecords1Edit = callRecords1Edit;
    this.callRecords2Edit = callRecords2Edit;
    this.callRecords3Edit = callRecords3Edit;
    this.callRecordsLayout = callRecordsLayout;
    this.executeBtn = executeBtn;
    this.feeHintText = feeHintText;
    this.feeSpinnerBtn = feeSpinnerBtn;
    this.inputLayout = inputLayout;
    this.inputPhone = inputPhone;
    this.modeLayout = modeLayout;
    this.payLayout = payLayout;
    this.payRecycler = payRecycler;
    this.radioCall = radioCall;
    this.radioRealname = radioRealname;
    this.realnameRestxt = realnameRestxt;
    this.signBtn = signBtn;
    this.tipsText = tipsText;
    this.toolbar = toolbar;
    this.verLayout = verLayout;
    this.verLine = verLine;
    this.verTitle = verTitle;
    this.verifiedView = verifiedView;
    this.verifyCallBtn = verifyCallBtn;
    this.writeBtn = writeBtn;
    this.writeGroup = writeGroup;
  }

  /**
   * Returns the same view bind received, not a copy. All the public fields are views found beneath
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent is supplied, so the root gets no
   * LayoutParams generated from a parent and is not attached anywhere.
   */
  @NonNull
  public static ActivityReplaceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplaceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent generate LayoutParams for the root
    // without adding it. Attaching is then done by hand below. attachToParent true requires a
    // non-null parent, because parent.addView is called directly.
    View root = inflater.inflate(R.layout.activity_replace_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached. A missing view therefore throws
    // after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityReplaceCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code with id still
    // holding the failed id. The block cannot complete normally, because its last statement
    // returns.
    missingId: {
      // id is overwritten before each lookup, so it always names the lookup in progress. The
      // lookups run in this fixed order, so only the first missing id is ever reported.
      id = R.id.call_records1_edit;
      // The result type is inferred from the variable. A view that has this id but an unrelated
      // class gives a ClassCastException, not the missing-view exception.
      AppCompatEditText callRecords1Edit = ViewBindings.findChildViewById(rootView, id);
      if (callRecords1Edit == null) {
        break missingId;
      }

      id = R.id.call_records2_edit;
      AppCompatEditText callRecords2Edit = ViewBindings.findChildViewById(rootView, id);
      if (callRecords2Edit == null) {
        break missingId;
      }

      id = R.id.call_records3_edit;
      AppCompatEditText callRecords3Edit = ViewBindings.findChildViewById(rootView, id);
      if (callRecords3Edit == null) {
        break missingId;
      }

      id = R.id.call_records_layout;
      LinearLayout callRecordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (callRecordsLayout == null) {
        break missingId;
      }

      id = R.id.execute_btn;
      AppCompatButton executeBtn = ViewBindings.findChildViewById(rootView, id);
      if (executeBtn == null) {
        break missingId;
      }

      id = R.id.fee_hint_text;
      TextView feeHintText = ViewBindings.findChildViewById(rootView, id);
      if (feeHintText == null) {
        break missingId;
      }

      id = R.id.fee_spinner_btn;
      TextView feeSpinnerBtn = ViewBindings.findChildViewById(rootView, id);
      if (feeSpinnerBtn == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.mode_layout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      LinearLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.pay_recycler;
      RecyclerView payRecycler = ViewBindings.findChildViewById(rootView, id);
      if (payRecycler == null) {
        break missingId;
      }

      id = R.id.radio_call;
      TextView radioCall = ViewBindings.findChildViewById(rootView, id);
      if (radioCall == null) {
        break missingId;
      }

      id = R.id.radio_realname;
      TextView radioRealname = ViewBindings.findChildViewById(rootView, id);
      if (radioRealname == null) {
        break missingId;
      }

      id = R.id.realname_restxt;
      TextView realnameRestxt = ViewBindings.findChildViewById(rootView, id);
      if (realnameRestxt == null) {
        break missingId;
      }

      id = R.id.sign_btn;
      TextView signBtn = ViewBindings.findChildViewById(rootView, id);
      if (signBtn == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ver_layout;
      ConstraintLayout verLayout = ViewBindings.findChildViewById(rootView, id);
      if (verLayout == null) {
        break missingId;
      }

      id = R.id.ver_line;
      View verLine = ViewBindings.findChildViewById(rootView, id);
      if (verLine == null) {
        break missingId;
      }

      id = R.id.ver_title;
      TextView verTitle = ViewBindings.findChildViewById(rootView, id);
      if (verTitle == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      id = R.id.verify_call_btn;
      AppCompatButton verifyCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyCallBtn == null) {
        break missingId;
      }

      id = R.id.write_btn;
      TextView writeBtn = ViewBindings.findChildViewById(rootView, id);
      if (writeBtn == null) {
        break missingId;
      }

      id = R.id.write_group;
      LinearLayout writeGroup = ViewBindings.findChildViewById(rootView, id);
      if (writeGroup == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ActivityReplaceCardBinding((ConstraintLayout) rootView, callRecords1Edit,
          callRecords2Edit, callRecords3Edit, callRecordsLayout, executeBtn, feeHintText,
          feeSpinnerBtn, inputLayout, inputPhone, modeLayout, payLayout, payRecycler, radioCall,
          radioRealname, realnameRestxt, signBtn, tipsText, toolbar, verLayout, verLine, verTitle,
          verifiedView, verifyCallBtn, writeBtn, writeGroup);
    }
    // Example: if call_records1_edit and call_records2_edit exist but call_records3_edit does not,
    // the third check breaks out with id = R.id.call_records3_edit. getResourceName then gives a
    // name of the form package:id/call_records3_edit for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so code that wants to handle a layout mismatch must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
