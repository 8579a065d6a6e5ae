/*
 * Binds the fragment_write_card_bluetooth layout, whose root is a LinearLayout, to typed
 * references for six child views. The inflate overloads inflate the layout resource and pass the
 * root to bind. bind looks up each child by id in order and constructs the binding only if all six
 * are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentWriteCardBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatSpinner deviceSpinner;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView retryDiscovery;

  @NonNull
  public final RelativeLayout spinnerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentWriteCardBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatSpinner deviceSpinner, @NonNull ProgressBar loadProgress,
      @NonNull RecyclerView recyclerView, @NonNull TextView retryDiscovery,
      @NonNull RelativeLayout spinnerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.deviceSpinner = deviceSpinner;
    this.loadProgress = loadProgress;
    this.recyclerView = recyclerView;
    this.retryDiscovery = retryDiscovery;
    this.spinnerView = spinnerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWriteCardBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteCardBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root rather than the parent. The root is
    // added to the parent afterwards, so bind still receives the root. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_write_card_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteCardBluetoothBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return with id holding the failed lookup. For example, if
    // device_spinner and load_progress are found but recycler_view is not, the message names
    // R.id.recycler_view and the last three lookups never run.
    missingId: {
      id = R.id.device_spinner;
      AppCompatSpinner deviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpinner == null) {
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

      id = R.id.retry_discovery;
      TextView retryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (retryDiscovery == null) {
        break missingId;
      }

      id = R.id.spinner_view;
      RelativeLayout spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The view passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new FragmentWriteCardBluetoothBinding((LinearLayout) rootView, deviceSpinner,
          loadProgress, recyclerView, retryDiscovery, spinnerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
