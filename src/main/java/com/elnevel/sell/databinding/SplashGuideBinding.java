/*
 * Gives typed access to the splash_guide layout: an AppCompatButton goLoginBtn, a ViewPager2
 * guidePager and a TextView skipBtn inside a ConstraintLayout root. bind resolves them by id in
 * that order and fails on the first absent one; inflate only creates the tree, optionally attaches
 * it, and then relies on bind.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;

public final class SplashGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton goLoginBtn;

  @NonNull
  public final ViewPager2 guidePager;

  @NonNull
  public final TextView skipBtn;

  private SplashGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton goLoginBtn, @NonNull ViewPager2 guidePager,
      @NonNull TextView skipBtn) {
    this.rootView = rootView;
    this.goLoginBtn = goLoginBtn;
    this.guidePager = guidePager;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params; the later addView
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.splash_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashGuideBinding bind(@NonNull View rootView) {
    // On the first missing child, jump out with its id and report it below.
    int id;
    missingId: {
      id = R.id.go_login_btn;
      AppCompatButton goLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (goLoginBtn == null) {
        break missingId;
      }

      id = R.id.guide_pager;
      ViewPager2 guidePager = ViewBindings.findChildViewById(rootView, id);
      if (guidePager == null) {
        break missingId;
      }

      // Reached only when the first two children exist; if skip_btn is missing, id holds its id
      // and the error names skip_btn.
      id = R.id.skip_btn;
      TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      return new SplashGuideBinding((ConstraintLayout) rootView, goLoginBtn, guidePager, skipBtn);
    }
    // Reached only through a break; getResourceName maps the int id to its package:type/name form
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
