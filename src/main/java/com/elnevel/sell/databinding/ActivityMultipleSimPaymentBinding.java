/*
 * Gives typed access to the twelve child views of activity_multiple_sim_payment, among them a
 * nested ConstraintLayout, three CheckBox fields and a VerifiedView. The inflate overloads build
 * the layout and call bind. bind resolves each id in order and constructs the binding only when
 * all are found, so fields are never null on an instance. The TopBar here is bound from id toolbar
 * rather than topbar, so the layout must use that id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityMultipleSimPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root, found by its own id. It is a different view from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout bottomMenu;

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
  public final AppCompatButton paymentBtn;

  @NonNull
  public final TextView paymentTips;

  @NonNull
  public final LinearLayout simLayout;

  /**
   * Bound from R.id.toolbar. A layout whose TopBar uses the id topbar would fail bind, with
   * toolbar reported as missing.
   */
  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final VerifiedView verifiedView;

  /**
   * Private, so instances come only from bind with every view already found. The argument order
   * must match the fields, because several share a type such as CheckBox or LinearLayout.
   */
  private ActivityMultipleSimPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMenu, @NonNull View bottomMenuLine,
      @NonNull CheckBox dndCheck, @NonNull CheckBox hkmtCallCheck,
      @NonNull LinearLayout hkmtLayout, @NonNull CheckBox hkmtSmsCheck,
      @NonNull AppCompatButton paymentBtn, @NonNull TextView paymentTips,
      @NonNull LinearLayout simLayout, @NonNull TopBar toolbar, @NonNull TextView totalPriceText,
      @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.bottomMenuLine = bottomMenuLine;
    this.dndCheck = dndCheck;
    this.hkmtCallCheck = hkmtCallCheck;
    this.hkmtLayout = hkmtLayout;
    this.hkmtSmsCheck = hkmtSmsCheck;
    this.paymentBtn = paymentBtn;
    this.paymentTips = paymentTips;
    this.simLayout = simLayout;
    this.toolbar = toolbar;
    this.totalPriceText = totalPriceText;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleSimPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleSimPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the layout root, not parent, is returned and bound. A non-null parent
    // still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_multiple_sim_payment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleSimPaymentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A break leaves the block with id set to the failed lookup and skips the return. For example,
    // with bottom_menu present but bottom_menu_line absent, id is R.id.bottom_menu_line and the
    // rest are never checked.
    missingId: {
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

      id = R.id.payment_btn;
      AppCompatButton paymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentBtn == null) {
        break missingId;
      }

      id = R.id.payment_tips;
      TextView paymentTips = ViewBindings.findChildViewById(rootView, id);
      if (paymentTips == null) {
        break missingId;
      }

      id = R.id.sim_layout;
      LinearLayout simLayout = ViewBindings.findChildViewById(rootView, id);
      if (simLayout == null) {
        break missingId;
      }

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

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. Casting the root means it must be a
      // ConstraintLayout.
      return new ActivityMultipleSimPaymentBinding((ConstraintLayout) rootView, bottomMenu,
          bottomMenuLine, dndCheck, hkmtCallCheck, hkmtLayout, hkmtSmsCheck, paymentBtn, paymentTips,
          simLayout, toolbar, totalPriceText, verifiedView);
    }
    // Converts the int id into its full name, like package:id/payment_btn, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
