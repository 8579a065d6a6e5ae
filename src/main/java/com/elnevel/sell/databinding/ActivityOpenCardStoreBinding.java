/*
 * Maps the activity_open_card_store layout onto twenty-two typed fields. Among them are two yes/no
 * RadioButton pairs with their RadioGroups and titles, fee and price texts, a nested
 * ConstraintLayout and an AppCompatButton. Both inflate overloads build the tree and pass it to
 * bind. bind resolves the ids one by one in alphabetical order and constructs an instance only
 * after every view is found; the first absent id ends the process with a NullPointerException that
 * names it. References never change after construction.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityOpenCardStoreBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the ConstraintLayout at the top of the
   * tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each RadioGroup is looked up on its own, apart from the buttons sharing its prefix. bind never
   * checks that those buttons actually sit inside this group.
   */
  @NonNull
  public final RadioGroup advanceDepositGroup;

  @NonNull
  public final RadioButton advanceDepositNo;

  @NonNull
  public final TextView advanceDepositTitle;

  @NonNull
  public final RadioButton advanceDepositYes;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final TextView goSign;

  /**
   * Plain View fields carry no widget type, so callers get only the base View API for line10_1,
   * line10_2, sign_line and view.
   */
  @NonNull
  public final View line101;

  @NonNull
  public final View line102;

  /**
   * A ConstraintLayout found below the root and distinct from rootView, so changing it does not
   * affect the root.
   */
  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final RadioGroup phoneDepositGroup;

  @NonNull
  public final RadioButton phoneDepositNo;

  @NonNull
  public final TextView phoneDepositTitle;

  @NonNull
  public final RadioButton phoneDepositYes;

  @NonNull
  public final View signLine;

  @NonNull
  public final TextView singTitleText;

  /**
   * Typed as AppCompatButton, so a layout that declares another class under submit_btn makes bind
   * throw ClassCastException when it assigns the result.
   */
  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TextView titlePriceText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView topPhone;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final View view;

  /**
   * The arguments follow the field declaration order. Adding a view means changing the parameter
   * list, the assignments and the call in bind together.
   */
  private ActivityOpenCardStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup advanceDepositGroup, @NonNull RadioButton advanceDepositNo,
      @NonNull TextView advanceDepositTitle, @NonNull RadioButton advanceDepositYes,
      @NonNull TextView feeText, @NonNull TextView goSign, @NonNull View line101,
      @NonNull View line102, @NonNull ConstraintLayout menuLayout, @NonNull TextView orderText,
      @NonNull RadioGroup phoneDepositGroup, @NonNull RadioButton phoneDepositNo,
      @NonNull TextView phoneDepositTitle, @NonNull RadioButton phoneDepositYes,
      @NonNull View signLine, @NonNull TextView singTitleText, @NonNull AppCompatButton submitBtn,
      @NonNull TextView titlePriceText, @NonNull TextView titleText, @NonNull TextView topPhone,
      @NonNull TopBar topbar, @NonNull View view) {
    this.rootView = rootView;
    this.advanceDepositGroup = advanceDepositGroup;
    this.advanceDepositNo = advanceDepositNo;
    this.advanceDepositTitle = advanceDepositTitle;
    this.advanceDepositYes = advanceDepositYes;
    this.feeText = feeText;
    this.goSign = goSign;
    this.line101 = line101;
    this.line102 = line102;
    this.menuLayout = menuLayout;
    this.orderText = orderText;
    this.phoneDepositGroup = phoneDepositGroup;
    this.phoneDepositNo = phoneDepositNo;
    this.phoneDepositTitle = phoneDepositTitle;
    this.phoneDepositYes = phoneDepositYes;
    this.signLine = signLine;
    this.singTitleText = singTitleText;
    this.submitBtn = submitBtn;
    this.titlePriceText = titlePriceText;
    this.titleText = titleText;
    this.topPhone = topPhone;
    this.topbar = topbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenCardStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params declared on the XML root are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenCardStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is hard-coded false so the tree is always handed to bind whole. Adding it to parent
    // happens next, and only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_open_card_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenCardStoreBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so after any break id names the failing view. For
    // example, if fee_text and view are both absent, fee_text is reported because the alphabetical
    // walk reaches it first and stops.
    missingId: {
      id = R.id.advance_deposit_group;
      RadioGroup advanceDepositGroup = ViewBindings.findChildViewById(rootView, id);
      if (advanceDepositGroup == null) {
        break missingId;
      }

      id = R.id.advance_deposit_no;
      RadioButton advanceDepositNo = ViewBindings.findChildViewById(rootView, id);
      if (advanceDepositNo == null) {
        break missingId;
      }

      id = R.id.advance_deposit_title;
      TextView advanceDepositTitle = ViewBindings.findChildViewById(rootView, id);
      if (advanceDepositTitle == null) {
        break missingId;
      }

      id = R.id.advance_deposit_yes;
      RadioButton advanceDepositYes = ViewBindings.findChildViewById(rootView, id);
      if (advanceDepositYes == null) {
        break missingId;
      }

      id = R.id.fee_text;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = R.id.go_sign;
      TextView goSign = ViewBindings.findChildViewById(rootView, id);
      if (goSign == null) {
        break missingId;
      }

      // The id line10_1 becomes the field line101 because the underscore is dropped; both names
      // refer to the same view.
      id = R.id.line10_1;
      View line101 = ViewBindings.findChildViewById(rootView, id);
      if (line101 == null) {
        break missingId;
      }

      id = R.id.line10_2;
      View line102 = ViewBindings.findChildViewById(rootView, id);
      if (line102 == null) {
        break missingId;
      }

      // Searched anywhere below the root, not only among its direct children, so nesting inside
      // another container still resolves.
      id = R.id.menu_layout;
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.order_text;
      TextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.phone_deposit_group;
      RadioGroup phoneDepositGroup = ViewBindings.findChildViewById(rootView, id);
      if (phoneDepositGroup == null) {
        break missingId;
      }

      id = R.id.phone_deposit_no;
      RadioButton phoneDepositNo = ViewBindings.findChildViewById(rootView, id);
      if (phoneDepositNo == null) {
        break missingId;
      }

      id = R.id.phone_deposit_title;
      TextView phoneDepositTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneDepositTitle == null) {
        break missingId;
      }

      id = R.id.phone_deposit_yes;
      RadioButton phoneDepositYes = ViewBindings.findChildViewById(rootView, id);
      if (phoneDepositYes == null) {
        break missingId;
      }

      id = R.id.sign_line;
      View signLine = ViewBindings.findChildViewById(rootView, id);
      if (signLine == null) {
        break missingId;
      }

      id = R.id.sing_title_text;
      TextView singTitleText = ViewBindings.findChildViewById(rootView, id);
      if (singTitleText == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title_price_text;
      TextView titlePriceText = ViewBindings.findChildViewById(rootView, id);
      if (titlePriceText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_phone;
      TextView topPhone = ViewBindings.findChildViewById(rootView, id);
      if (topPhone == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Last lookup; the code reaches the constructor only once this one succeeds.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast runs only after all twenty-two lookups pass, so a root of another type
      // raises ClassCastException rather than the missing-view error.
      return new ActivityOpenCardStoreBinding((ConstraintLayout) rootView, advanceDepositGroup,
          advanceDepositNo, advanceDepositTitle, advanceDepositYes, feeText, goSign, line101, line102,
          menuLayout, orderText, phoneDepositGroup, phoneDepositNo, phoneDepositTitle,
          phoneDepositYes, signLine, singTitleText, submitBtn, titlePriceText, titleText, topPhone,
          topbar, view);
    }
    // getResourceName yields the package:type/name form, so the message pinpoints the id absent
    // from the inflated tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
