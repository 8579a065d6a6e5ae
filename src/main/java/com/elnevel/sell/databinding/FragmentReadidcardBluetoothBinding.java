/*
 * Holds typed references to the fragment_readidcard_bluetooth layout: a LinearLayout root and six
 * children. The children are an AppCompatSpinner, a ProgressBar, a RecyclerView, a TextView, a
 * RelativeLayout and a SwipeRefreshLayout. Inflate produces the tree and passes it to bind. Bind
 * searches for each child in order and either hands all six to the private constructor or throws,
 * naming the first id it could not find. Fields are final and set once, so a binding keeps
 * pointing at the tree it was built from.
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

public final class FragmentReadidcardBluetoothBinding implements ViewBinding {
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

  /**
   * Private and called only from bind once all six children are known to be non-null.
   */
  private FragmentReadidcardBluetoothBinding(@NonNull LinearLayout rootView,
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
  public static FragmentReadidcardBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root only when attachToParent is true. A null parent
   * with attachToParent set throws at addView.
   */
  @NonNull
  public static FragmentReadidcardBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_readidcard_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadidcardBluetoothBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if device_spinner and load_progress resolve but recycler_view does not, the third
    // check breaks with id equal to R.id.recycler_view, and the last three lookups never run.
    missingId: {
      id = R.id.device_spinner;
      // The typed local casts the found view. A view with this id but another class throws
      // ClassCastException instead of reaching the missing-view path.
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

      // The root is cast only after every child was found, so a non-LinearLayout root throws
      // ClassCastException here.
      return new FragmentReadidcardBluetoothBinding((LinearLayout) rootView, deviceSpinner,
          loadProgress, recyclerView, retryDiscovery, spinnerView, swipeRefreshLayout);
    }
    // Only a break reaches this point. The saved id is resolved to its resource name so the
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
