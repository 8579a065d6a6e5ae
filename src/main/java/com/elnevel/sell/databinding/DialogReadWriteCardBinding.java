/*
 * Binds the dialog_read_write_card layout's progress bar, list, radio group and its two radio
 * buttons to typed fields. inflate builds the tree and forwards the root to bind, which resolves
 * the five children and constructs the binding only when every one is found. The binding holds
 * references and does not configure the list or the radio group; callers do that through the
 * fields.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DialogReadWriteCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton rbtLya;

  @NonNull
  public final RadioButton rbtUsb;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup rgpMethod;

  private DialogReadWriteCardBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RadioButton rbtLya, @NonNull RadioButton rbtUsb,
      @NonNull RecyclerView recyclerView, @NonNull RadioGroup rgpMethod) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rbtLya = rbtLya;
    this.rbtUsb = rbtUsb;
    this.recyclerView = recyclerView;
    this.rgpMethod = rgpMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadWriteCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadWriteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout parameters but not attached here, so attaching
    // happens at most once, in the step below.
    View root = inflater.inflate(R.layout.dialog_read_write_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadWriteCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order progress_bar, rbt_lya, rbt_usb, recycler_view, rgp_method, and a
    // break leaves id at the id that failed. Example: with the radio buttons present and
    // recycler_view absent, the exception names recycler_view and rgp_method is never searched.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rbt_lya;
      RadioButton rbtLya = ViewBindings.findChildViewById(rootView, id);
      if (rbtLya == null) {
        break missingId;
      }

      id = R.id.rbt_usb;
      RadioButton rbtUsb = ViewBindings.findChildViewById(rootView, id);
      if (rbtUsb == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rgp_method;
      RadioGroup rgpMethod = ViewBindings.findChildViewById(rootView, id);
      if (rgpMethod == null) {
        break missingId;
      }

      // The cast and the constructor need a LinearLayout root; the five fields are final, so they
      // cannot be rebound later.
      return new DialogReadWriteCardBinding((LinearLayout) rootView, progressBar, rbtLya, rbtUsb,
          recyclerView, rgpMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
