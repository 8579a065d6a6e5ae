/*
 * Gives typed access to the views of the activity_qrpay layout: close and refresh
 * AppCompatImageButtons, an AppCompatTextView titleText, a RelativeLayout rootWeb and a
 * LinearLayout toolbar. Callers use an inflate overload, which builds the tree and calls bind, or
 * call bind on a tree they already have. bind resolves every view by id before the constructor
 * runs and throws naming the first id it cannot find. The layout root must itself be a
 * LinearLayout.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityQrpayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton closeBtn;

  @NonNull
  public final AppCompatImageButton refreshBtn;

  @NonNull
  public final RelativeLayout rootWeb;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * A plain LinearLayout here, while the product library layouts use the same toolbar id for a
   * TopBar; the type follows this layout only.
   */
  @NonNull
  public final LinearLayout toolbar;

  private ActivityQrpayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton closeBtn, @NonNull AppCompatImageButton refreshBtn,
      @NonNull RelativeLayout rootWeb, @NonNull AppCompatTextView titleText,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.refreshBtn = refreshBtn;
    this.rootWeb = rootWeb;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrpayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to the parent only when asked, so bind always
   * gets the layout root. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ActivityQrpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qrpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrpayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks close_btn, refresh_btn, root_web, title_text, toolbar in that order. If refresh_btn
    // is missing, id stays at refresh_btn when the block is left, and the later three are not
    // looked up.
    missingId: {
      id = R.id.close_btn;
      AppCompatImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      AppCompatImageButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.root_web;
      RelativeLayout rootWeb = ViewBindings.findChildViewById(rootView, id);
      if (rootWeb == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; a root that is not a LinearLayout fails here
      // with a ClassCastException.
      return new ActivityQrpayBinding((LinearLayout) rootView, closeBtn, refreshBtn, rootWeb,
          titleText, toolbar);
    }
    // Converts the id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
