/*
 * Holds typed references to the fifteen views of the activity_set_font_size layout: the root, four
 * TextView buttons, a title, a Material Slider, and three ImageView and TextView pairs numbered 1
 * to 3. inflate creates the view tree and passes it to bind, which looks up thirteen views by id
 * and takes the root itself as container. A missing id makes bind throw with that id's name. No
 * lookup is repeated after construction, because the fields are final.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.slider.Slider;

public final class ActivitySetFontSizeBinding implements ViewBinding {
  /**
   * Same object as container, since bind fills both from the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView applyBtn;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Not found by id. It is the root view itself, so container and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView defaultBtn;

  /**
   * A Material Components Slider. The binding only holds it; range, step and listeners are set
   * elsewhere.
   */
  @NonNull
  public final Slider fontSizeSlider;

  @NonNull
  public final TextView kdBtn;

  @NonNull
  public final TextView smallBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView userImg1;

  @NonNull
  public final ImageView userImg2;

  @NonNull
  public final ImageView userImg3;

  @NonNull
  public final TextView userMsg1;

  @NonNull
  public final TextView userMsg2;

  @NonNull
  public final TextView userMsg3;

  /**
   * Fifteen positional arguments, ten of them TextViews. The order in the call at the end of bind
   * must match this list, or fields silently point to the wrong views.
   */
  private ActivitySetFontSizeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView applyBtn,
      @NonNull TextView cancelBtn, @NonNull ConstraintLayout container,
      @NonNull TextView defaultBtn, @NonNull Slider fontSizeSlider, @NonNull TextView kdBtn,
      @NonNull TextView smallBtn, @NonNull TextView titleText, @NonNull ImageView userImg1,
      @NonNull ImageView userImg2, @NonNull ImageView userImg3, @NonNull TextView userMsg1,
      @NonNull TextView userMsg2, @NonNull TextView userMsg3) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.cancelBtn = cancelBtn;
    this.container = container;
    this.defaultBtn = defaultBtn;
    this.fontSizeSlider = fontSizeSlider;
    this.kdBtn = kdBtn;
    this.smallBtn = smallBtn;
    this.titleText = titleText;
    this.userImg1 = userImg1;
    this.userImg2 = userImg2;
    this.userImg3 = userImg3;
    this.userMsg1 = userMsg1;
    this.userMsg2 = userMsg2;
    this.userMsg3 = userMsg3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching is done by hand so the same
    // root can still go through bind.
    View root = inflater.inflate(R.layout.activity_set_font_size, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetFontSizeBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every failed lookup breaks here with id still set to the view that was
    // searched for.
    missingId: {
      id = R.id.apply_btn;
      TextView applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // Cast before the remaining lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, even if later ids would also be missing, once apply_btn and
      // cancel_btn were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.default_btn;
      TextView defaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (defaultBtn == null) {
        break missingId;
      }

      id = R.id.font_size_slider;
      Slider fontSizeSlider = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSlider == null) {
        break missingId;
      }

      id = R.id.kd_btn;
      TextView kdBtn = ViewBindings.findChildViewById(rootView, id);
      if (kdBtn == null) {
        break missingId;
      }

      id = R.id.small_btn;
      TextView smallBtn = ViewBindings.findChildViewById(rootView, id);
      if (smallBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The three numbered image views are looked up in order 1, 2, 3. If user_img2 and user_img3
      // are both absent, the error names user_img2.
      id = R.id.user_img1;
      ImageView userImg1 = ViewBindings.findChildViewById(rootView, id);
      if (userImg1 == null) {
        break missingId;
      }

      id = R.id.user_img2;
      ImageView userImg2 = ViewBindings.findChildViewById(rootView, id);
      if (userImg2 == null) {
        break missingId;
      }

      id = R.id.user_img3;
      ImageView userImg3 = ViewBindings.findChildViewById(rootView, id);
      if (userImg3 == null) {
        break missingId;
      }

      id = R.id.user_msg1;
      TextView userMsg1 = ViewBindings.findChildViewById(rootView, id);
      if (userMsg1 == null) {
        break missingId;
      }

      id = R.id.user_msg2;
      TextView userMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (userMsg2 == null) {
        break missingId;
      }

      id = R.id.user_msg3;
      TextView userMsg3 = ViewBindings.findChildViewById(rootView, id);
      if (userMsg3 == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container, so both fields refer to
      // one view.
      return new ActivitySetFontSizeBinding((ConstraintLayout) rootView, applyBtn, cancelBtn,
          container, defaultBtn, fontSizeSlider, kdBtn, smallBtn, titleText, userImg1, userImg2,
          userImg3, userMsg1, userMsg2, userMsg3);
    }
    // Reached only by a break. getResourceName maps id to its name, for example one ending in
    // id/kd_btn when that view alone is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
