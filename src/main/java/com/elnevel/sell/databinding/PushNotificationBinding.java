/*
 * Binds the push_notification layout, a RelativeLayout tree with a style_1 group, a style_default
 * group and title, content, date, dot and icon views, and exposes seventeen of its views as final
 * fields. Both inflate overloads end in bind, which requires every one of those views. It looks up
 * sixteen ids under the root, takes the root itself for pushRootView, and throws a
 * NullPointerException naming the first id it cannot find. The binding keeps no other state and
 * changes no view itself.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class PushNotificationBinding implements ViewBinding {
  /**
   * The root as a RelativeLayout; bind stores the same object in pushRootView, so getRoot() and
   * pushRootView return one instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pushNotificationBigIcon;

  @NonNull
  public final TextView pushNotificationContent;

  @NonNull
  public final TextView pushNotificationContentOneLine;

  @NonNull
  public final TextView pushNotificationDate;

  @NonNull
  public final TextView pushNotificationDot;

  @NonNull
  public final LinearLayout pushNotificationLayoutLefttop;

  @NonNull
  public final ImageView pushNotificationSmallIcon;

  /**
   * Both style containers are required fields, so a layout variant that drops either one makes
   * bind throw.
   */
  @NonNull
  public final RelativeLayout pushNotificationStyle1;

  @NonNull
  public final ImageView pushNotificationStyle1BigIcon;

  @NonNull
  public final TextView pushNotificationStyle1Content;

  @NonNull
  public final TextView pushNotificationStyle1Date;

  @NonNull
  public final TextView pushNotificationStyle1Title;

  @NonNull
  public final RelativeLayout pushNotificationStyleDefault;

  @NonNull
  public final TextView pushNotificationSubTitle;

  @NonNull
  public final TextView pushNotificationTitle;

  @NonNull
  public final RelativeLayout pushRootView;

  @NonNull
  public final FrameLayout v21;

  /**
   * Arguments are positional and many share the type TextView, so reordering them still compiles
   * but silently puts views in the wrong fields; keep the order equal to the field list.
   */
  private PushNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pushNotificationBigIcon, @NonNull TextView pushNotificationContent,
      @NonNull TextView pushNotificationContentOneLine, @NonNull TextView pushNotificationDate,
      @NonNull TextView pushNotificationDot,
      @NonNull LinearLayout pushNotificationLayoutLefttop,
      @NonNull ImageView pushNotificationSmallIcon,
      @NonNull RelativeLayout pushNotificationStyle1,
      @NonNull ImageView pushNotificationStyle1BigIcon,
      @NonNull TextView pushNotificationStyle1Content,
      @NonNull TextView pushNotificationStyle1Date,
      @NonNull TextView pushNotificationStyle1Title,
      @NonNull RelativeLayout pushNotificationStyleDefault,
      @NonNull TextView pushNotificationSubTitle, @NonNull TextView pushNotificationTitle,
      @NonNull RelativeLayout pushRootView, @NonNull FrameLayout v21) {
    this.rootView = rootView;
    this.pushNotificationBigIcon = pushNotificationBigIcon;
    this.pushNotificationContent = pushNotificationContent;
    this.pushNotificationContentOneLine = pushNotificationContentOneLine;
    this.pushNotificationDate = pushNotificationDate;
    this.pushNotificationDot = pushNotificationDot;
    this.pushNotificationLayoutLefttop = pushNotificationLayoutLefttop;
    this.pushNotificationSmallIcon = pushNotificationSmallIcon;
    this.pushNotificationStyle1 = pushNotificationStyle1;
    this.pushNotificationStyle1BigIcon = pushNotificationStyle1BigIcon;
    this.pushNotificationStyle1Content = pushNotificationStyle1Content;
    this.pushNotificationStyle1Date = pushNotificationStyle1Date;
    this.pushNotificationStyle1Title = pushNotificationStyle1Title;
    this.pushNotificationStyleDefault = pushNotificationStyleDefault;
    this.pushNotificationSubTitle = pushNotificationSubTitle;
    this.pushNotificationTitle = pushNotificationTitle;
    this.pushRootView = pushRootView;
    this.v21 = v21;
  }

  /**
   * Returns the same object as pushRootView, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into layout params; whoever
    // adds the root must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params come from it; attachment is a separate
    // addView, and attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.push_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup searches only below rootView, and the found view is cast to the local's type,
      // so an id on the wrong widget class throws ClassCastException instead of reaching the
      // missing-id message.
      ImageView pushNotificationBigIcon = ViewBindings.findChildViewById(rootView, R.id.push_notification_big_icon);
      if (pushNotificationBigIcon == null) {
        id = R.id.push_notification_big_icon;
        break missingId;
      }
      TextView pushNotificationContent = ViewBindings.findChildViewById(rootView, R.id.push_notification_content);
      if (pushNotificationContent == null) {
        id = R.id.push_notification_content;
        break missingId;
      }
      TextView pushNotificationContentOneLine = ViewBindings.findChildViewById(rootView, R.id.push_notification_content_one_line);
      if (pushNotificationContentOneLine == null) {
        id = R.id.push_notification_content_one_line;
        break missingId;
      }
      TextView pushNotificationDate = ViewBindings.findChildViewById(rootView, R.id.push_notification_date);
      if (pushNotificationDate == null) {
        id = R.id.push_notification_date;
        break missingId;
      }
      TextView pushNotificationDot = ViewBindings.findChildViewById(rootView, R.id.push_notification_dot);
      if (pushNotificationDot == null) {
        id = R.id.push_notification_dot;
        break missingId;
      }
      LinearLayout pushNotificationLayoutLefttop = ViewBindings.findChildViewById(rootView, R.id.push_notification_layout_lefttop);
      if (pushNotificationLayoutLefttop == null) {
        id = R.id.push_notification_layout_lefttop;
        break missingId;
      }
      ImageView pushNotificationSmallIcon = ViewBindings.findChildViewById(rootView, R.id.push_notification_small_icon);
      if (pushNotificationSmallIcon == null) {
        id = R.id.push_notification_small_icon;
        break missingId;
      }
      // The two style containers are looked up like any leaf view; the style_1 children after them
      // are found by the same search under rootView, not under pushNotificationStyle1.
      RelativeLayout pushNotificationStyle1 = ViewBindings.findChildViewById(rootView, R.id.push_notification_style_1);
      if (pushNotificationStyle1 == null) {
        id = R.id.push_notification_style_1;
        break missingId;
      }
      ImageView pushNotificationStyle1BigIcon = ViewBindings.findChildViewById(rootView, R.id.push_notification_style_1_big_icon);
      if (pushNotificationStyle1BigIcon == null) {
        id = R.id.push_notification_style_1_big_icon;
        break missingId;
      }
      TextView pushNotificationStyle1Content = ViewBindings.findChildViewById(rootView, R.id.push_notification_style_1_content);
      if (pushNotificationStyle1Content == null) {
        id = R.id.push_notification_style_1_content;
        break missingId;
      }
      TextView pushNotificationStyle1Date = ViewBindings.findChildViewById(rootView, R.id.push_notification_style_1_date);
      if (pushNotificationStyle1Date == null) {
        id = R.id.push_notification_style_1_date;
        break missingId;
      }
      TextView pushNotificationStyle1Title = ViewBindings.findChildViewById(rootView, R.id.push_notification_style_1_title);
      if (pushNotificationStyle1Title == null) {
        id = R.id.push_notification_style_1_title;
        break missingId;
      }
      RelativeLayout pushNotificationStyleDefault = ViewBindings.findChildViewById(rootView, R.id.push_notification_style_default);
      if (pushNotificationStyleDefault == null) {
        id = R.id.push_notification_style_default;
        break missingId;
      }
      TextView pushNotificationSubTitle = ViewBindings.findChildViewById(rootView, R.id.push_notification_sub_title);
      if (pushNotificationSubTitle == null) {
        id = R.id.push_notification_sub_title;
        break missingId;
      }
      TextView pushNotificationTitle = ViewBindings.findChildViewById(rootView, R.id.push_notification_title);
      if (pushNotificationTitle == null) {
        id = R.id.push_notification_title;
        break missingId;
      }
      // pushRootView is the root itself, cast with no lookup, since findChildViewById never
      // matches the view it starts from. A root that is not a RelativeLayout throws
      // ClassCastException here, before v21 is looked up, so in that case a missing v21 is never
      // reported.
      RelativeLayout pushRootView = (RelativeLayout) rootView;

      // v21 is the only lookup after the cast, so it is reported as missing only when all fifteen
      // earlier ids were found and the root is a RelativeLayout.
      FrameLayout v21 = ViewBindings.findChildViewById(rootView, R.id.v21);
      if (v21 == null) {
        id = R.id.v21;
        break missingId;
      }
      // All sixteen lookups have passed here; the root is cast again for the private field, which
      // cannot fail, since the same cast just succeeded.
      return new PushNotificationBinding((RelativeLayout) rootView, pushNotificationBigIcon,
          pushNotificationContent, pushNotificationContentOneLine, pushNotificationDate,
          pushNotificationDot, pushNotificationLayoutLefttop, pushNotificationSmallIcon,
          pushNotificationStyle1, pushNotificationStyle1BigIcon, pushNotificationStyle1Content,
          pushNotificationStyle1Date, pushNotificationStyle1Title, pushNotificationStyleDefault,
          pushNotificationSubTitle, pushNotificationTitle, pushRootView, v21);
    }
    // The message holds the full resource name, e.g.
    // "com.elnevel.sell:id/push_notification_title". Only the first missing id in lookup order
    // appears.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than storing a null lookup result keeps every field non-null for
    // callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
