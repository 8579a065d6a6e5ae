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
import com.lxj.xpopup.widget.LoadingView;

/**
 * A view binding class for the layout file `R.layout.core_dialog_tip`.
 *
 * This class provides access to all declared views in its corresponding layout, grouped in member fields,
 * and provides a static inflate function.
 */
public final class CoreDialogTipBinding implements ViewBinding {
  /**
   * Root of R.layout.core_dialog_tip; both child fields are required, so neither is ever null on a
   * bound instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingView loadview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind creates instances, after checking both views exist.
   */
  private CoreDialogTipBinding(@NonNull LinearLayout rootView, @NonNull LoadingView loadview,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.loadview = loadview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreDialogTipBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate a new binding object from the layout file specified by the parameters.
   *
   * @param layoutInflater The service used to inflate layout files. You can get the instance
   * using LayoutInflater.from(Context).
   * @param parent The parent to use if attachToParent is true.
   * @param attachToParent Whether or not the inflated layout should be attached to the parent.
   * @return A new binding object, never null.
   * @throws NullPointerException if layoutInflater is null, or parent is null while attachToParent is true.
   */
  @NonNull
  public static CoreDialogTipBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added after inflation rather than by the inflater, so bind always receives the
    // layout root itself.
    View root = layoutInflater.inflate(R.layout.core_dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a new binding object to an already inflated layout file specified by the parameters.
   *
   * @param rootView An inflated layout file that can be bound to.
   * @return A new binding object, never null.
   * @throws NullPointerException if a required view is missing.
   */
  @NonNull
  public static CoreDialogTipBinding bind(@NonNull View rootView) {
    // Leaving the labeled block reports the first required view that is missing.
    int id;
    // loadview is checked before tv_title, so if both are missing the error names loadview.
    missingId: {
      id = R.id.loadview;
      LoadingView loadview = ViewBindings.findChildViewById(rootView, id);
      if (loadview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups
      // succeed.
      return new CoreDialogTipBinding((LinearLayout) rootView, loadview, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
