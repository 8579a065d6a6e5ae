/*
 * Wraps the inflated kohii_player_texture_view3 layout, whose top-level view is itself the
 * PlayerView, so rootView and playerView end up as the same object. Both inflate overloads funnel
 * into bind, which casts the root and looks up no children.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.lorritia.shared.R;

public final class KohiiPlayerTextureView3Binding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  @NonNull
  public final PlayerView playerView;

  private KohiiPlayerTextureView3Binding(@NonNull PlayerView rootView,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static KohiiPlayerTextureView3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KohiiPlayerTextureView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params, and
    // attaching is done by hand on the next line, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.kohii_player_texture_view3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KohiiPlayerTextureView3Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a PlayerView fails here with ClassCastException.
    PlayerView playerView = (PlayerView) rootView;

    return new KohiiPlayerTextureView3Binding((PlayerView) rootView, playerView);
  }
}
