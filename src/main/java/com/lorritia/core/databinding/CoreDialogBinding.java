/*
 * Binds the core_dialog layout, whose root is a MaterialCardView, to nine children: two
 * LinearLayouts, four TextViews and three plain Views. inflate inflates the layout and delegates
 * to bind. bind resolves the children by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding has every field set. Unlike the
 * ConstraintLayout-rooted bindings, the root is cast to MaterialCardView, and getRoot returns that
 * type.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("all")
public final class CoreDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Declared as a plain View, like the two divider fields, so subclass methods need an explicit
   * cast.
   */
  @NonNull
  public final View scrollIndicator;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View xpopupDivider2;

  @NonNull
  public final View xpopupDivider3;

  /**
   * Assignment is positional. tvAction, tvCancel, tvConfirm and tvContent are all TextViews, and
   * scrollIndicator and both dividers are Views. Reordering same-typed arguments would compile but
   * attach the wrong views, so this order must match the call in bind.
   */
  private CoreDialogBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout botLayout,
      @NonNull LinearLayout contentLayout, @NonNull View scrollIndicator, @NonNull TextView tvAction,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvContent,
      @NonNull View xpopupDivider2, @NonNull View xpopupDivider3) {
    this.rootView = rootView;
    this.botLayout = botLayout;
    this.contentLayout = contentLayout;
    this.scrollIndicator = scrollIndicator;
    this.tvAction = tvAction;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.xpopupDivider2 = xpopupDivider2;
    this.xpopupDivider3 = xpopupDivider3;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation but is not attached to. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.core_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Nine lookups run in this order, each setting id first. If every view up to tv_action
      // exists but tv_cancel does not, the break leaves id at R.id.tv_cancel, and tv_confirm
      // through xpopup_divider3 are not searched.
      id = R.id.bot_layout;
      LinearLayout botLayout = ViewBindings.findChildViewById(rootView, id);
      if (botLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scroll_indicator;
      View scrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicator == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      id = R.id.xpopup_divider3;
      View xpopupDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider3 == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found. A root that is not a
      // MaterialCardView therefore fails with ClassCastException here instead of with the
      // missing-view message.
      return new CoreDialogBinding((MaterialCardView) rootView, botLayout, contentLayout,
          scrollIndicator, tvAction, tvCancel, tvConfirm, tvContent, xpopupDivider2, xpopupDivider3);
    }
    // Only a break gets here. The id from the failed lookup becomes its resource name in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
