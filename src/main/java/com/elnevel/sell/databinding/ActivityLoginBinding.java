/*
 * Binds the activity_login layout to typed view fields. inflate creates the view tree and bind
 * fills it in. bind resolves each required child by id in a fixed order and turns the face_root
 * and password_root subtrees into nested binding objects. It treats the root view itself as the
 * container, then builds an instance through the private constructor. The first absent child ends
 * binding with a NullPointerException that carries that child's resource name, so an instance only
 * exists when every view was found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root of the inflated tree; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView biometricBtn;

  @NonNull
  public final CardView cardView;

  /**
   * Refers to the same object as the root, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Nested binding for the face_root subtree, not the bare view.
   */
  @NonNull
  public final FaceLoginViewBinding faceRoot;

  @NonNull
  public final ImageView imageLine;

  @NonNull
  public final TextView lbcBtn;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final ImageView moreBtn;

  /**
   * Nested binding for the password_root subtree, built the same way as faceRoot.
   */
  @NonNull
  public final PasswordLoginViewBinding passwordRoot;

  @NonNull
  public final TextView switchBtn;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView xxBtn;

  @NonNull
  public final TextView ydtBtn;

  /**
   * Private, with arguments already checked for null by bind; rootView and container arrive as the
   * same object.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView biometricBtn, @NonNull CardView cardView,
      @NonNull ConstraintLayout container, @NonNull FaceLoginViewBinding faceRoot,
      @NonNull ImageView imageLine, @NonNull TextView lbcBtn, @NonNull LinearLayout modeLayout,
      @NonNull ImageView moreBtn, @NonNull PasswordLoginViewBinding passwordRoot,
      @NonNull TextView switchBtn, @NonNull TextView version, @NonNull TextView xxBtn,
      @NonNull TextView ydtBtn) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.biometricBtn = biometricBtn;
    this.cardView = cardView;
    this.container = container;
    this.faceRoot = faceRoot;
    this.imageLine = imageLine;
    this.lbcBtn = lbcBtn;
    this.modeLayout = modeLayout;
    this.moreBtn = moreBtn;
    this.passwordRoot = passwordRoot;
    this.switchBtn = switchBtn;
    this.version = version;
    this.xxBtn = xxBtn;
    this.ydtBtn = ydtBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachment off, leaving the caller to add the root wherever
    // it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the explicit addView below is the
    // only attach; a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so lookups search the freshly inflated
    // tree.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the view that failed.
    // For example, a layout lacking only lbc_btn gets past six checks and reports lbc_btn.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.biometric_btn;
      TextView biometricBtn = ViewBindings.findChildViewById(rootView, id);
      if (biometricBtn == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // container is the root itself, so container and getRoot return one object. This cast runs
      // after three lookups, so a missing app_logo, biometric_btn or card_view is reported before
      // a root that is not a ConstraintLayout fails here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.face_root;
      View faceRoot = ViewBindings.findChildViewById(rootView, id);
      if (faceRoot == null) {
        break missingId;
      }
      // The nested binding is created as soon as the subtree is found, before later siblings are
      // checked.
      FaceLoginViewBinding binding_faceRoot = FaceLoginViewBinding.bind(faceRoot);

      id = R.id.image_line;
      ImageView imageLine = ViewBindings.findChildViewById(rootView, id);
      if (imageLine == null) {
        break missingId;
      }

      id = R.id.lbc_btn;
      TextView lbcBtn = ViewBindings.findChildViewById(rootView, id);
      if (lbcBtn == null) {
        break missingId;
      }

      id = R.id.mode_layout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.password_root;
      View passwordRoot = ViewBindings.findChildViewById(rootView, id);
      if (passwordRoot == null) {
        break missingId;
      }
      // Same pattern as faceRoot: the null check first, then the wrap into its own binding.
      PasswordLoginViewBinding binding_passwordRoot = PasswordLoginViewBinding.bind(passwordRoot);

      id = R.id.switch_btn;
      TextView switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.xx_btn;
      TextView xxBtn = ViewBindings.findChildViewById(rootView, id);
      if (xxBtn == null) {
        break missingId;
      }

      id = R.id.ydt_btn;
      TextView ydtBtn = ViewBindings.findChildViewById(rootView, id);
      if (ydtBtn == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, matching the earlier container cast.
      return new ActivityLoginBinding((ConstraintLayout) rootView, appLogo, biometricBtn, cardView,
          container, binding_faceRoot, imageLine, lbcBtn, modeLayout, moreBtn, binding_passwordRoot,
          switchBtn, version, xxBtn, ydtBtn);
    }
    // Only a break reaches this point; the id is turned into its full resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
