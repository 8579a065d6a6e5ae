/*
 * Binds the item_comment layout, whose root is a ConstraintLayout, to five child views: two text
 * views, a Material divider, an image and a SparkView. inflate builds a new root, attaches it to
 * the parent only when asked, and passes it to bind. bind looks each view up in turn and throws a
 * NullPointerException naming the first missing id.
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
import com.google.android.material.divider.MaterialDivider;
import com.obmemex.shared.ui.spark.SparkView;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final MaterialDivider divider;

  /**
   * Typed as SparkView, so the view with the id like_view must be that class or a subclass;
   * otherwise the assignment from the lookup fails with ClassCastException.
   */
  @NonNull
  public final SparkView likeView;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userProfile;

  private ItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull MaterialDivider divider, @NonNull SparkView likeView, @NonNull TextView userName,
      @NonNull ImageView userProfile) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.likeView = likeView;
    this.userName = userName;
    this.userProfile = userProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout parameters here; a caller passing
    // attachToParent true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.like_view;
      SparkView likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      // Unlike the other ids, these two are camelCase (R.id.userName, R.id.userProfile), so the
      // layout must declare them with exactly that spelling.
      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userProfile;
      ImageView userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      // rootView is cast rather than searched, so a root that is not a ConstraintLayout throws
      // ClassCastException even after all lookups pass.
      return new ItemCommentBinding((ConstraintLayout) rootView, content, divider, likeView,
          userName, userProfile);
    }
    // e.g. a layout without like_view gives "Missing required view with ID:
    // com.elnevel.sell:id/like_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
