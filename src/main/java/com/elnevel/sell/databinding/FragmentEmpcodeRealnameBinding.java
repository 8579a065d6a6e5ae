/*
 * Binds the views of the fragment_empcode_realname layout to typed final fields, so callers reach
 * them without repeated id lookups. Both inflate overloads end in bind. bind resolves ten child
 * views by id in a fixed order. It either builds the binding from all of them or throws, naming
 * the first id it could not find. The view passed to bind, cast to ConstraintLayout, becomes the
 * root returned by getRoot, and the private constructor sets every field once.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentEmpcodeRealnameBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it holds the same view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout empcodeLayout;

  @NonNull
  public final AppCompatSpinner empcodeSpinner;

  @NonNull
  public final TextView goRealname;

  @NonNull
  public final TextView icRealnameSuccessfully;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final View layoutLine;

  @NonNull
  public final View line10;

  @NonNull
  public final TextView realnameRestxt;

  @NonNull
  public final TextView realnameTitle;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each NonNull field
   * holds a real view for the life of the binding.
   */
  private FragmentEmpcodeRealnameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout empcodeLayout, @NonNull AppCompatSpinner empcodeSpinner,
      @NonNull TextView goRealname, @NonNull TextView icRealnameSuccessfully,
      @NonNull InputView inputPhone, @NonNull View layoutLine, @NonNull View line10,
      @NonNull TextView realnameRestxt, @NonNull TextView realnameTitle,
      @NonNull AppCompatButton submitBtn) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentEmpcodeRealnameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmpcodeRealnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build matching layout params for the root, but never
    // attaches here. With attach set to true the inflater would return parent instead of the
    // layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_empcode_realname, parent, false);
    // Attaching is done by hand, so the returned binding still wraps the inflated root. parent
    // must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmpcodeRealnameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empcode_layout;
      LinearLayout empcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (empcodeLayout == null) {
        break missingId;
      }

      id = R.id.empcode_spinner;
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

      // The root is cast rather than looked up. A layout whose top view is not a ConstraintLayout
      // fails here with a ClassCastException, even after all ten lookups succeeded.
      return new FragmentEmpcodeRealnameBinding((ConstraintLayout) rootView, empcodeLayout,
          empcodeSpinner, goRealname, icRealnameSuccessfully, inputPhone, layoutLine, line10,
          realnameRestxt, realnameTitle, submitBtn);
    }
    // Reached only through a break, with id still holding the lookup that returned null. For
    // example, if empcode_layout is found but empcode_spinner is not, the message ends with the
    // spinner's full resource name, in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
