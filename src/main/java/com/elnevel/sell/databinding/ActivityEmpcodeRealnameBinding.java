/*
 * Binds the activity_empcode_realname layout: a ConstraintLayout root with twelve required child
 * views, among them a spinner, a LinearLayout, an InputView, text views, two divider views, a
 * submit button, a TopBar and an image button. The inflate overloads create the tree and pass it
 * to bind. bind checks each id in turn and builds the binding only if none is missing. Otherwise
 * it throws a NullPointerException naming the first missing resource.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityEmpcodeRealnameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout container inside the root; the spinner is looked up separately from rootView,
   * not through this field.
   */
  @NonNull
  public final LinearLayout empcodeLayout;

  @NonNull
  public final AppCompatSpinner empcodeSpinner;

  @NonNull
  public final TextView goRealname;

  @NonNull
  public final TextView icRealnameSuccessfully;

  /**
   * An InputView from the com.lorritia.core input package, so the layout's input_phone view must
   * be that class or a subclass.
   */
  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final View layoutLine;

  /**
   * line10 and layoutLine are both held as plain View, so bind accepts any view type under those
   * ids.
   */
  @NonNull
  public final View line10;

  @NonNull
  public final TextView realnameRestxt;

  @NonNull
  public final TextView realnameTitle;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar toolbar;

  /**
   * Declared, assigned and looked up after toolbar, so it is the last required view bind checks;
   * when it and an earlier view are both absent, the error names the earlier one.
   */
  @NonNull
  public final AppCompatImageButton goScore;

  /**
   * Arguments are positional, and five TextViews and two Views share types, so swapping same-typed
   * arguments in the call from bind compiles but binds the wrong widgets.
   */
  private ActivityEmpcodeRealnameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout empcodeLayout, @NonNull AppCompatSpinner empcodeSpinner,
      @NonNull TextView goRealname, @NonNull TextView icRealnameSuccessfully,
      @NonNull InputView inputPhone, @NonNull View layoutLine, @NonNull View line10,
      @NonNull TextView realnameRestxt, @NonNull TextView realnameTitle,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar toolbar,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.empcodeLayout = empcodeLayout;
    this.empcodeSpinner = empcodeSpinner;
    this.goRealname = goRealname;
    this.icRealnameSuccessfully = icRealnameSuccessfully;
    this.inputPhone = inputPhone;
    this.layoutLine = layoutLine;
    this.line10 = line10;
    this.realnameRestxt = realnameRestxt;
    this.realnameTitle = realnameTitle;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmpcodeRealnameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmpcodeRealnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only sizes the root, and attaching is done below
    // when asked.
    View root = inflater.inflate(R.layout.activity_empcode_realname, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmpcodeRealnameBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the code after the labeled block knows which one failed.
    int id;
    missingId: {
      id = R.id.empcode_layout;
      LinearLayout empcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (empcodeLayout == null) {
        break missingId;
      }

      id = R.id.empcode_spinner;
      // The generic result is cast to AppCompatSpinner at this assignment, so a view of another
      // class under empcode_spinner throws ClassCastException instead of reaching the null check.
      AppCompatSpinner empcodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (empcodeSpinner == null) {
        break missingId;
      }

      id = R.id.go_realname;
      TextView goRealname = ViewBindings.findChildViewById(rootView, id);
      if (goRealname == null) {
        break missingId;
      }

      id = R.id.ic_realname_successfully;
      TextView icRealnameSuccessfully = ViewBindings.findChildViewById(rootView, id);
      if (icRealnameSuccessfully == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.layout_line;
      View layoutLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutLine == null) {
        break missingId;
      }

      id = R.id.line10;
      View line10 = ViewBindings.findChildViewById(rootView, id);
      if (line10 == null) {
        break missingId;
      }

      id = R.id.realname_restxt;
      TextView realnameRestxt = ViewBindings.findChildViewById(rootView, id);
      if (realnameRestxt == null) {
        break missingId;
      }

      id = R.id.realname_title;
      TextView realnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (realnameTitle == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; a root that is not a ConstraintLayout fails
      // this cast.
      return new ActivityEmpcodeRealnameBinding((ConstraintLayout) rootView, empcodeLayout,
          empcodeSpinner, goRealname, icRealnameSuccessfully, inputPhone, layoutLine, line10,
          realnameRestxt, realnameTitle, submitBtn, toolbar, goScore);
    }
    // Example: if submit_btn is found but toolbar is absent, id is R.id.toolbar and goScore is
    // never looked up, so the message names toolbar even if go_score is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
