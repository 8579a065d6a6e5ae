/*
 * Binds the activity_forget_pass layout, whose root LinearLayout is exposed twice: through getRoot
 * and publicly as activityResetPass. Either inflate overload passes its root to bind. bind looks
 * up four required children by id, an InputView pair, an AppCompatButton and a TopBar, and throws
 * a NullPointerException naming the first one missing.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityForgetPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. It is taken from the root itself by a cast, not found by
   * an id lookup.
   */
  @NonNull
  public final LinearLayout activityResetPass;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final InputView inputSms;

  @NonNull
  public final AppCompatButton secondNextBtn;

  @NonNull
  public final TopBar topbar;

  private ActivityForgetPassBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityResetPass, @NonNull InputView inputPhone,
      @NonNull InputView inputSms, @NonNull AppCompatButton secondNextBtn,
      @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.activityResetPass = activityResetPass;
    this.inputPhone = inputPhone;
    this.inputSms = inputSms;
    this.secondNextBtn = secondNextBtn;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPassBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException even when every child exists.
      LinearLayout activityResetPass = (LinearLayout) rootView;

      // The order of the lookups decides which id the error names. A layout missing both
      // second_next_btn and topbar reports second_next_btn.
      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_sms;
      InputView inputSms = ViewBindings.findChildViewById(rootView, id);
      if (inputSms == null) {
        break missingId;
      }

      id = R.id.second_next_btn;
      AppCompatButton secondNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondNextBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // rootView is cast twice from the same view, so the constructor receives one LinearLayout in
      // two arguments.
      return new ActivityForgetPassBinding((LinearLayout) rootView, activityResetPass, inputPhone,
          inputSms, secondNextBtn, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
