/*
 * Binds the fragment_opencard1895 layout, giving typed access to its ConstraintLayout root, one
 * InputView and a submit AppCompatButton. inflate creates the tree, attaches it to the parent only
 * when asked, and passes it to bind, which resolves both children or throws naming the first
 * absent ID.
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
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentOpencard1895Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView inputView;

  @NonNull
  public final AppCompatButton submitBtn;

  private FragmentOpencard1895Binding(@NonNull ConstraintLayout rootView,
      @NonNull InputView inputView, @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.inputView = inputView;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpencard1895Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpencard1895Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_opencard1895, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpencard1895Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // input_view is looked up before submit_btn, so when neither exists the exception names
      // input_view.
      id = R.id.input_view;
      InputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Only reached with both views found; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new FragmentOpencard1895Binding((ConstraintLayout) rootView, inputView, submitBtn);
    }
    // getResourceName maps the int saved in id back to its name, for example a name ending
    // id/submit_btn when only the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
