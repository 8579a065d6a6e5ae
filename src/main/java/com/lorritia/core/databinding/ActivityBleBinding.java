/*
 * Binds the activity_ble layout, which has a LinearLayout root, to typed fields for its nine child
 * views, among them a RecyclerView, two image buttons, a progress indicator and the TopBar.
 * Callers get an instance from inflate, which builds the view tree and hands it to bind, or they
 * call bind directly on a tree already inflated. bind looks up each child by ID and either returns
 * a fully populated binding or throws. Because the private constructor is reached only after every
 * lookup succeeds, no field is ever null.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.ui.widget.TopBar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivityBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView btRecyclerView;

  @NonNull
  public final TextView deviceDesc;

  @NonNull
  public final AppCompatImageButton editBtn;

  @NonNull
  public final TextView historyDevice;

  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final AppCompatImageButton refreshBtn;

  @NonNull
  public final TextView reverifyText;

  @NonNull
  public final TopBar topbar;

  private ActivityBleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView btRecyclerView,
      @NonNull TextView deviceDesc, @NonNull AppCompatImageButton editBtn,
      @NonNull TextView historyDevice, @NonNull LinearLayout historyView,
      @NonNull LinearProgressIndicator progressBar, @NonNull AppCompatImageButton refreshBtn,
      @NonNull TextView reverifyText, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.btRecyclerView = btRecyclerView;
    this.deviceDesc = deviceDesc;
    this.editBtn = editBtn;
    this.historyDevice = historyDevice;
    this.historyView = historyView;
    this.progressBar = progressBar;
    this.refreshBtn = refreshBtn;
    this.reverifyText = reverifyText;
    this.topbar = topbar;
  }

  /**
   * Returns the LinearLayout that bind received, the top of the tree holding every field below.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters while attaching
    // stays a separate step. Passing true with a null parent reaches parent.addView and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view. For example, if edit_btn is absent, the search stops there and the message
    // names edit_btn even when later views are also missing.
    missingId: {
      id = R.id.bt_recycler_view;
      // findChildViewById searches below rootView and returns the view typed as the receiving
      // variable. A layout element of a different class therefore throws ClassCastException
      // instead of taking the missing-view path.
      RecyclerView btRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (btRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_desc;
      TextView deviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceDesc == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      AppCompatImageButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.history_device;
      TextView historyDevice = ViewBindings.findChildViewById(rootView, id);
      if (historyDevice == null) {
        break missingId;
      }

      id = R.id.history_view;
      LinearLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      AppCompatImageButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.reverify_text;
      TextView reverifyText = ViewBindings.findChildViewById(rootView, id);
      if (reverifyText == null) {
        break missingId;
      }

      id = R.id.topbar;
      // TopBar here is the com.lorritia.core.ui.widget class. If the layout tag makes another class,
      // the assignment throws ClassCastException instead of reporting a missing view.
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout, and it runs only after
      // all nine lookups succeed.
      return new ActivityBleBinding((LinearLayout) rootView, btRecyclerView, deviceDesc, editBtn,
          historyDevice, historyView, progressBar, refreshBtn, reverifyText, topbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
