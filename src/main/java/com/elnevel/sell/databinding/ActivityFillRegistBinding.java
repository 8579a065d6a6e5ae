/*
 * Inflates or wraps the activity_fill_regist layout and finds four required child views by id: two
 * InputViews, an AppCompatButton and a TopBar. It keeps them, with the ConstraintLayout root, in
 * final fields. Both inflate overloads end in bind, so the required-view check happens in one
 * place. A layout that lacks any of the ids fails with a NullPointerException naming the first one
 * missing.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityFillRegistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final InputView inputSms;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final TopBar toolbar;

  private ActivityFillRegistBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView inputPhone, @NonNull InputView inputSms, @NonNull AppCompatButton nextBtn,
      @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.inputPhone = inputPhone;
    this.inputSms = inputSms;
    this.nextBtn = nextBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFillRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFillRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // done by hand below, so the binding wraps the inflated root rather than the parent. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_fill_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFillRegistBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and each miss breaks out of the block with id still holding the
    // failed lookup. If input_phone and input_sms are both absent, only input_phone is reported.
    missingId: {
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

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A missing child is therefore reported
      // before a root that is not a ConstraintLayout would raise a ClassCastException.
      return new ActivityFillRegistBinding((ConstraintLayout) rootView, inputPhone, inputSms,
          nextBtn, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
