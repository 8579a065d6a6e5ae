/*
 * Binds the offline_group layout, a RelativeLayout root holding an image view and a text view that
 * must both exist. inflate creates the tree, optionally adds it to a parent, then calls bind. bind
 * finds group_image and then group_text, and either builds the binding or throws naming the first
 * absent id.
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

public final class OfflineGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final TextView groupText;

  private OfflineGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView groupImage, @NonNull TextView groupText) {
    this.rootView = rootView;
    this.groupImage = groupImage;
    this.groupText = groupText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root layout parameters for that
    // container and returns the RelativeLayout, not parent.
    View root = inflater.inflate(R.layout.offline_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineGroupBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error message below.
    int id;
    missingId: {
      // group_image is checked first, so if both ids are missing, the message names group_image.
      id = R.id.group_image;
      ImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.group_text;
      TextView groupText = ViewBindings.findChildViewById(rootView, id);
      if (groupText == null) {
        break missingId;
      }

      // Both children exist here; the root must still be a RelativeLayout for this cast to
      // succeed.
      return new OfflineGroupBinding((RelativeLayout) rootView, groupImage, groupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
