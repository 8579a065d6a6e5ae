/*
 * Binds the crash_error_activity layout, whose root is a ScrollView, to an image and two buttons.
 * inflate creates the tree and hands its root to bind, which fetches the three views by id in a
 * fixed order. The first view it cannot find stops binding with a NullPointerException that
 * carries that view's resource name. Only when all three are present does bind construct the
 * holder.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class CrashErrorActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView crashErrorActivityImage;

  @NonNull
  public final AppCompatButton crashErrorActivityMoreInfoButton;

  @NonNull
  public final AppCompatButton crashErrorActivityRestartButton;

  private CrashErrorActivityBinding(@NonNull ScrollView rootView,
      @NonNull ImageView crashErrorActivityImage,
      @NonNull AppCompatButton crashErrorActivityMoreInfoButton,
      @NonNull AppCompatButton crashErrorActivityRestartButton) {
    this.rootView = rootView;
    this.crashErrorActivityImage = crashErrorActivityImage;
    this.crashErrorActivityMoreInfoButton = crashErrorActivityMoreInfoButton;
    this.crashErrorActivityRestartButton = crashErrorActivityRestartButton;
  }

  /**
   * Returns the ScrollView itself; the narrowed return type spares callers a cast from View.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CrashErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created detached, and attachToParent false keeps the
    // parent.addView branch from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrashErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; attaching is done separately so that bind
    // receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.crash_error_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrashErrorActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order matters only for reporting: when several views are missing, the earliest
      // in this sequence is the one named.
      id = R.id.crash_error_activity_image;
      ImageView crashErrorActivityImage = ViewBindings.findChildViewById(rootView, id);
      if (crashErrorActivityImage == null) {
        break missingId;
      }

      id = R.id.crash_error_activity_more_info_button;
      AppCompatButton crashErrorActivityMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (crashErrorActivityMoreInfoButton == null) {
        break missingId;
      }

      id = R.id.crash_error_activity_restart_button;
      AppCompatButton crashErrorActivityRestartButton = ViewBindings.findChildViewById(rootView, id);
      if (crashErrorActivityRestartButton == null) {
        break missingId;
      }

      // Cast to ScrollView; a layout whose root is another type throws ClassCastException here,
      // after all three lookups have succeeded.
      return new CrashErrorActivityBinding((ScrollView) rootView, crashErrorActivityImage,
          crashErrorActivityMoreInfoButton, crashErrorActivityRestartButton);
    }
    // For example, if crash_error_activity_image is found but
    // crash_error_activity_more_info_button is not, id equals the more-info button's id. The
    // restart button is then not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
