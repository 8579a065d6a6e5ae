/*
 * Binds the activity_face_auto layout: a RelativeLayout root with a CameraView, several image
 * views and buttons, hint and timer text views, and an optional tips TextView. The inflate
 * overloads create the tree and pass it to bind. bind looks up fifteen required ids in a fixed
 * order and throws a NullPointerException naming the first one missing. It then looks up
 * collection_tips without requiring it, so the binding is built whether or not that view exists.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityFaceAutoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain ImageButton, while closeBtn and toggleBtn are AppCompatImageButtons; the declared
   * types differ, so a view's id cannot be swapped between them without a ClassCastException in
   * bind.
   */
  @NonNull
  public final ImageButton btnRegister;

  /**
   * A CameraView from the otaliastudios cameraview library; the binding only holds the reference
   * and does not configure or start it.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final AppCompatImageButton closeBtn;

  @NonNull
  public final ImageView imgAnim01;

  @NonNull
  public final ImageView imgAnim02;

  @NonNull
  public final ImageView imgFace;

  @NonNull
  public final ImageView placeholderView;

  /**
   * Typed as LinearLayout even though rlRegister is a RelativeLayout, so the layout must use those
   * exact classes for the casts in bind to pass.
   */
  @NonNull
  public final LinearLayout rlLogin;

  @NonNull
  public final RelativeLayout rlRegister;

  @NonNull
  public final ImageView temp;

  @NonNull
  public final TextView timerCount;

  @NonNull
  public final AppCompatImageButton toggleBtn;

  /**
   * Here toolbar is a RelativeLayout, not a TopBar as in the sibling bindings, so code written
   * against a TopBar toolbar cannot use this field.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRegisterHint;

  /** Present only in the layouts that show the collection tips; null otherwise. */
  @Nullable
  public final TextView collectionTips;

  /**
   * Arguments are positional, and many share a type (six ImageViews counting the subclass fields,
   * four TextViews), so reordering the call in bind compiles but mixes up widgets; only the last
   * may be null.
   */
  private ActivityFaceAutoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnRegister, @NonNull CameraView cameraView,
      @NonNull AppCompatImageButton closeBtn, @NonNull ImageView imgAnim01,
      @NonNull ImageView imgAnim02, @NonNull ImageView imgFace,
      @NonNull ImageView placeholderView, @NonNull LinearLayout rlLogin,
      @NonNull RelativeLayout rlRegister, @NonNull ImageView temp, @NonNull TextView timerCount,
      @NonNull AppCompatImageButton toggleBtn, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvHint, @NonNull TextView tvRegisterHint, @Nullable TextView collectionTips) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.cameraView = cameraView;
    this.closeBtn = closeBtn;
    this.imgAnim01 = imgAnim01;
    this.imgAnim02 = imgAnim02;
    this.imgFace = imgFace;
    this.placeholderView = placeholderView;
    this.rlLogin = rlLogin;
    this.rlRegister = rlRegister;
    this.temp = temp;
    this.timerCount = timerCount;
    this.toggleBtn = toggleBtn;
    this.toolbar = toolbar;
    this.tvHint = tvHint;
    this.tvRegisterHint = tvRegisterHint;
    this.collectionTips = collectionTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceAutoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the lines below, so a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_face_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceAutoBinding bind(@NonNull View rootView) {
    // id tracks only the required lookups; the optional one below never updates it.
    int id;
    // The fifteen required checks run in field order and the first null skips the rest.
    missingId: {
      id = R.id.btn_register;
      ImageButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.img_anim01;
      ImageView imgAnim01 = ViewBindings.findChildViewById(rootView, id);
      if (imgAnim01 == null) {
        break missingId;
      }

      id = R.id.img_anim02;
      ImageView imgAnim02 = ViewBindings.findChildViewById(rootView, id);
      if (imgAnim02 == null) {
        break missingId;
      }

      id = R.id.img_face;
      ImageView imgFace = ViewBindings.findChildViewById(rootView, id);
      if (imgFace == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      ImageView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.rl_login;
      LinearLayout rlLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.rl_register;
      RelativeLayout rlRegister = ViewBindings.findChildViewById(rootView, id);
      if (rlRegister == null) {
        break missingId;
      }

      id = R.id.temp;
      ImageView temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.timer_count;
      TextView timerCount = ViewBindings.findChildViewById(rootView, id);
      if (timerCount == null) {
        break missingId;
      }

      id = R.id.toggle_btn;
      AppCompatImageButton toggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_register_hint;
      TextView tvRegisterHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterHint == null) {
        break missingId;
      }

      // This lookup neither sets id nor checks for null, so a layout without collection_tips still
      // binds and the field is simply null.
      TextView collectionTips = ViewBindings.findChildViewById(rootView, R.id.collection_tips);

      // Reached only when every required view was found; a root that is not a RelativeLayout fails
      // this cast.
      return new ActivityFaceAutoBinding((RelativeLayout) rootView, btnRegister, cameraView,
          closeBtn, imgAnim01, imgAnim02, imgFace, placeholderView, rlLogin, rlRegister, temp,
          timerCount, toggleBtn, toolbar, tvHint, tvRegisterHint, collectionTips);
    }
    // Example: if everything up to temp is found but timer_count is absent, id is R.id.timer_count
    // and the message names it; collection_tips is never looked up on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
