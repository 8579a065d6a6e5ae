/*
 * Inflates the fragment_sim layout and keeps typed references to its LinearLayout root and six
 * child views. Both inflate overloads end in bind, which looks each view up by id in a fixed order
 * and builds the binding only when all six are found. Otherwise it throws a NullPointerException
 * naming the first missing id. Fields are final, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceBtn;

  @NonNull
  public final ImageView helpBtn;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout spinnerView;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentSimBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceBtn,
      @NonNull ImageView helpBtn, @NonNull LinearProgressIndicator progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout spinnerView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.deviceBtn = deviceBtn;
    this.helpBtn = helpBtn;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.spinnerView = spinnerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by hand below. Setting
    // attachToParent to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_sim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves id holding the view just searched for. If device_btn is found but help_btn is
    // not, control exits with id equal to R.id.help_btn. With several views missing, only the
    // first in this order is reported.
    missingId: {
      id = R.id.device_btn;
      TextView deviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceBtn == null) {
        break missingId;
      }

      id = R.id.help_btn;
      ImageView helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_view;
      ConstraintLayout spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new FragmentSimBinding((LinearLayout) rootView, deviceBtn, helpBtn, progressBar,
          recyclerView, spinnerView, tabLayout);
    }
    // getResourceName returns the package:type/entry form, so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
