/*
 * Binds the offline_child layout: a RelativeLayout root with four required children, a status
 * text, a status image, and two texts, name and name_size. bind finds the four children by id in
 * order and fails on the first one missing. inflate builds the tree first and, if asked, adds it
 * to the given parent before binding.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class OfflineChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView downloadProgressStatus;

  @NonNull
  public final ImageView downloadStatusImage;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameSize;

  private OfflineChildBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView downloadProgressStatus, @NonNull ImageView downloadStatusImage,
      @NonNull TextView name, @NonNull TextView nameSize) {
    this.rootView = rootView;
    this.downloadProgressStatus = downloadProgressStatus;
    this.downloadStatusImage = downloadStatusImage;
    this.name = name;
    this.nameSize = nameSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters to inflate. Adding happens separately, so root is
    // this layout's RelativeLayout, not the parent.
    View root = inflater.inflate(R.layout.offline_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineChildBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.download_progress_status;
      TextView downloadProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressStatus == null) {
        break missingId;
      }

      id = R.id.download_status_image;
      ImageView downloadStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusImage == null) {
        break missingId;
      }

      // Even this bare id is matched only below this root, so a view with the same id elsewhere in
      // the window is not picked up.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_size;
      TextView nameSize = ViewBindings.findChildViewById(rootView, id);
      if (nameSize == null) {
        break missingId;
      }

      // All four children have been found by this point. The cast still requires the root itself
      // to be a RelativeLayout.
      return new OfflineChildBinding((RelativeLayout) rootView, downloadProgressStatus,
          downloadStatusImage, name, nameSize);
    }
    // Named after the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
