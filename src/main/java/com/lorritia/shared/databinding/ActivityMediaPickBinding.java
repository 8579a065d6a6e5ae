/*
 * Holds typed references to the media picking screen's views: tabs, a pager, a selection list, and
 * text and button views in a bottom group. inflate creates the activity_media_pick tree and passes
 * its root to bind. bind resolves eight children by ID in a set order, plus the root itself as
 * container. It stops at the first miss with a NullPointerException naming that resource.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lorritia.shared.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The private constructor fills the final fields once, so a binding never points at a partly
 * resolved layout.
 */
public final class ActivityMediaPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomGroup;

  @NonNull
  public final AppCompatImageView closeBtn;

  /**
   * This is the root view itself, not a child: bind casts rootView to produce it, so container ==
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView maxCountText;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final RecyclerView selectList;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The argument order must match the call in bind; rootView and container receive the same
   * object.
   */
  private ActivityMediaPickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomGroup, @NonNull AppCompatImageView closeBtn,
      @NonNull ConstraintLayout container, @NonNull TextView maxCountText,
      @NonNull TextView nextBtn, @NonNull RecyclerView selectList, @NonNull TabLayout tabs,
      @NonNull TextView tipsText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomGroup = bottomGroup;
    this.closeBtn = closeBtn;
    this.container = container;
    this.maxCountText = maxCountText;
    this.nextBtn = nextBtn;
    this.selectList = selectList;
    this.tabs = tabs;
    this.tipsText = tipsText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, producing a detached tree that the caller installs itself,
    // for example via setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the parent for LayoutParams but never lets the inflater attach, because attaching
    // would make inflate return the parent instead of the layout root.
    View root = inflater.inflate(R.layout.activity_media_pick, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPickBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup breaks out it still holds the ID that
    // failed.
    int id;
    missingId: {
      id = R.id.bottom_group;
      ConstraintLayout bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // Cast once here without a null check; a root of any other class throws ClassCastException
      // rather than the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.max_count_text;
      TextView maxCountText = ViewBindings.findChildViewById(rootView, id);
      if (maxCountText == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.select_list;
      RecyclerView selectList = ViewBindings.findChildViewById(rootView, id);
      if (selectList == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All eight child lookups succeeded. rootView is cast again for the constructor, which
      // yields the same object as container.
      return new ActivityMediaPickBinding((ConstraintLayout) rootView, bottomGroup, closeBtn,
          container, maxCountText, nextBtn, selectList, tabs, tipsText, viewPager);
    }
    // getResourceName expands the int into package:type/entry, so a missing tabs view is reported
    // ending in id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
