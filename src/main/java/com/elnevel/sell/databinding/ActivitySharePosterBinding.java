/*
 * Binds the ten views of the activity_share_poster layout, whose root is a LinearLayout, to public
 * final fields. These include a RelativeLayout poster area with an image, title, business name and
 * QR image, and four AppCompatButtons. inflate builds the layout and passes its root to bind. bind
 * looks each id up in turn, returns a complete instance when all are present, and otherwise throws
 * naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivitySharePosterBinding implements ViewBinding {
  /**
   * Typed LinearLayout. bind casts the incoming root to it, so any other root type fails with
   * ClassCastException.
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
  public final AppCompatButton shareQq;

  @NonNull
  public final AppCompatButton shareSave;

  @NonNull
  public final AppCompatButton shareTimeline;

  @NonNull
  public final AppCompatButton shareWx;

  @NonNull
  public final TopBar toolbar;

  /**
   * The four AppCompatButton parameters come one after another. The order here and in the call in
   * bind must stay aligned, because a swap would compile and wire each button field to another
   * button.
   */
  private ActivitySharePosterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView businessName, @NonNull ImageView posterImage,
      @NonNull RelativeLayout posterLayout, @NonNull TextView posterTitle,
      @NonNull ImageView qrCode, @NonNull AppCompatButton shareQq,
      @NonNull AppCompatButton shareSave, @NonNull AppCompatButton shareTimeline,
      @NonNull AppCompatButton shareWx, @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.businessName = businessName;
    this.posterImage = posterImage;
    this.posterLayout = posterLayout;
    this.posterTitle = posterTitle;
    this.qrCode = qrCode;
    this.shareQq = shareQq;
    this.shareSave = shareSave;
    this.shareTimeline = shareTimeline;
    this.shareWx = shareWx;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach. parent only shapes layout params, and the addView
    // below does the attaching when requested.
    View root = inflater.inflate(R.layout.activity_share_poster, parent, false);
    if (attachToParent) {
      // Relies on parent being non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharePosterBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view being sought, so after a break it identifies the
    // missing view for the message below.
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

      id = R.id.share_qq;
      AppCompatButton shareQq = ViewBindings.findChildViewById(rootView, id);
      if (shareQq == null) {
        break missingId;
      }

      id = R.id.share_save;
      AppCompatButton shareSave = ViewBindings.findChildViewById(rootView, id);
      if (shareSave == null) {
        break missingId;
      }

      id = R.id.share_timeline;
      AppCompatButton shareTimeline = ViewBindings.findChildViewById(rootView, id);
      if (shareTimeline == null) {
        break missingId;
      }

      id = R.id.share_wx;
      AppCompatButton shareWx = ViewBindings.findChildViewById(rootView, id);
      if (shareWx == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every one of the ten lookups succeeded to get here, so the constructor never receives
      // null.
      return new ActivitySharePosterBinding((LinearLayout) rootView, businessName, posterImage,
          posterLayout, posterTitle, qrCode, shareQq, shareSave, shareTimeline, shareWx, toolbar);
    }
    // If, say, share_save is missing after the three share views before it were found, the message
    // ends in id/share_save, and the later share views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
