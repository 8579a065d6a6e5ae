/*
 * Wraps the activity_badge layout so its views can be reached through typed fields instead of
 * repeated id lookups. Callers either inflate the layout through one of the inflate overloads or
 * pass an existing root to bind; both paths end in bind. bind looks up all 22 child views, stops
 * at the first one that is absent, and reports that id by name. Otherwise it builds the binding
 * through the private constructor. Each field is public and final, and is filled only from a
 * completed bind.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.modules.user.UserBadgeView;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityBadgeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout; bind
   * sets it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImg1;

  @NonNull
  public final ImageView badgeImg2;

  @NonNull
  public final LinearLayout badgeRoot;

  @NonNull
  public final ImageView badgeTop;

  /**
   * Declared as UserBadgeView, so the view carrying badge_view must be that type. Otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final UserBadgeView badgeView;

  @NonNull
  public final CardView dataLayout;

  /**
   * Typed as plain View, so only the base View API is available through this field, whatever
   * widget the layout uses for data_line.
   */
  @NonNull
  public final View dataLine;

  @NonNull
  public final TextView dayCount;

  @NonNull
  public final ImageView dayImage;

  @NonNull
  public final TextView dayTitle;

  @NonNull
  public final ConstraintLayout dayView;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final TextView peopleCount;

  @NonNull
  public final ImageView peopleImage;

  @NonNull
  public final TextView peopleTitle;

  @NonNull
  public final ConstraintLayout peopleView;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileStore;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TopBar topbar;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null. The
   * arguments are stored as given.
   */
  private ActivityBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
      @NonNull ImageView badgeImg1, @NonNull ImageView badgeImg2, @NonNull LinearLayout badgeRoot,
      @NonNull ImageView badgeTop, @NonNull UserBadgeView badgeView, @NonNull CardView dataLayout,
      @NonNull View dataLine, @NonNull TextView dayCount, @NonNull ImageView dayImage,
      @NonNull TextView dayTitle, @NonNull ConstraintLayout dayView, @NonNull TextView downloadBtn,
      @NonNull TextView peopleCount, @NonNull ImageView peopleImage, @NonNull TextView peopleTitle,
      @NonNull ConstraintLayout peopleView, @NonNull TextView profileName,
      @NonNull TextView profileStore, @NonNull NestedScrollView scrollView,
      @NonNull TextView tipsText, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeImg1 = badgeImg1;
    this.badgeImg2 = badgeImg2;
    this.badgeRoot = badgeRoot;
    this.badgeTop = badgeTop;
    this.badgeView = badgeView;
    this.dataLayout = dataLayout;
    this.dataLine = dataLine;
    this.dayCount = dayCount;
    this.dayImage = dayImage;
    this.dayTitle = dayTitle;
    this.dayView = dayView;
    this.downloadBtn = downloadBtn;
    this.peopleCount = peopleCount;
    this.peopleImage = peopleImage;
    this.peopleTitle = peopleTitle;
    this.peopleView = peopleView;
    this.profileName = profileName;
    this.profileStore = profileStore;
    this.scrollView = scrollView;
    this.tipsText = tipsText;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from, and the returned root is not attached anywhere.
   */
  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent produce LayoutParams for the root.
    // Attaching by hand afterwards keeps bind working on the layout root, because inflating with
    // attach true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_badge, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 22 ids in the order written, and the first missing one ends the search. When
   * several are absent, only the earliest in this order is reported. For example, with badge_top
   * absent the block breaks while id still holds R.id.badge_top, and the message ends in
   * com.elnevel.sell:id/badge_top.
   */
  @NonNull
  public static ActivityBadgeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Every null check breaks out of this labeled block to the single error path below, skipping
    // the constructor call.
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badge_img1;
      ImageView badgeImg1 = ViewBindings.findChildViewById(rootView, id);
      if (badgeImg1 == null) {
        break missingId;
      }

      id = R.id.badge_img2;
      ImageView badgeImg2 = ViewBindings.findChildViewById(rootView, id);
      if (badgeImg2 == null) {
        break missingId;
      }

      id = R.id.badge_root;
      LinearLayout badgeRoot = ViewBindings.findChildViewById(rootView, id);
      if (badgeRoot == null) {
        break missingId;
      }

      id = R.id.badge_top;
      ImageView badgeTop = ViewBindings.findChildViewById(rootView, id);
      if (badgeTop == null) {
        break missingId;
      }

      id = R.id.badge_view;
      UserBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.data_layout;
      CardView dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.data_line;
      View dataLine = ViewBindings.findChildViewById(rootView, id);
      if (dataLine == null) {
        break missingId;
      }

      id = R.id.day_count;
      TextView dayCount = ViewBindings.findChildViewById(rootView, id);
      if (dayCount == null) {
        break missingId;
      }

      id = R.id.day_image;
      ImageView dayImage = ViewBindings.findChildViewById(rootView, id);
      if (dayImage == null) {
        break missingId;
      }

      id = R.id.day_title;
      TextView dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTitle == null) {
        break missingId;
      }

      id = R.id.day_view;
      ConstraintLayout dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.download_btn;
      TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.people_count;
      TextView peopleCount = ViewBindings.findChildViewById(rootView, id);
      if (peopleCount == null) {
        break missingId;
      }

      id = R.id.people_image;
      ImageView peopleImage = ViewBindings.findChildViewById(rootView, id);
      if (peopleImage == null) {
        break missingId;
      }

      id = R.id.people_title;
      TextView peopleTitle = ViewBindings.findChildViewById(rootView, id);
      if (peopleTitle == null) {
        break missingId;
      }

      id = R.id.people_view;
      ConstraintLayout peopleView = ViewBindings.findChildViewById(rootView, id);
      if (peopleView == null) {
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

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast runs only after every child has been found. A root of another type therefore
      // fails with ClassCastException rather than the missing-view message.
      return new ActivityBadgeBinding((ConstraintLayout) rootView, avatarImage, badgeImg1, badgeImg2,
          badgeRoot, badgeTop, badgeView, dataLayout, dataLine, dayCount, dayImage, dayTitle,
          dayView, downloadBtn, peopleCount, peopleImage, peopleTitle, peopleView, profileName,
          profileStore, scrollView, tipsText, topbar);
    }
    // Reached only through a break, so id names the view that was not found. getResourceName turns
    // the int into package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout must declare every id looked up above. Removing or renaming one in the XML
    // without changing this method makes every bind throw here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
