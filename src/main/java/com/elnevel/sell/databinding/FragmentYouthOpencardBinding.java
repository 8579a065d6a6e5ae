/*
 * Holds typed references to the views of the fragment_youth_opencard layout, so callers reach them
 * as fields instead of repeated id lookups. An instance comes only from the static entry points.
 * inflate builds the view tree from the layout and hands it to bind, or bind is called directly on
 * a tree that is already inflated. bind resolves every id under the root in a fixed order and
 * constructs the binding only when all lookups succeed; otherwise it throws. getRoot returns the
 * ConstraintLayout the lookups were made under.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * Each public field is final and set once by the private constructor, so a binding stays tied to
 * the tree it was built from; a new tree needs a new bind call.
 */
public final class FragmentYouthOpencardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as ConstraintLayout because bind casts the
   * supplied root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView addressEdit;

  @NonNull
  public final InputView end7View;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final NestedScrollView header;

  @NonNull
  public final CheckBox hkmtCallCheck;

  @NonNull
  public final LinearLayout hkmtLayout;

  @NonNull
  public final CheckBox hkmtSmsCheck;

  @NonNull
  public final InputView iccardEdit;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final LinearLayout kkGroup;

  @NonNull
  public final View kkLine;

  @NonNull
  public final TextView kkText;

  @NonNull
  public final TextView kkTitle;

  @NonNull
  public final InputView nameEdit;

  @NonNull
  public final AppCompatRadioButton radioHk;

  @NonNull
  public final AppCompatRadioButton radioSfz;

  @NonNull
  public final TextView simTipsTxt;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final ImageView tipsImg;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final VerifiedView verifiedView;

  /**
   * Private so that an instance can only come from bind, which has already found every argument in
   * the tree; it only stores the references it is given.
   */
  private FragmentYouthOpencardBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView addressEdit, @NonNull InputView end7View,
      @NonNull ConstraintLayout footer, @NonNull NestedScrollView header,
      @NonNull CheckBox hkmtCallCheck, @NonNull LinearLayout hkmtLayout,
      @NonNull CheckBox hkmtSmsCheck, @NonNull InputView iccardEdit, @NonNull InputView inputPhone,
      @NonNull LinearLayout kkGroup, @NonNull View kkLine, @NonNull TextView kkText,
      @NonNull TextView kkTitle, @NonNull InputView nameEdit,
      @NonNull AppCompatRadioButton radioHk, @NonNull AppCompatRadioButton radioSfz,
      @NonNull TextView simTipsTxt, @NonNull AppCompatButton submitBtn, @NonNull ImageView tipsImg,
      @NonNull RadioGroup typeGroup, @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.addressEdit = addressEdit;
    this.end7View = end7View;
    this.footer = footer;
    this.header = header;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtLayout = hkmtLayout;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.iccardEdit = iccardEdit;
    this.inputPhone = inputPhone;
    this.kkGroup = kkGroup;
    this.kkLine = kkLine;
    this.kkText = kkText;
    this.kkTitle = kkTitle;
    this.nameEdit = nameEdit;
    this.radioHk = radioHk;
    this.radioSfz = radioSfz;
    this.simTipsTxt = simTipsTxt;
    this.submitBtn = submitBtn;
    this.tipsImg = tipsImg;
    this.typeGroup = typeGroup;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentYouthOpencardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYouthOpencardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // always false here and is done by hand below, which keeps the returned view equal to the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_youth_opencard, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException, so
    // attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYouthOpencardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it can still read which id was
    // being looked up when a lookup returned null.
    int id;
    // Each step sets id first, then breaks out of this block on null and skips the rest, so the
    // exception reports the first missing view in this order; for example, if address_edit is
    // found but end7_view is not, id holds R.id.end7_view at the break and no later id is checked.
    missingId: {
      id = R.id.address_edit;
      InputView addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.end7_view;
      InputView end7View = ViewBindings.findChildViewById(rootView, id);
      if (end7View == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      NestedScrollView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.iccard_edit;
      InputView iccardEdit = ViewBindings.findChildViewById(rootView, id);
      if (iccardEdit == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.kk_group;
      LinearLayout kkGroup = ViewBindings.findChildViewById(rootView, id);
      if (kkGroup == null) {
        break missingId;
      }

      id = R.id.kk_line;
      View kkLine = ViewBindings.findChildViewById(rootView, id);
      if (kkLine == null) {
        break missingId;
      }

      id = R.id.kk_text;
      TextView kkText = ViewBindings.findChildViewById(rootView, id);
      if (kkText == null) {
        break missingId;
      }

      id = R.id.kk_title;
      TextView kkTitle = ViewBindings.findChildViewById(rootView, id);
      if (kkTitle == null) {
        break missingId;
      }

      id = R.id.name_edit;
      InputView nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.radio_hk;
      AppCompatRadioButton radioHk = ViewBindings.findChildViewById(rootView, id);
      if (radioHk == null) {
        break missingId;
      }

      id = R.id.radio_sfz;
      AppCompatRadioButton radioSfz = ViewBindings.findChildViewById(rootView, id);
      if (radioSfz == null) {
        break missingId;
      }

      id = R.id.sim_tips_txt;
      TextView simTipsTxt = ViewBindings.findChildViewById(rootView, id);
      if (simTipsTxt == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tips_img;
      ImageView tipsImg = ViewBindings.findChildViewById(rootView, id);
      if (tipsImg == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when every child lookup succeeded.
      return new FragmentYouthOpencardBinding((ConstraintLayout) rootView, addressEdit, end7View,
          footer, header, hkmtCallCheck, hkmtLayout, hkmtSmsCheck, iccardEdit, inputPhone, kkGroup,
          kkLine, kkText, kkTitle, nameEdit, radioHk, radioSfz, simTipsTxt, submitBtn, tipsImg,
          typeGroup, verifiedView);
    }
    // Reached only after a break, since a full pass returns above; getResourceName turns the
    // numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
