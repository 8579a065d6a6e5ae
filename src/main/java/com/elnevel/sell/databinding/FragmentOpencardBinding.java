/*
 * Maps the fragment_opencard layout onto fifteen final typed fields under a ConstraintLayout root,
 * among them two InputViews, two CheckBoxes, a VerifiedView, a constraint Group, three plain Views
 * and a submit button. inflate builds the view tree, optionally attaches it, and passes it to
 * bind. bind looks up the fifteen IDs one after another in alphabetical order, keeps the current
 * ID in a local so the first failure can be reported by name, and only then calls the private
 * constructor, which copies each view into its field.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentOpencardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView end7View;

  /**
   * Both CheckBox fields are exposed directly, so callers read or change checked state on the
   * views themselves; the binding only holds references.
   */
  @NonNull
  public final CheckBox hkmtCallCheck;

  @NonNull
  public final LinearLayout hkmtLayout;

  @NonNull
  public final View hkmtLine;

  @NonNull
  public final CheckBox hkmtSmsCheck;

  @NonNull
  public final InputView inputPhone;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references by ID.
   */
  @NonNull
  public final Group kkGroup;

  @NonNull
  public final View kkLine;

  @NonNull
  public final TextView kkText;

  @NonNull
  public final TextView kkTitle;

  /**
   * Typed only as View, so callers get no subclass methods from it; the same holds for hkmtLine
   * and kkLine.
   */
  @NonNull
  public final View line;

  @NonNull
  public final VerifiedView realnameView;

  @NonNull
  public final TextView simTipsTxt;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final ImageView tipsImg;

  private FragmentOpencardBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView end7View, @NonNull CheckBox hkmtCallCheck,
      @NonNull LinearLayout hkmtLayout, @NonNull View hkmtLine, @NonNull CheckBox hkmtSmsCheck,
      @NonNull InputView inputPhone, @NonNull Group kkGroup, @NonNull View kkLine,
      @NonNull TextView kkText, @NonNull TextView kkTitle, @NonNull View line,
      @NonNull VerifiedView realnameView, @NonNull TextView simTipsTxt,
      @NonNull AppCompatButton submitBtn, @NonNull ImageView tipsImg) {
    this.rootView = rootView;
    this.end7View = end7View;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtLayout = hkmtLayout;
    this.hkmtLine = hkmtLine;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.inputPhone = inputPhone;
    this.kkGroup = kkGroup;
    this.kkLine = kkLine;
    this.kkText = kkText;
    this.kkTitle = kkTitle;
    this.line = line;
    this.realnameView = realnameView;
    this.simTipsTxt = simTipsTxt;
    this.submitBtn = submitBtn;
    this.tipsImg = tipsImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpencardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpencardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params here; attaching happens next, so
    // attachToParent true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_opencard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpencardBinding bind(@NonNull View rootView) {
    int id;
    // Each of the fifteen steps sets id, searches under rootView and breaks out on null, so
    // control reaches the throw with id naming the first missing view.
    missingId: {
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

      id = R.id.hkmt_line;
      View hkmtLine = ViewBindings.findChildViewById(rootView, id);
      if (hkmtLine == null) {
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

      id = R.id.kk_group;
      Group kkGroup = ViewBindings.findChildViewById(rootView, id);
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

      // The plain line ID is checked after kk_title and before realname_view; reordering these
      // steps changes which ID is reported when several views are missing.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.realname_view;
      VerifiedView realnameView = ViewBindings.findChildViewById(rootView, id);
      if (realnameView == null) {
        break missingId;
      }

      id = R.id.sim_tips_txt;
      TextView simTipsTxt = ViewBindings.findChildViewById(rootView, id);
      if (simTipsTxt == null) {
        break missingId;
      }

      // Each binding searches only within the tree it is given, so the submit_btn name shared with
      // the other opencard binding does not clash.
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

      // All fifteen lookups succeeded; the cast to ConstraintLayout throws ClassCastException if
      // the layout root is of another type.
      return new FragmentOpencardBinding((ConstraintLayout) rootView, end7View, hkmtCallCheck,
          hkmtLayout, hkmtLine, hkmtSmsCheck, inputPhone, kkGroup, kkLine, kkText, kkTitle, line,
          realnameView, simTipsTxt, submitBtn, tipsImg);
    }
    // Turns the saved int into its resource name, such as one ending id/kk_group when the Group is
    // the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
