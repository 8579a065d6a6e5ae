/*
 * Wraps the views of the fragment_dump_opencard layout so callers reach each one through a typed
 * final field instead of repeated id lookups. Callers go through inflate, which inflates the
 * layout and hands the root to bind, or call bind directly on a view they already have. bind
 * resolves 35 child views by id in a fixed order and only then runs the private constructor. A
 * successful call therefore yields an object whose fields all refer to views of the same inflated
 * tree. If any id is not found, the call fails with a message naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * Each instance holds the view objects themselves, so it shares their lifetime and changes made
 * through a field show up directly on screen.
 */
public final class FragmentDumpOpencardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the passed view to ConstraintLayout,
   * so the layout's top-level element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field is marked NonNull because bind throws before construction if a lookup returns
   * null, so no instance can hold a null view.
   */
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
   * A ConstraintLayout Group sets the visibility of all the views it references at once, so
   * toggling this one can show or hide several views of the layout together; the same holds for
   * the other Group fields.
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
  public final Group payGroup;

  @NonNull
  public final View payLine;

  @NonNull
  public final TextView payTitle;

  /**
   * A RadioGroup keeps at most one of its RadioButton children checked, so reading the checked id
   * here gives a single selection.
   */
  @NonNull
  public final RadioGroup payView;

  @NonNull
  public final AppCompatButton paymentBtn;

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
  public final VerifiedView verifiedView;

  @NonNull
  public final Group xybGroup;

  @NonNull
  public final View xybLine;

  @NonNull
  public final View xyywLine;

  /**
   * Private so that bind is the only way to build an instance, which guarantees each argument was
   * found under the same root.
   */
  private FragmentDumpOpencardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomMenuLine, @NonNull InputView end7View, @NonNull TextView findBtn,
      @NonNull ConstraintLayout footer, @NonNull NestedScrollView header,
      @NonNull CheckBox hkmtCallCheck, @NonNull Group hkmtGroup, @NonNull View hkmtLine,
      @NonNull View hkmtLine10, @NonNull CheckBox hkmtSmsCheck, @NonNull InputView inputPhone,
      @NonNull Group kkGroup, @NonNull View kkLine, @NonNull TextView kkText,
      @NonNull TextView kkTitle, @NonNull View line, @NonNull Group payGroup, @NonNull View payLine,
      @NonNull TextView payTitle, @NonNull RadioGroup payView, @NonNull AppCompatButton paymentBtn,
      @NonNull View selectLine, @NonNull TextView selectText, @NonNull TextView selectTitle,
      @NonNull TextView selectXybBtn, @NonNull TextView selectXybTitle,
      @NonNull TextView selectXyywTitle, @NonNull LinearLayout selectXyywView,
      @NonNull TextView selectedTitle, @NonNull TextView simTipsTxt,
      @NonNull TextView totalPriceText, @NonNull VerifiedView verifiedView, @NonNull Group xybGroup,
      @NonNull View xybLine, @NonNull View xyywLine) {
    // Plain reference copies with no checks; the null checks have already happened in bind.
    this.rootView = rootView;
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
    this.inputPhone = inputPhone;
    this.kkGroup = kkGroup;
    this.kkLine = kkLine;
    this.kkText = kkText;
    this.kkTitle = kkTitle;
    this.line = line;
    this.payGroup = payGroup;
    this.payLine = payLine;
    this.payTitle = payTitle;
    this.payView = payView;
    this.paymentBtn = paymentBtn;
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
    this.verifiedView = verifiedView;
    this.xybGroup = xybGroup;
    this.xybLine = xybLine;
    this.xyywLine = xyywLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, so a fragment can return it from its view-creation
    // step and keep this object for field access.
    return rootView;
  }

  @NonNull
  public static FragmentDumpOpencardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root element's layout_ attributes are not resolved against any
    // container, which suits callers that attach the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDumpOpencardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when attachToParent is true, because LayoutInflater would
    // then return the parent rather than the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_dump_opencard, parent, false);
    // Precondition: attachToParent true with a null parent fails here with a NullPointerException
    // from addView.
    if (attachToParent) {
      // Adding the root by hand keeps the layout params that inflate built from the parent while
      // still giving bind the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, so it also works on a root inflated elsewhere,
   * as long as that root is a ConstraintLayout.
   */
  @NonNull
  public static FragmentDumpOpencardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block is the only exit to the error path: every failed check breaks out, while
    // full success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.bottom_menu_line;
      // findChildViewById searches the descendants of rootView, so a view with a matching id
      // outside this subtree is never picked up.
      View bottomMenuLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLine == null) {
        break missingId;
      }

      id = R.id.end7_view;
      // The generic lookup is cast to the variable's type on assignment, so an id whose XML
      // element has an incompatible class throws ClassCastException here instead of breaking out.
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

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      // Last lookup; reaching the line after this check means all 35 ids were found.
      id = R.id.xyyw_line;
      View xyywLine = ViewBindings.findChildViewById(rootView, id);
      if (xyywLine == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, because several
      // neighbouring parameters share a type (View, TextView, Group), and a swap would compile but
      // bind the wrong view to a field.
      return new FragmentDumpOpencardBinding((ConstraintLayout) rootView, bottomMenuLine, end7View,
          findBtn, footer, header, hkmtCallCheck, hkmtGroup, hkmtLine, hkmtLine10, hkmtSmsCheck,
          inputPhone, kkGroup, kkLine, kkText, kkTitle, line, payGroup, payLine, payTitle, payView,
          paymentBtn, selectLine, selectText, selectTitle, selectXybBtn, selectXybTitle,
          selectXyywTitle, selectXyywView, selectedTitle, simTipsTxt, totalPriceText, verifiedView,
          xybGroup, xybLine, xyywLine);
    }
    // Turns the id left from the failed step into its full resource name, for example one ending
    // in id/footer when the footer lookup failed. The name comes from the resources of the root's
    // context.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never gets a partly filled binding; the first
    // missing id in lookup order is the one reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
