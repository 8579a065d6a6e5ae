/*
 * Binds the share_bubble_dialog layout, a LinearLayout root with four required TextView children.
 * Both inflated and existing views go through bind, which looks up the children one by one by id.
 * It returns a binding only once all four are found, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class ShareBubbleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView posterBtn;

  @NonNull
  public final TextView qrCodeBtn;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TextView shortLinkBtn;

  private ShareBubbleDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView posterBtn,
      @NonNull TextView qrCodeBtn, @NonNull TextView shareBtn, @NonNull TextView shortLinkBtn) {
    this.rootView = rootView;
    this.posterBtn = posterBtn;
    this.qrCodeBtn = qrCodeBtn;
    this.shareBtn = shareBtn;
    this.shortLinkBtn = shortLinkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBubbleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBubbleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false in the inflate call, so the returned view is the layout
    // root. With attachToParent true the root is added to parent afterwards, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.share_bubble_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBubbleDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.poster_btn;
      TextView posterBtn = ViewBindings.findChildViewById(rootView, id);
      if (posterBtn == null) {
        break missingId;
      }

      id = R.id.qr_code_btn;
      TextView qrCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBtn == null) {
        break missingId;
      }

      // Lookup order matters only for the error. With share_btn and short_link_btn both missing,
      // the exception names share_btn because the break happens here first.
      id = R.id.share_btn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.short_link_btn;
      TextView shortLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (shortLinkBtn == null) {
        break missingId;
      }

      // Every view passed here has already passed its null check, which is why the constructor can
      // take them all as non-null.
      return new ShareBubbleDialogBinding((LinearLayout) rootView, posterBtn, qrCodeBtn, shareBtn,
          shortLinkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
