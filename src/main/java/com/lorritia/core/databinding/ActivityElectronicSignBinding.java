/*
 * Typed view references for the activity_electronic_sign layout: a toolbar row with back and menu
 * buttons and a title, plus a WebProgress and an XWebView, all under a ConstraintLayout root.
 * inflate loads the layout and passes its root to bind. bind looks up all six children in a fixed
 * order and returns a binding only if every one is present; otherwise it throws a
 * NullPointerException with the resource name of the first missing one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.provider.webview.WebProgress;
import com.lorritia.core.provider.webview.core.XWebView;

public final class ActivityElectronicSignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton toolbarBack;

  @NonNull
  public final AppCompatImageButton toolbarMenu;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final LinearLayout topbar;

  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final XWebView webView;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private ActivityElectronicSignBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AppCompatImageButton toolbarBack, @NonNull AppCompatImageButton toolbarMenu,
                                        @NonNull AppCompatTextView toolbarTitle, @NonNull LinearLayout topbar,
                                        @NonNull WebProgress webProgress, @NonNull XWebView webView) {
    this.rootView = rootView;
    this.toolbarBack = toolbarBack;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.topbar = topbar;
    this.webProgress = webProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectronicSignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectronicSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root, so bind can search it; the parent, if
    // given, is then joined through addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_electronic_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElectronicSignBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the break leaves the first id that was not found for
    // the error message.
    missingId: {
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

      // topbar is looked up as a LinearLayout here; findChildViewById casts to the declared local
      // type, so a different view class under this id throws ClassCastException.
      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.web_progress;
      WebProgress webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      XWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityElectronicSignBinding((ConstraintLayout) rootView, toolbarBack,
          toolbarMenu, toolbarTitle, topbar, webProgress, webView);
    }
    // The message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
