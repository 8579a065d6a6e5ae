/*
 * Binds the activity_video_supplementary layout to ten typed child views plus its ConstraintLayout
 * root. The inflate overloads create the tree and delegate to bind, which resolves each child by
 * id in a fixed order. The private constructor is called only once all ten are found. The first id
 * that cannot be found is turned into its resource name and thrown as a NullPointerException.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityVideoSupplementaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dateBtn;

  /**
   * Typed as plain View, so callers get only View methods here without a cast.
   */
  @NonNull
  public final View dateLine;

  @NonNull
  public final LinearLayout dateView;

  /**
   * A ConstraintLayout Group helper rather than a drawn view, and setting its visibility applies
   * to the views it references. It must still be present under the root for bind to succeed.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final InputView inputAgentName;

  @NonNull
  public final InputView inputEmpCode;

  @NonNull
  public final InputView inputName;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar topbar;

  /**
   * Parameters are positional and four share the InputView type, so swapping two of them still
   * compiles and silently binds the wrong widget.
   */
  private ActivityVideoSupplementaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dateBtn, @NonNull View dateLine, @NonNull LinearLayout dateView,
      @NonNull Group group, @NonNull InputView inputAgentName, @NonNull InputView inputEmpCode,
      @NonNull InputView inputName, @NonNull InputView inputPhone,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.dateBtn = dateBtn;
    this.dateLine = dateLine;
    this.dateView = dateView;
    this.group = group;
    this.inputAgentName = inputAgentName;
    this.inputEmpCode = inputEmpCode;
    this.inputName = inputName;
    this.inputPhone = inputPhone;
    this.submitBtn = submitBtn;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSupplementaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSupplementaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root so the code below decides, and with
    // attachToParent true a non-null parent is required, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_video_supplementary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSupplementaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break jumps past the return to the throw below with id still set to the lookup that
    // failed. A layout lacking input_name but containing every earlier id reports input_name, and
    // input_phone, submit_btn and topbar are not searched.
    missingId: {
      id = R.id.date_btn;
      AppCompatTextView dateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn == null) {
        break missingId;
      }

      id = R.id.date_line;
      View dateLine = ViewBindings.findChildViewById(rootView, id);
      if (dateLine == null) {
        break missingId;
      }

      id = R.id.date_view;
      LinearLayout dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.input_agent_name;
      InputView inputAgentName = ViewBindings.findChildViewById(rootView, id);
      if (inputAgentName == null) {
        break missingId;
      }

      id = R.id.input_emp_code;
      InputView inputEmpCode = ViewBindings.findChildViewById(rootView, id);
      if (inputEmpCode == null) {
        break missingId;
      }

      id = R.id.input_name;
      InputView inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new ActivityVideoSupplementaryBinding((ConstraintLayout) rootView, dateBtn, dateLine,
          dateView, group, inputAgentName, inputEmpCode, inputName, inputPhone, submitBtn, topbar);
    }
    // Only reachable via break; getResourceName maps the numeric id back to its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
