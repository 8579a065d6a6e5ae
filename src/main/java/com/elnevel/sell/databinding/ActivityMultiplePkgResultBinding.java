/*
 * Holds typed references to the six child views of the activity_multiple_pkg_result layout,
 * including the RecyclerView list and two buttons. inflate builds the layout and passes its root
 * to bind. bind finds each view by id and calls the private constructor only after all six are
 * found, so every field of an instance is non-null. A missing view ends in an exception that names
 * its id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityMultiplePkgResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TextView timeTips;

  @NonNull
  public final TopBar topbar;

  private ActivityMultiplePkgResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueBtn, @NonNull LinearLayout menuLayout,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton submitBtn,
      @NonNull TextView timeTips, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.menuLayout = menuLayout;
    this.recyclerView = recyclerView;
    this.submitBtn = submitBtn;
    this.timeTips = timeTips;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiplePkgResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiplePkgResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root, not parent. When
    // parent is given, it only supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_multiple_pkg_result, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiplePkgResultBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A failed check breaks to the throw and skips the return, while id keeps the failing value.
    // For example, id is R.id.recycler_view when only the list is absent.
    missingId: {
      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.time_tips;
      TextView timeTips = ViewBindings.findChildViewById(rootView, id);
      if (timeTips == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another class fails here even after all
      // six views were found.
      return new ActivityMultiplePkgResultBinding((ConstraintLayout) rootView, continueBtn,
          menuLayout, recyclerView, submitBtn, timeTips, topbar);
    }
    // Turns the int id into its readable name, for example package:id/time_tips, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
