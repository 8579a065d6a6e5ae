package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorritia.core.R;

/**
 * A view binding class for the layout file `R.layout.fragment_root_web`.
 *
 * This class provides access to all declared views in its corresponding layout, grouped in member fields,
 * and provides a static inflate function.
 */
public final class FragmentRootWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The layout exposes no child views by id, so the root is the only field.
   */
  private FragmentRootWebBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootWebBinding inflate(@NonNull LayoutInflater layoutInflater) {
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
  public static FragmentRootWebBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added, so bind gets the RelativeLayout root and not the parent.
    View root = layoutInflater.inflate(R.layout.fragment_root_web, parent, false);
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
   * @throws NullPointerException if the parameter is null.
   */
  @NonNull
  public static FragmentRootWebBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this is the only guard: casting null does not throw, so
    // without it a null root would yield a binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new FragmentRootWebBinding((RelativeLayout) rootView);
  }
}
