/*
 * Binds the sim_factory_view layout, a ConstraintLayout root with six required children drawn from
 * platform, Material and XPopup widget types. The root itself is exposed again as container. bind
 * finds the children by id in field order and treats the root as container without a lookup. It
 * throws a NullPointerException naming the first missing id.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.widget.VerticalRecyclerView;

public final class SimFactoryViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleDeviceTitle;

  @NonNull
  public final ConstraintLayout bleTitleView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  private SimFactoryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bleDeviceTitle, @NonNull ConstraintLayout bleTitleView,
      @NonNull ConstraintLayout container, @NonNull LinearProgressIndicator progressBar,
      @NonNull VerticalRecyclerView recyclerView, @NonNull TabLayout tabLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bleDeviceTitle = bleDeviceTitle;
    this.bleTitleView = bleTitleView;
    this.container = container;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimFactoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimFactoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation means bind gets the layout root, which is the only view that can serve
    // as container. addView attaches it afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sim_factory_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimFactoryViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ble_device_title;
      TextView bleDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (bleDeviceTitle == null) {
        break missingId;
      }

      id = R.id.ble_title_view;
      // The lookup is typed by its variable. A child with this id that is not a ConstraintLayout
      // therefore fails with a ClassCastException instead of the missing-view exception.
      ConstraintLayout bleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (bleTitleView == null) {
        break missingId;
      }

      // container is the root itself rather than a child lookup, so it is never missing and id is
      // left unchanged. container and getRoot() return the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The view with this id must be an XPopup VerticalRecyclerView or a subclass of it, or the
      // assignment fails with a ClassCastException after the null check.
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SimFactoryViewBinding((ConstraintLayout) rootView, bleDeviceTitle, bleTitleView,
          container, progressBar, recyclerView, tabLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
