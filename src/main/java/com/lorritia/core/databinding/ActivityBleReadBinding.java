/*
 * Binds the activity_ble_read layout, whose root is a ConstraintLayout, to typed fields for seven
 * child views, and exposes the root again as container. inflate builds the tree and calls bind.
 * bind casts the root first, then finds each child by ID in a fixed order. It either returns a
 * binding with every field set or throws NullPointerException naming the first absent ID.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obmemex.shared.ui.view.TopBar;

public final class ActivityBleReadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the private rootView, so the root can be reached through a public field as
   * well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView historyDevice;

  @NonNull
  public final TextView historyTips;

  @NonNull
  public final ConstraintLayout historyView;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scanTips;

  @NonNull
  public final TopBar topBar;

  private ActivityBleReadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView historyDevice,
      @NonNull TextView historyTips, @NonNull ConstraintLayout historyView,
      @NonNull LinearProgressIndicator progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView scanTips, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.container = container;
    this.historyDevice = historyDevice;
    this.historyTips = historyTips;
    this.historyView = historyView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scanTips = scanTips;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout parameters apply, and attaching happens below. If
    // attachToParent is true and the parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_ble_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleReadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, ahead of any missing-view check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookup order decides which ID the error reports: if history_tips and scan_tips are both
      // missing, the break at history_tips comes first and only that name appears.
      id = R.id.history_device;
      TextView historyDevice = ViewBindings.findChildViewById(rootView, id);
      if (historyDevice == null) {
        break missingId;
      }

      id = R.id.history_tips;
      TextView historyTips = ViewBindings.findChildViewById(rootView, id);
      if (historyTips == null) {
        break missingId;
      }

      id = R.id.history_view;
      ConstraintLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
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

      id = R.id.scan_tips;
      TextView scanTips = ViewBindings.findChildViewById(rootView, id);
      if (scanTips == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // This TopBar comes from com.obmemex.shared.ui.view, not the one used in ActivityBleBinding.
      // The layout tag must produce this class or the assignment throws ClassCastException.
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as container, so both fields refer to one
      // ConstraintLayout.
      return new ActivityBleReadBinding((ConstraintLayout) rootView, container, historyDevice,
          historyTips, historyView, progressBar, recyclerView, scanTips, topBar);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
