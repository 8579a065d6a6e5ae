/*
 * Binds the activity_oao_result layout to typed fields, so callers reach its seven child views
 * without searching the tree again. Both inflate overloads pass the new tree to bind. bind looks
 * up each id in turn, builds an instance only after every view is found, and otherwise throws for
 * the first id that is absent. The fields are final, so an instance keeps the same view references
 * for its whole life.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityOaoResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView handlingDesc;

  @NonNull
  public final TextView handlingStatus;

  @NonNull
  public final TextView handlingTips;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView qrTips;

  @NonNull
  public final TopBar topbar;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null.
   */
  private ActivityOaoResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView handlingDesc, @NonNull TextView handlingStatus,
      @NonNull TextView handlingTips, @NonNull View lineView, @NonNull ImageView qrImage,
      @NonNull TextView qrTips, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.handlingDesc = handlingDesc;
    this.handlingStatus = handlingStatus;
    this.handlingTips = handlingTips;
    this.lineView = lineView;
    this.qrImage = qrImage;
    this.qrTips = qrTips;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOaoResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOaoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means bind always receives the new root itself. The add
    // below happens only on request, and in that case parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_oao_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOaoResultBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each search, so after a break it names the absent view: a tree that has the first four views
    // but lacks qr_image reports qr_image.
    missingId: {
      id = R.id.handling_desc;
      TextView handlingDesc = ViewBindings.findChildViewById(rootView, id);
      if (handlingDesc == null) {
        break missingId;
      }

      id = R.id.handling_status;
      TextView handlingStatus = ViewBindings.findChildViewById(rootView, id);
      if (handlingStatus == null) {
        break missingId;
      }

      id = R.id.handling_tips;
      TextView handlingTips = ViewBindings.findChildViewById(rootView, id);
      if (handlingTips == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qr_tips;
      TextView qrTips = ViewBindings.findChildViewById(rootView, id);
      if (qrTips == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new ActivityOaoResultBinding((ConstraintLayout) rootView, handlingDesc, handlingStatus,
          handlingTips, lineView, qrImage, qrTips, topbar);
    }
    // Turns the numeric id left by the break into its resource name, so the message names the view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
