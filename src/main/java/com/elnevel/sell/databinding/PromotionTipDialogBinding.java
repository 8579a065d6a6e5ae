/*
 * Binds the promotion_tip_dialog layout to typed fields for its nine named children, among them
 * the agree, give-up and close controls, image and text views and the scroll view. inflate creates
 * the tree and defers to bind, which looks up every child by id in a fixed order and either builds
 * the binding or throws naming the first id it could not find. Fields are final and set once, so
 * they keep pointing at the views found at bind time.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class PromotionTipDialogBinding implements ViewBinding {
  /**
   * Kept private and apart from the children so getRoot returns the ConstraintLayout cast in bind
   * rather than anything found by lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView giveUpBtn;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final ImageView loadImg;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView tipsImage;

  @NonNull
  public final TextView tipsText;

  private PromotionTipDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull TextView agreeBtn, @NonNull ImageView closeBtn,
      @NonNull TextView giveUpBtn, @NonNull ConstraintLayout imageLayout,
      @NonNull ImageView loadImg, @NonNull NestedScrollView nestedScrollView,
      @NonNull ImageView tipsImage, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.agreeBtn = agreeBtn;
    this.closeBtn = closeBtn;
    this.giveUpBtn = giveUpBtn;
    this.imageLayout = imageLayout;
    this.loadImg = loadImg;
    this.nestedScrollView = nestedScrollView;
    this.tipsImage = tipsImage;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens through addView, so
    // attachToParent true needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.promotion_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionTipDialogBinding bind(@NonNull View rootView) {
    // On the first missing child, jump out with its id and report it below.
    int id;
    // Each found view is assigned straight to a local of the field's type, so a child whose class
    // in the layout differs fails with a ClassCastException rather than the missing-id error.
    // Lookups stop at the first null, so if both load_img and tips_text are absent, only load_img
    // is reported.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.agree_btn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.give_up_btn;
      TextView giveUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (giveUpBtn == null) {
        break missingId;
      }

      id = R.id.image_layout;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.load_img;
      ImageView loadImg = ViewBindings.findChildViewById(rootView, id);
      if (loadImg == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tips_image;
      ImageView tipsImage = ViewBindings.findChildViewById(rootView, id);
      if (tipsImage == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine children are found, so a root of
      // another type throws a ClassCastException here.
      return new PromotionTipDialogBinding((ConstraintLayout) rootView, actionLayout, agreeBtn,
          closeBtn, giveUpBtn, imageLayout, loadImg, nestedScrollView, tipsImage, tipsText);
    }
    // Reached only through a break, with id holding the last id tried; getResourceName turns that
    // int back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
