/*
 * Binds the views of the homev3_medal layout to typed fields. The layout is inflated straight into
 * a caller's parent, and bind then finds seven child views below that parent, which becomes the
 * binding root. The constructor is private, so inflate and bind are the only ways to get an
 * instance. Either every view is found and a binding is returned, or the first missing one stops
 * the lookup with a NullPointerException that names its resource.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.modules.user.UserBadgeView;

public final class Homev3MedalBinding implements ViewBinding {
  /**
   * The parent given to inflate, or the view given to bind; getRoot returns this, not the root
   * field below.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final UserBadgeView badgeView;

  @NonNull
  public final TextView goBadge;

  @NonNull
  public final View profileLine;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileStore;

  /**
   * A child found by the id root, so it is a different view from rootView and from what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout root;

  private Homev3MedalBinding(@NonNull View rootView, @NonNull ImageView avatarImage,
      @NonNull UserBadgeView badgeView, @NonNull TextView goBadge, @NonNull View profileLine,
      @NonNull TextView profileName, @NonNull TextView profileStore,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeView = badgeView;
    this.goBadge = goBadge;
    this.profileLine = profileLine;
    this.profileName = profileName;
    this.profileStore = profileStore;
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the layout's views to parent whenever parent is non-null, so
   * the binding is built on parent rather than on a new view. The explicit null check fails early,
   * because without a parent there is nothing to attach to or search.
   */
  @NonNull
  public static Homev3MedalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.homev3_medal, parent);
    return bind(parent);
  }

  @NonNull
  public static Homev3MedalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view's
    // resource id, and the views after it are never searched.
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badge_view;
      UserBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.go_badge;
      TextView goBadge = ViewBindings.findChildViewById(rootView, id);
      if (goBadge == null) {
        break missingId;
      }

      id = R.id.profile_line;
      View profileLine = ViewBindings.findChildViewById(rootView, id);
      if (profileLine == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_store;
      TextView profileStore = ViewBindings.findChildViewById(rootView, id);
      if (profileStore == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new Homev3MedalBinding(rootView, avatarImage, badgeView, goBadge, profileLine,
          profileName, profileStore, root);
    }
    // Reached only after a failed lookup. getResourceName gives "package:type/name", e.g.
    // "com.elnevel.sell:id/go_badge".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
