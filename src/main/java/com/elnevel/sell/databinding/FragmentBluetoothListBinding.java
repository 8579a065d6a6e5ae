/*
 * Binds six named views of the fragment_bluetooth_list layout to typed final fields: a container,
 * two text views, a RecyclerView and two image buttons. The inflate overloads build the view tree
 * and pass it to bind. bind finds each ID in turn and fails on the first one that is missing, so
 * any binding it returns holds all six views.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

/**
 * 蓝牙设备列表
 */
public final class FragmentBluetoothListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root view to that class. Any other root type
   * throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final TextView moreDevice;

  @NonNull
  public final AppCompatTextView previousDevice;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageButton refreshBtn;

  @NonNull
  public final ImageButton setBtn;

  /**
   * Private; instances come only from bind, after all six lookups have returned non-null views.
   */
  private FragmentBluetoothListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRecord, @NonNull TextView moreDevice,
      @NonNull AppCompatTextView previousDevice, @NonNull RecyclerView recyclerView,
      @NonNull ImageButton refreshBtn, @NonNull ImageButton setBtn) {
    this.rootView = rootView;
    this.llRecord = llRecord;
    this.moreDevice = moreDevice;
    this.previousDevice = previousDevice;
    this.recyclerView = recyclerView;
    this.refreshBtn = refreshBtn;
    this.setBtn = setBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root. attachToParent then
    // decides whether the root is added to parent, and a null parent with true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bluetooth_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: ll_record, more_device, previous_device, recycler_view,
      // refresh_btn, set_btn. The first that returns null ends the block, and its ID is the one
      // reported.
      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.more_device;
      TextView moreDevice = ViewBindings.findChildViewById(rootView, id);
      if (moreDevice == null) {
        break missingId;
      }

      id = R.id.previous_device;
      AppCompatTextView previousDevice = ViewBindings.findChildViewById(rootView, id);
      if (previousDevice == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      ImageButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.set_btn;
      ImageButton setBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBtn == null) {
        break missingId;
      }

      return new FragmentBluetoothListBinding((LinearLayout) rootView, llRecord, moreDevice,
          previousDevice, recyclerView, refreshBtn, setBtn);
    }
    // Example: if only refresh_btn is absent, the four earlier lookups succeed and id is
    // R.id.refresh_btn. set_btn is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
