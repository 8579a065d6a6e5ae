/*
 * Gives typed access to the three required children of the activity_media_preview layout: a back
 * button, a PhotoView and a media3 PlayerView, plus the root as container. bind looks them up in
 * order and throws a NullPointerException naming the first one that cannot be found. inflate is a
 * thin wrapper that inflates, optionally attaches, and calls bind.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * The constructor is private, so bind is the only path that creates an instance.
 */
public final class ActivityMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * Refers to the root itself; bind obtains it by a cast, not by an ID search, so it cannot be
   * missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final PlayerView playerView;

  private ActivityMediaPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull ConstraintLayout container,
      @NonNull PhotoView photoView, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.container = container;
    this.photoView = photoView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. When attaching, the view is
    // added to the parent below, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPreviewBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress, for the error message after the labeled block.
    int id;
    missingId: {
      id = R.id.back_btn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, before
      // photo_view and player_view are searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new ActivityMediaPreviewBinding((ConstraintLayout) rootView, backBtn, container,
          photoView, playerView);
    }
    // Reached only through a break. For example, with photo_view absent, the message names
    // photo_view and player_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
