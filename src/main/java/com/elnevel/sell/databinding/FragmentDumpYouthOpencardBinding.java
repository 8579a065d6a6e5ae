/*
 * Binds the views of the fragment_dump_youth_opencard layout to typed final fields, so callers
 * need no findViewById lookups. Either inflate overload inflates the layout and passes its root to
 * bind, and bind can also be called directly on a view that is already inflated. bind looks up
 * each required id under that root in a fixed order. Only when every lookup succeeds does it call
 * the private constructor, which stores each view once. The first id that is absent stops the
 * lookups and ends in a NullPointerException naming that id, so a binding that exists never holds
 * a null field.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * Holds one final field per required view in the layout, plus the private root. The constructor is
 * private, so instances come only from bind, which both inflate overloads call.
 */
public final class FragmentDumpYouthOpencardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the view passed to bind itself, while every
   * public field is a descendant found by id under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView addressEdit;

  @NonNull
  public final View bottomMenuLine;

  @NonNull
  public final InputView end7View;

  @NonNull
  public final TextView findBtn;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final NestedScrollView header;

  @NonNull
  public final CheckBox hkmtCallCheck;

  /**
   * Group is a ConstraintLayout helper that has no children of its own; setting its visibility
   * applies to each view it references. Hiding hkmtGroup therefore hides those views together, and
   * the same holds for kkGroup, payGroup and xybGroup.
   */
  @NonNull
  public final Group hkmtGroup;

  @NonNull
  public final View hkmtLine;

  @NonNull
  public final View hkmtLine10;

  @NonNull
  public final CheckBox hkmtSmsCheck;

  @NonNull
  public final InputView iccardEdit;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final Group kkGroup;

  @NonNull
  public final View kkLine;

  @NonNull
  public final TextView kkText;

  @NonNull
  public final TextView kkTitle;

  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final InputView nameEdit;

  @NonNull
  public final Group payGroup;

  @NonNull
  public final View payLine;

  @NonNull
  public final TextView payTitle;

  @NonNull
  public final RadioGroup payView;

  @NonNull
  public final AppCompatButton paymentBtn;

  @NonNull
  public final AppCompatRadioButton radioHk;

  @NonNull
  public final AppCompatRadioButton radioSfz;

  @NonNull
  public final View selectLine;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView selectTitle;

  @NonNull
  public final TextView selectXybBtn;

  @NonNull
  public final TextView selectXybTitle;

  @NonNull
  public final TextView selectXyywTitle;

  @NonNull
  public final LinearLayout selectXyywView;

  @NonNull
  public final TextView selectedTitle;

  @NonNull
  public final TextView simTipsTxt;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final LinearLayout typeLayout;

  /**
   * Assigned from a lookup typed as VerifiedView, so the layout must declare that class or a
   * subclass under verified_view, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VerifiedView verifiedView;

  @NonNull
  public final Group xybGroup;

  @NonNull
  public final View xybLine;

  @NonNull
  public final View xyywLine;

  private FragmentDumpYouthOpencardBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView addressEdit, @NonNull View bottomMenuLine, @NonNull InputView end7View,
      @NonNull TextView findBtn, @NonNull ConstraintLayout footer, @NonNull NestedScrollView header,
      @NonNull CheckBox hkmtCallCheck, @NonNull Group hkmtGroup, @NonNull View hkmtLine,
      @NonNull View hkmtLine10, @NonNull CheckBox hkmtSmsCheck, @NonNull InputView iccardEdit,
      @NonNull InputView inputPhone, @NonNull Group kkGroup, @NonNull View kkLine,
      @NonNull TextView kkText, @NonNull TextView kkTitle, @NonNull View line, @NonNull View line1,
      @NonNull View line2, @NonNull InputView nameEdit, @NonNull Group payGroup,
      @NonNull View payLine, @NonNull TextView payTitle, @NonNull RadioGroup payView,
      @NonNull AppCompatButton paymentBtn, @NonNull AppCompatRadioButton radioHk,
      @NonNull AppCompatRadioButton radioSfz, @NonNull View selectLine, @NonNull TextView selectText,
      @NonNull TextView selectTitle, @NonNull TextView selectXybBtn,
      @NonNull TextView selectXybTitle, @NonNull TextView selectXyywTitle,
      @NonNull LinearLayout selectXyywView, @NonNull TextView selectedTitle,
      @NonNull TextView simTipsTxt, @NonNull TextView totalPriceText,
      @NonNull RadioGroup typeGroup, @NonNull LinearLayout typeLayout,
      @NonNull VerifiedView verifiedView, @NonNull Group xybGroup, @NonNull View xybLine,
      @NonNull View xyywLine) {
    this.rootView = rootView;
    this.addressEdit = addressEdit;
    this.bottomMenuLine = bottomMenuLine;
    this.end7View = end7View;
    this.findBtn = findBtn;
    this.footer = footer;
    this.header = header;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtGroup = hkmtGroup;
    this.hkmtLine = hkmtLine;
    this.hkmtLine10 = hkmtLine10;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.iccardEdit = iccardEdit;
    this.inputPhone = inputPhone;
    this.kkGroup = kkGroup;
    this.kkLine = kkLine;
    this.kkText = kkText;
    this.kkTitle = kkTitle;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.nameEdit = nameEdit;
    this.payGroup = payGroup;
    this.payLine = payLine;
    this.payTitle = payTitle;
    this.payView = payView;
    this.paymentBtn = paymentBtn;
    this.radioHk = radioHk;
    this.radioSfz = radioSfz;
    this.selectLine = selectLine;
    this.selectText = selectText;
    this.selectTitle = selectTitle;
    this.selectXybBtn = selectXybBtn;
    this.selectXybTitle = selectXybTitle;
    this.selectXyywTitle = selectXyywTitle;
    this.selectXyywView = selectXyywView;
    this.selectedTitle = selectedTitle;
    this.simTipsTxt = simTipsTxt;
    this.totalPriceText = totalPriceText;
    this.typeGroup = typeGroup;
    this.typeLayout = typeLayout;
    this.verifiedView = verifiedView;
    this.xybGroup = xybGroup;
    this.xybLine = xybLine;
    this.xyywLine = xyywLine;
  }

  /**
   * Returns the exact view given to bind. Adding it to a container places the whole layout, not
   * one of the bound children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentDumpYouthOpencardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true, parent is
   * dereferenced below.
   */
  @NonNull
  public static FragmentDumpYouthOpencardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent while still returning the layout's own root. If attachToRoot were true, inflate would
    // return parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_dump_youth_opencard, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation, so the root keeps the layout params derived from
      // parent. A null parent here throws NullPointerException before bind is reached.
      parent.addView(root);
    }
    // Any lookup failure in bind comes out of inflate as an exception; inflate never returns a
    // partial binding.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids, including one inflated elsewhere.
   * rootView must also be a ConstraintLayout, or the cast at the end throws ClassCastException
   * after all the lookups have passed.
   */
  @NonNull
  public static FragmentDumpYouthOpencardBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error thrown below.
    int id;
    // id is declared outside the labeled block, so after a break it still holds the id that
    // failed. For example, a layout that lacks footer reaches the throw with id equal to
    // R.id.footer, and the lookups that come after footer never run.
    missingId: {
      id = R.id.address_edit;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when no view has the id. Its generic result is cast
      // at the assignment, so a view of the wrong class under this id throws ClassCastException
      // instead of breaking out.
      InputView addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.bottom_menu_line;
      View bottomMenuLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLine == null) {
        break missingId;
      }

      id = R.id.end7_view;
      InputView end7View = ViewBindings.findChildViewById(rootView, id);
      if (end7View == null) {
        break missingId;
      }

      id = R.id.find_btn;
      TextView findBtn = ViewBindings.findChildViewById(rootView, id);
      if (findBtn == null) {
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

      id = R.id.hkmt_group;
      Group hkmtGroup = ViewBindings.findChildViewById(rootView, id);
      if (hkmtGroup == null) {
        break missingId;
      }

      id = R.id.hkmt_line;
      View hkmtLine = ViewBindings.findChildViewById(rootView, id);
      if (hkmtLine == null) {
        break missingId;
      }

      id = R.id.hkmt_line10;
      View hkmtLine10 = ViewBindings.findChildViewById(rootView, id);
      if (hkmtLine10 == null) {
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

      // Lookups typed as plain View, such as line, line1 and line2, accept any view class. Only a
      // missing id, never a type mismatch, can fail at these steps.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.name_edit;
      InputView nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.pay_group;
      Group payGroup = ViewBindings.findChildViewById(rootView, id);
      if (payGroup == null) {
        break missingId;
      }

      id = R.id.pay_line;
      View payLine = ViewBindings.findChildViewById(rootView, id);
      if (payLine == null) {
        break missingId;
      }

      id = R.id.pay_title;
      TextView payTitle = ViewBindings.findChildViewById(rootView, id);
      if (payTitle == null) {
        break missingId;
      }

      id = R.id.pay_view;
      RadioGroup payView = ViewBindings.findChildViewById(rootView, id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.payment_btn;
      AppCompatButton paymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentBtn == null) {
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

      id = R.id.select_line;
      View selectLine = ViewBindings.findChildViewById(rootView, id);
      if (selectLine == null) {
        break missingId;
      }

      id = R.id.select_text;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.select_title;
      TextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      id = R.id.select_xyb_btn;
      TextView selectXybBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectXybBtn == null) {
        break missingId;
      }

      id = R.id.select_xyb_title;
      TextView selectXybTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectXybTitle == null) {
        break missingId;
      }

      id = R.id.select_xyyw_title;
      TextView selectXyywTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectXyywTitle == null) {
        break missingId;
      }

      id = R.id.select_xyyw_view;
      LinearLayout selectXyywView = ViewBindings.findChildViewById(rootView, id);
      if (selectXyywView == null) {
        break missingId;
      }

      id = R.id.selected_title;
      TextView selectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedTitle == null) {
        break missingId;
      }

      id = R.id.sim_tips_txt;
      TextView simTipsTxt = ViewBindings.findChildViewById(rootView, id);
      if (simTipsTxt == null) {
        break missingId;
      }

      id = R.id.total_price_text;
      TextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      id = R.id.xyb_group;
      Group xybGroup = ViewBindings.findChildViewById(rootView, id);
      if (xybGroup == null) {
        break missingId;
      }

      id = R.id.xyb_line;
      View xybLine = ViewBindings.findChildViewById(rootView, id);
      if (xybLine == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means every required id was found.
      id = R.id.xyyw_line;
      View xyywLine = ViewBindings.findChildViewById(rootView, id);
      if (xyywLine == null) {
        break missingId;
      }

      // Passes the views in the same order as the constructor's parameters. Since several of those
      // parameters share a type, swapping two arguments would still compile and would only bind
      // the wrong views.
      return new FragmentDumpYouthOpencardBinding((ConstraintLayout) rootView, addressEdit,
          bottomMenuLine, end7View, findBtn, footer, header, hkmtCallCheck, hkmtGroup, hkmtLine,
          hkmtLine10, hkmtSmsCheck, iccardEdit, inputPhone, kkGroup, kkLine, kkText, kkTitle, line,
          line1, line2, nameEdit, payGroup, payLine, payTitle, payView, paymentBtn, radioHk,
          radioSfz, selectLine, selectText, selectTitle, selectXybBtn, selectXybTitle,
          selectXyywTitle, selectXyywView, selectedTitle, simTipsTxt, totalPriceText, typeGroup,
          typeLayout, verifiedView, xybGroup, xybLine, xyywLine);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, of the form
    // package:id/entry. For example, a missing footer is reported as id/footer rather than as a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException with the resource name in its message,
    // rather than returned as null. Both inflate overloads pass it on unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
