/*
 * Binds the toolbar_widget layout: a RelativeLayout root holding three AppCompatImageButton
 * children and one AppCompatTextView, all kept as final public fields. Callers go through inflate,
 * which always delegates to bind, or call bind on a root they already have; bind throws unless all
 * four children are present.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ToolbarWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton toolbarBack;

  @NonNull
  public final AppCompatImageButton toolbarClose;

  @NonNull
  public final AppCompatImageButton toolbarShare;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private ToolbarWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton toolbarBack, @NonNull AppCompatImageButton toolbarClose,
      @NonNull AppCompatImageButton toolbarShare, @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarBack = toolbarBack;
    this.toolbarClose = toolbarClose;
    this.toolbarShare = toolbarShare;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and addView is
    // called on it separately when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in declaration order; the first null breaks out with id naming that
    // child, for example toolbar_close when only toolbar_back exists, and later children are not
    // searched.
    missingId: {
      id = R.id.toolbar_back;
      // findChildViewById returns a generic type, so a view with this id that is not an
      // AppCompatImageButton fails with ClassCastException at this assignment rather than at the
      // null check.
      AppCompatImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_close;
      AppCompatImageButton toolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClose == null) {
        break missingId;
      }

      id = R.id.toolbar_share;
      AppCompatImageButton toolbarShare = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShare == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The three image buttons share one type, so their constructor arguments are told apart only
      // by position; this order must match the parameter list.
      return new ToolbarWidgetBinding((RelativeLayout) rootView, toolbarBack, toolbarClose,
          toolbarShare, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
