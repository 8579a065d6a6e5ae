/*
 * Binds the activity_write_sim_payment layout to 23 typed child views and its ConstraintLayout
 * root, mixing platform widgets with the custom SimView, VerifiedView and TopBar classes. The
 * inflate overloads build the tree and delegate to bind. bind resolves every child by id in a
 * fixed order, stops at the first one absent and throws a NullPointerException carrying that id's
 * resource name. Only when all 23 are found does it call the private constructor, so a returned
 * binding never has a null field.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.lorritia.core.provider.hardware.simcard.SimView;
import com.lorritia.core.ui.widget.TopBar;

/**
 * The binding holds references only: it registers no listeners and sets no text, checked state or
 * adapter, so all behaviour comes from the code that uses these fields.
 */
public final class ActivityWriteSimPaymentBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomMenu;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View bottomMenuLine;

  @NonNull
  public final CheckBox dndCheck;

  /**
   * An AppCompatEditText, so reading input goes through getText(), which yields an Editable the
   * caller must convert to a String or number itself.
   */
  @NonNull
  public final AppCompatEditText editLimitMoney;

  @NonNull
  public final CheckBox hkmtCallCheck;

  @NonNull
  public final LinearLayout hkmtLayout;

  @NonNull
  public final CheckBox hkmtSmsCheck;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * bind only finds this RecyclerView; any adapter or layout manager comes from the layout or the
   * calling code.
   */
  @NonNull
  public final RecyclerView payRecycler;

  @NonNull
  public final TextView paymentAmountTxt;

  @NonNull
  public final AppCompatButton paymentBtn;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final LinearLayout paymentListView;

  @NonNull
  public final TextView paymentTips;

  @NonNull
  public final SimView simView;

  @NonNull
  public final TextView titleAvp;

  @NonNull
  public final TextView titleLimitMoney;

  /**
   * Resolved from R.id.toolbar, unlike the topbar ids used for TopBar in the neighbouring
   * bindings, so code copied from them must use this field name.
   */
  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final ConstraintLayout transferNetInput;

  /**
   * The same VerifiedView type as in ActivityUserRealBinding, each bound from an id named
   * verified_view in its own layout.
   */
  @NonNull
  public final VerifiedView verifiedView;

  @NonNull
  public final TextView yearTxt;

  @NonNull
  public final TextView yuanTxt;

  /**
   * All 24 arguments are positional, and eight are TextViews and three are CheckBoxes. A reordered
   * argument therefore still compiles and binds the wrong widget without any error.
   */
  private ActivityWriteSimPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMenu, @NonNull View bottomMenuLine,
      @NonNull CheckBox dndCheck, @NonNull AppCompatEditText editLimitMoney,
      @NonNull CheckBox hkmtCallCheck, @NonNull LinearLayout hkmtLayout,
      @NonNull CheckBox hkmtSmsCheck, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView payRecycler, @NonNull TextView paymentAmountTxt,
      @NonNull AppCompatButton paymentBtn, @NonNull TextView paymentDescription,
      @NonNull LinearLayout paymentListView, @NonNull TextView paymentTips,
      @NonNull SimView simView, @NonNull TextView titleAvp, @NonNull TextView titleLimitMoney,
      @NonNull TopBar toolbar, @NonNull TextView totalPriceText,
      @NonNull ConstraintLayout transferNetInput, @NonNull VerifiedView verifiedView,
      @NonNull TextView yearTxt, @NonNull TextView yuanTxt) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.bottomMenuLine = bottomMenuLine;
    this.dndCheck = dndCheck;
    this.editLimitMoney = editLimitMoney;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtLayout = hkmtLayout;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.loadingBar = loadingBar;
    this.payRecycler = payRecycler;
    this.paymentAmountTxt = paymentAmountTxt;
    this.paymentBtn = paymentBtn;
    this.paymentDescription = paymentDescription;
    this.paymentListView = paymentListView;
    this.paymentTips = paymentTips;
    this.simView = simView;
    this.titleAvp = titleAvp;
    this.titleLimitMoney = titleLimitMoney;
    this.toolbar = toolbar;
    this.totalPriceText = totalPriceText;
    this.transferNetInput = transferNetInput;
    this.verifiedView = verifiedView;
    this.yearTxt = yearTxt;
    this.yuanTxt = yuanTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteSimPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteSimPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. The branch below does that,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_write_sim_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteSimPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the alphabetical order of the ids, and that order decides which id is
    // reported when several are missing. With both sim_view and yuan_txt absent, the break at
    // sim_view fires first and the message names sim_view only.
    missingId: {
      id = R.id.bottom_menu;
      // findChildViewById returns null rather than throwing when no matching view exists, which is
      // what lets each check below route to the error path.
      ConstraintLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottom_menu_line;
      View bottomMenuLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLine == null) {
        break missingId;
      }

      id = R.id.dnd_check;
      CheckBox dndCheck = ViewBindings.findChildViewById(rootView, id);
      if (dndCheck == null) {
        break missingId;
      }

      id = R.id.edit_limit_money;
      AppCompatEditText editLimitMoney = ViewBindings.findChildViewById(rootView, id);
      if (editLimitMoney == null) {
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

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.pay_recycler;
      RecyclerView payRecycler = ViewBindings.findChildViewById(rootView, id);
      if (payRecycler == null) {
        break missingId;
      }

      id = R.id.payment_amount_txt;
      TextView paymentAmountTxt = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountTxt == null) {
        break missingId;
      }

      id = R.id.payment_btn;
      AppCompatButton paymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentBtn == null) {
        break missingId;
      }

      id = R.id.payment_description;
      TextView paymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescription == null) {
        break missingId;
      }

      id = R.id.payment_list_view;
      LinearLayout paymentListView = ViewBindings.findChildViewById(rootView, id);
      if (paymentListView == null) {
        break missingId;
      }

      id = R.id.payment_tips;
      TextView paymentTips = ViewBindings.findChildViewById(rootView, id);
      if (paymentTips == null) {
        break missingId;
      }

      id = R.id.sim_view;
      SimView simView = ViewBindings.findChildViewById(rootView, id);
      if (simView == null) {
        break missingId;
      }

      id = R.id.title_avp;
      TextView titleAvp = ViewBindings.findChildViewById(rootView, id);
      if (titleAvp == null) {
        break missingId;
      }

      id = R.id.title_limit_money;
      TextView titleLimitMoney = ViewBindings.findChildViewById(rootView, id);
      if (titleLimitMoney == null) {
        break missingId;
      }

      // The result is cast to TopBar on assignment, so a view of another class under this id
      // throws ClassCastException rather than the missing-id error; the same holds for every
      // lookup here.
      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_price_text;
      TextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      id = R.id.transfer_net_input;
      ConstraintLayout transferNetInput = ViewBindings.findChildViewById(rootView, id);
      if (transferNetInput == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      id = R.id.year_txt;
      TextView yearTxt = ViewBindings.findChildViewById(rootView, id);
      if (yearTxt == null) {
        break missingId;
      }

      id = R.id.yuan_txt;
      TextView yuanTxt = ViewBindings.findChildViewById(rootView, id);
      if (yuanTxt == null) {
        break missingId;
      }

      // The root cast is unchecked, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here, after all 23 lookups have passed.
      return new ActivityWriteSimPaymentBinding((ConstraintLayout) rootView, bottomMenu,
          bottomMenuLine, dndCheck, editLimitMoney, hkmtCallCheck, hkmtLayout, hkmtSmsCheck,
          loadingBar, payRecycler, paymentAmountTxt, paymentBtn, paymentDescription, paymentListView,
          paymentTips, simView, titleAvp, titleLimitMoney, toolbar, totalPriceText, transferNetInput,
          verifiedView, yearTxt, yuanTxt);
    }
    // Reached only by break; the id left by the failed lookup is expanded to its full resource
    // name before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
