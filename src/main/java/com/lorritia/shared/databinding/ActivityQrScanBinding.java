/*
 * Binds the QR scanning screen's root ConstraintLayout, its overlay view and its barcode scanner
 * view from activity_qr_scan. Data flows one way: inflate creates the tree, bind finds the two
 * children by ID, and the constructor stores them. If a child is missing, bind throws a
 * NullPointerException naming the first one.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;
import com.obmemex.shared.provider.qrcode.QROverlayView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Every field is final and non-null once the object is constructed.
 */
public final class ActivityQrScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final QROverlayView overlayView;

  @NonNull
  public final DecoratedBarcodeView qrScanView;

  private ActivityQrScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull QROverlayView overlayView,
      @NonNull DecoratedBarcodeView qrScanView) {
    this.rootView = rootView;
    this.container = container;
    this.overlayView = overlayView;
    this.qrScanView = qrScanView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams during inflation; adding happens below, so the view
    // passed to bind is always the inflated layout.
    View root = inflater.inflate(R.layout.activity_qr_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container comes from casting the root before any lookup, so a wrong root type throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.overlay_view;
      QROverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.qr_scan_view;
      DecoratedBarcodeView qrScanView = ViewBindings.findChildViewById(rootView, id);
      if (qrScanView == null) {
        break missingId;
      }

      return new ActivityQrScanBinding((ConstraintLayout) rootView, container, overlayView,
          qrScanView);
    }
    // Each break comes after an assignment to id, so id always names the lookup that came back
    // null, either overlay_view or qr_scan_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
