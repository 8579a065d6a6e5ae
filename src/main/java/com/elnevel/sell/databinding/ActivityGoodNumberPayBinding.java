/*
 * Binds the activity_good_number_pay layout to twenty typed child references under a
 * ConstraintLayout root. The children are six TextViews, three CheckBoxes, two LinearLayouts, a
 * ConstraintLayout, a plain View, a ProgressBar, a RecyclerView, a NestedScrollView, an
 * AppCompatButton, and the TopBar, SimView and VerifiedView widgets. Both inflate overloads hand
 * the inflated root to bind, which fetches each child by id in field declaration order and stops
 * at the first miss. A missing child raises a NullPointerException naming its resource. Otherwise
 * every reference is stored in a final field, so callers reach the views without searching again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.hardware.simcard.SimView;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityGoodNumberPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomMenu;

  @NonNull
  public final View bottomMenuLine;

  @NonNull
  public final CheckBox dndCheck;

  @NonNull
  public final TextView goodFeesTxt;

  @NonNull
  public final CheckBox hkmtCallCheck;

  @NonNull
  public final LinearLayout hkmtLayout;

  @NonNull
  public final CheckBox hkmtSmsCheck;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView payRecycler;

  @NonNull
  public final AppCompatButton paymentBtn;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final LinearLayout paymentListView;

  @NonNull
  public final TextView paymentTips;

  @NonNull
  public final TextView preDepositedFeesTxt;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SimView simView;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final TextView totalFeesTxt;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final VerifiedView verifiedView;

  /**
   * Parameters follow the field declaration order, and bind passes them by position. Several share
   * the type TextView or CheckBox, so swapping two of them still compiles while wiring the wrong
   * views; any reordering here needs the call in bind changed to match.
   */
  private ActivityGoodNumberPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMenu, @NonNull View bottomMenuLine,
      @NonNull CheckBox dndCheck, @NonNull TextView goodFeesTxt,
      @NonNull CheckBox hkmtCallCheck, @NonNull LinearLayout hkmtLayout,
      @NonNull CheckBox hkmtSmsCheck, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView payRecycler, @NonNull AppCompatButton paymentBtn,
      @NonNull TextView paymentDescription, @NonNull LinearLayout paymentListView,
      @NonNull TextView paymentTips, @NonNull TextView preDepositedFeesTxt,
      @NonNull NestedScrollView scrollView, @NonNull SimView simView, @NonNull TopBar topbar,
      @NonNull TextView totalFeesTxt, @NonNull TextView totalPriceText,
      @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.bottomMenuLine = bottomMenuLine;
    this.dndCheck = dndCheck;
    this.goodFeesTxt = goodFeesTxt;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtLayout = hkmtLayout;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.loadingBar = loadingBar;
    this.payRecycler = payRecycler;
    this.paymentBtn = paymentBtn;
    this.paymentDescription = paymentDescription;
    this.paymentListView = paymentListView;
    this.paymentTips = paymentTips;
    this.preDepositedFeesTxt = preDepositedFeesTxt;
    this.scrollView = scrollView;
    this.simView = simView;
    this.topbar = topbar;
    this.totalFeesTxt = totalFeesTxt;
    this.totalPriceText = totalPriceText;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodNumberPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout params for the root
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodNumberPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create matching layout params. The root is attached
    // separately so that this method can return a binding over the root itself. attachToParent set
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_good_number_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodNumberPayBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be reported by name.
    int id;
    // Each lookup either falls through to the next or breaks to the code after the block. The
    // return runs only when all twenty succeed, so the throw below is reached only with id holding
    // the lookup that failed.
    missingId: {
      id = R.id.bottom_menu;
      // The generic result is cast to the declared type on assignment. A view of another class
      // under bottom_menu therefore raises a ClassCastException here rather than the missing-view
      // error, and the same holds for every typed lookup below.
      ConstraintLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottom_menu_line;
      // This result is assigned to plain View, so this lookup can fail only when the id is absent,
      // never on type.
      View bottomMenuLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLine == null) {
        break missingId;
      }

      id = R.id.dnd_check;
      CheckBox dndCheck = ViewBindings.findChildViewById(rootView, id);
      if (dndCheck == null) {
        break missingId;
      }

      id = R.id.good_fees_txt;
      TextView goodFeesTxt = ViewBindings.findChildViewById(rootView, id);
      if (goodFeesTxt == null) {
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
      // The RecyclerView and, further down, the NestedScrollView are only located here. No
      // adapter, layout manager or listener is set, so callers must configure them.
      RecyclerView payRecycler = ViewBindings.findChildViewById(rootView, id);
      if (payRecycler == null) {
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

      id = R.id.pre_deposited_fees_txt;
      TextView preDepositedFeesTxt = ViewBindings.findChildViewById(rootView, id);
      if (preDepositedFeesTxt == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sim_view;
      SimView simView = ViewBindings.findChildViewById(rootView, id);
      if (simView == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.total_fees_txt;
      TextView totalFeesTxt = ViewBindings.findChildViewById(rootView, id);
      if (totalFeesTxt == null) {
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

      // The root cast happens last. A root that is not a ConstraintLayout surfaces as a
      // ClassCastException only after all twenty children were found.
      return new ActivityGoodNumberPayBinding((ConstraintLayout) rootView, bottomMenu,
          bottomMenuLine, dndCheck, goodFeesTxt, hkmtCallCheck, hkmtLayout, hkmtSmsCheck,
          loadingBar, payRecycler, paymentBtn, paymentDescription, paymentListView, paymentTips,
          preDepositedFeesTxt, scrollView, simView, topbar, totalFeesTxt, totalPriceText,
          verifiedView);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message. id is
    // always a value set inside the block just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
