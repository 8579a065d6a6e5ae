/*
 * Wraps the toolbar_view layout. inflate builds it, and bind finds the back button, the menu
 * button and the title inside it, throwing if any of them is absent. The toolbar field is the root
 * LinearLayout itself rather than a separate child, so toolbar and getRoot return the same view.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class ToolbarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root for both.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final AppCompatImageButton toolbarBack;

  @NonNull
  public final AppCompatImageButton toolbarMenu;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private ToolbarViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout toolbar,
      @NonNull AppCompatImageButton toolbarBack, @NonNull AppCompatImageButton toolbarMenu,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the view is inflated without attaching
   * and then added to the parent by hand.
   */
  @NonNull
  public static ToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return to the throw below, where id names the first lookup that
    // failed.
    missingId: {
      // This cast fails with ClassCastException if the layout's top view is not a LinearLayout.
      LinearLayout toolbar = (LinearLayout) rootView;

      id = R.id.toolbar_back;
      AppCompatImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      AppCompatImageButton toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarViewBinding((LinearLayout) rootView, toolbar, toolbarBack, toolbarMenu,
          toolbarTitle);
    }
    // The resource name replaces the bare integer, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
