/*
 * Binds the activity_modify_real_name layout, whose root is a LinearLayout, to four typed fields.
 * inflate produces the tree and passes its root to bind. bind finds each child by id in the order
 * next_btn, title, toolbar, verified_view, stopping at the first absent one with a
 * NullPointerException that names it. Only a complete set of views yields an instance.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityModifyRealNameBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, so getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final AppCompatTextView title;

  /**
   * A TopBar widget found by the toolbar id; its behaviour lives in its own class.
   */
  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final VerifiedView verifiedView;

  private ActivityModifyRealNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton nextBtn, @NonNull AppCompatTextView title,
      @NonNull TopBar toolbar, @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.title = title;
    this.toolbar = toolbar;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachment happens below, only when requested and only with a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_modify_real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyRealNameBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // Each step stores its id before the search, so a break carries the failing id out of the
      // block.
      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every lookup succeeds; a root of another
      // type would throw ClassCastException here.
      return new ActivityModifyRealNameBinding((LinearLayout) rootView, nextBtn, title, toolbar,
          verifiedView);
    }
    // The resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
