/*
 * Maps the activity_share_posters layout onto typed fields: a LinearLayout root, a poster area
 * with image, title, business name, QR image and its text, a RecyclerView, a share button and a
 * TopBar. inflate inflates the layout and calls bind on the result. bind searches for nine ids in
 * sequence and builds the instance only if all exist; the first absent id ends the search with a
 * NullPointerException naming it.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivitySharePostersBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies it by casting its argument to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView businessName;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final RelativeLayout posterLayout;

  @NonNull
  public final TextView posterTitle;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrcodeTxt;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton shareBtn;

  @NonNull
  public final TopBar toolbar;

  /**
   * Five of the nine views are TextView or ImageView pairs of one type. Keeping the argument order
   * identical in bind's call is what ties each field to the right view.
   */
  private ActivitySharePostersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView businessName, @NonNull ImageView posterImage,
      @NonNull RelativeLayout posterLayout, @NonNull TextView posterTitle,
      @NonNull ImageView qrCode, @NonNull TextView qrcodeTxt,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton shareBtn,
      @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.businessName = businessName;
    this.posterImage = posterImage;
    this.posterLayout = posterLayout;
    this.posterTitle = posterTitle;
    this.qrCode = qrCode;
    this.qrcodeTxt = qrcodeTxt;
    this.recyclerView = recyclerView;
    this.shareBtn = shareBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharePostersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root neither receives parent layout params nor gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharePostersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false regardless of attachToParent, so the root comes back
    // unattached and bind always sees the layout root itself.
    View root = inflater.inflate(R.layout.activity_share_posters, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharePostersBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return, and id then holds the last id tried, which is
    // the one that was missing.
    missingId: {
      id = R.id.business_name;
      TextView businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.poster_layout;
      RelativeLayout posterLayout = ViewBindings.findChildViewById(rootView, id);
      if (posterLayout == null) {
        break missingId;
      }

      id = R.id.poster_title;
      TextView posterTitle = ViewBindings.findChildViewById(rootView, id);
      if (posterTitle == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrcode_txt;
      TextView qrcodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeTxt == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_btn;
      AppCompatButton shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the view passed to bind is not this
      // layout's root type.
      return new ActivitySharePostersBinding((LinearLayout) rootView, businessName, posterImage,
          posterLayout, posterTitle, qrCode, qrcodeTxt, recyclerView, shareBtn, toolbar);
    }
    // For example, with recycler_view absent, the six earlier lookups succeed, id is left at
    // recycler_view, and the message ends in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
