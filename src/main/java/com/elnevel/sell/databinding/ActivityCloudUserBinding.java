/*
 * Holds typed references to the views of the activity_cloud_user layout: a LinearLayout root with
 * two AppCompatButtons and a TopBar. Both inflate overloads build the view tree and pass it to
 * bind. bind resolves each child by id in a fixed order and either returns a binding or throws,
 * naming the first id it could not find. The constructor is private, so every instance comes
 * through bind.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityCloudUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton aboutBtn;

  @NonNull
  public final AppCompatButton logoutBtn;

  @NonNull
  public final TopBar toolbar;

  private ActivityCloudUserBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton aboutBtn, @NonNull AppCompatButton logoutBtn,
      @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.aboutBtn = aboutBtn;
    this.logoutBtn = logoutBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the parent only supplies layout params; attaching
    // is done below, which means a true flag with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_cloud_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudUserBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id being looked up.
    missingId: {
      id = R.id.about_btn;
      AppCompatButton aboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtn == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      AppCompatButton logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, so bind
      // accepts only a root shaped like this layout.
      return new ActivityCloudUserBinding((LinearLayout) rootView, aboutBtn, logoutBtn, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
