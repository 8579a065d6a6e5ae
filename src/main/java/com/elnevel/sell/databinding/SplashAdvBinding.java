/*
 * Binds the splash_adv layout: a ConstraintLayout root with a count TextView, a ViewPager2 of
 * pages and a skip TextView. inflate creates the tree and calls bind, which finds the three
 * children by id and either returns the binding or throws naming the first missing one.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;

public final class SplashAdvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView advCountTxt;

  @NonNull
  public final ViewPager2 advPages;

  @NonNull
  public final TextView skipBtn;

  private SplashAdvBinding(@NonNull ConstraintLayout rootView, @NonNull TextView advCountTxt,
      @NonNull ViewPager2 advPages, @NonNull TextView skipBtn) {
    this.rootView = rootView;
    this.advCountTxt = advCountTxt;
    this.advPages = advPages;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens by addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashAdvBinding bind(@NonNull View rootView) {
    // On the first missing child, jump out with its id and report it below.
    int id;
    missingId: {
      // Checked in the order adv_count_txt, adv_pages, skip_btn; with adv_pages and skip_btn both
      // absent, only adv_pages is named.
      id = R.id.adv_count_txt;
      TextView advCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (advCountTxt == null) {
        break missingId;
      }

      id = R.id.adv_pages;
      ViewPager2 advPages = ViewBindings.findChildViewById(rootView, id);
      if (advPages == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      // The root is cast after all three lookups, so a root of another type throws a
      // ClassCastException here rather than the missing-view error.
      return new SplashAdvBinding((ConstraintLayout) rootView, advCountTxt, advPages, skipBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
