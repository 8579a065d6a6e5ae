/*
 * Binds the activity_sample layout's logo image, its AppCompatButton and an inner LinearLayout to
 * typed final fields. inflate inflates the layout and passes the root to bind. bind finds the
 * three views in order and builds the object, or throws naming the first missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivitySampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final AppCompatButton oneLoginBtn;

  @NonNull
  public final LinearLayout viewLayout;

  private ActivitySampleBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull AppCompatButton oneLoginBtn, @NonNull LinearLayout viewLayout) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.oneLoginBtn = oneLoginBtn;
    this.viewLayout = viewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout: this layout's root type differs from the
    // ConstraintLayout roots used by the sibling bindings.
    return rootView;
  }

  @NonNull
  public static ActivitySampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. The root is attached below when asked, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    // A null lookup breaks out with id still set to the id being searched. Example: if app_logo is
    // found but one_login_btn is not, the message names one_login_btn.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.one_login_btn;
      AppCompatButton oneLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (oneLoginBtn == null) {
        break missingId;
      }

      id = R.id.view_layout;
      LinearLayout viewLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLayout == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. It throws ClassCastException if the root view
      // is not a LinearLayout.
      return new ActivitySampleBinding((LinearLayout) rootView, appLogo, oneLoginBtn, viewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
