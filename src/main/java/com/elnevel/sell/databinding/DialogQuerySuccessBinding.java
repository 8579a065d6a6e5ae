/*
 * Binds the single action button of the dialog_query_success layout. inflate inflates the layout
 * and hands its root to bind, which finds the button and wraps it together with the root. A
 * missing button ends in a NullPointerException rather than a binding with a null field.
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

public final class DialogQuerySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionBtn;

  private DialogQuerySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton actionBtn) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuerySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuerySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_query_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuerySuccessBinding bind(@NonNull View rootView) {
    // With one required view there is no labelled block; the lookup result is checked directly,
    // and id is used only to build the error text.
    int id = R.id.action_btn;
    AppCompatButton actionBtn = ViewBindings.findChildViewById(rootView, id);
    if (actionBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new DialogQuerySuccessBinding((LinearLayout) rootView, actionBtn);
  }
}
