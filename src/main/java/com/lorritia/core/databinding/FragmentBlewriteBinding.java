/*
 * Binds a fragment layout whose LinearLayout root holds a text view, a plain view, an image, a
 * progress bar, a RecyclerView and a nested LinearLayout, all of them required. inflate loads the
 * layout and passes the root to bind. bind looks up the six IDs in field order and either returns
 * a binding holding all of them or throws NullPointerException naming the first absent ID. No
 * field is nullable, so callers can use each reference directly.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class FragmentBlewriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView deviceBtn;

  @NonNull
  public final View deviceLine;

  @NonNull
  public final ImageView helpBtn;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout spinnerView;

  private FragmentBlewriteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView deviceBtn, @NonNull View deviceLine, @NonNull ImageView helpBtn,
      @NonNull ProgressBar loadProgress, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout spinnerView) {
    this.rootView = rootView;
    this.deviceBtn = deviceBtn;
    this.deviceLine = deviceLine;
    this.helpBtn = helpBtn;
    this.loadProgress = loadProgress;
    this.recyclerView = recyclerView;
    this.spinnerView = spinnerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlewriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlewriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching afterward means bind always receives the
    // inflated root, never the parent; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_blewrite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlewriteBinding bind(@NonNull View rootView) {
    // Leaving the labeled block reports the first required view that is missing.
    int id;
    // Lookups run in field order; if both help_btn and recycler_view are missing, id still holds
    // help_btn when the break happens, so only that one is named.
    missingId: {
      id = R.id.device_btn;
      AppCompatTextView deviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceBtn == null) {
        break missingId;
      }

      id = R.id.device_line;
      View deviceLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceLine == null) {
        break missingId;
      }

      id = R.id.help_btn;
      ImageView helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.load_progress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_view;
      LinearLayout spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step, so a layout whose children are all present but
      // whose root is another type fails here with ClassCastException.
      return new FragmentBlewriteBinding((LinearLayout) rootView, deviceBtn, deviceLine, helpBtn,
          loadProgress, recyclerView, spinnerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
