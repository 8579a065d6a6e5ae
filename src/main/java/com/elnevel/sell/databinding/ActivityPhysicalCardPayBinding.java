/*
 * Gives typed, non-null handles to the eighteen views of the activity_physical_card_pay layout,
 * among them three check boxes, a progress bar, a recycler, a scroll view, several text views, a
 * button, a top bar, and a SimView and a VerifiedView from the hardware provider packages. Either
 * inflate method inflates the layout and passes its root to bind, and bind can also be called
 * directly on a root inflated elsewhere. bind resolves each view by id below that root in a fixed
 * order and returns an instance only when all are found; otherwise it throws, naming the first
 * missing id. The fields are final, so the handles never change for the life of the instance.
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

public final class ActivityPhysicalCardPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomMenu;

  /**
   * Typed as plain View, so any widget class may carry this id in the layout; callers only get the
   * base View methods.
   */
  @NonNull
  public final View bottomMenuLine;

  @NonNull
  public final CheckBox dndCheck;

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
  public final NestedScrollView scrollView;

  @NonNull
  public final SimView simView;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final VerifiedView verifiedView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityPhysicalCardPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMenu, @NonNull View bottomMenuLine,
      @NonNull CheckBox dndCheck, @NonNull CheckBox hkmtCallCheck,
      @NonNull LinearLayout hkmtLayout, @NonNull CheckBox hkmtSmsCheck,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView payRecycler,
      @NonNull TextView paymentAmountTxt, @NonNull AppCompatButton paymentBtn,
      @NonNull TextView paymentDescription, @NonNull LinearLayout paymentListView,
      @NonNull TextView paymentTips, @NonNull NestedScrollView scrollView,
      @NonNull SimView simView, @NonNull TopBar topbar, @NonNull TextView totalPriceText,
      @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.bottomMenuLine = bottomMenuLine;
    this.dndCheck = dndCheck;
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
    this.scrollView = scrollView;
    this.simView = simView;
    this.topbar = topbar;
    this.totalPriceText = totalPriceText;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhysicalCardPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, so the
    // returned root has none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhysicalCardPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root rather than the parent; when
    // attachToParent is true, the parent must be non-null or addView below throws.
    View root = inflater.inflate(R.layout.activity_physical_card_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhysicalCardPayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup runs only if all earlier ones succeeded, so when several views are absent, for
      // example both dnd_check and verified_view, only dnd_check is reported.
      id = R.id.bottom_menu;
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

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sim_view;
      // SimView and VerifiedView come from other packages; the layout entries with these ids must
      // be instances of those classes, or the assignment throws ClassCastException instead of the
      // missing-view error.
      SimView simView = ViewBindings.findChildViewById(rootView, id);
      if (simView == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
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

      // The root cast is the last check: a root that is not a ConstraintLayout throws
      // ClassCastException even though every child was found.
      return new ActivityPhysicalCardPayBinding((ConstraintLayout) rootView, bottomMenu,
          bottomMenuLine, dndCheck, hkmtCallCheck, hkmtLayout, hkmtSmsCheck, loadingBar,
          payRecycler, paymentAmountTxt, paymentBtn, paymentDescription, paymentListView,
          paymentTips, scrollView, simView, topbar, totalPriceText, verifiedView);
    }
    // getResourceName yields the full name in the form package:id/name for the message; an id
    // unknown to these resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
