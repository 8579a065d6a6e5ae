/*
 * Binds the item_analysis layout, whose root view is itself the single text view, so no child
 * lookup is needed. Both inflate forms create the view, attach it only on request, and hand it to
 * bind. bind wraps the root as both rootView and itemPhone.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ItemAnalysisBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView itemPhone;

  private ItemAnalysisBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView itemPhone) {
    this.rootView = rootView;
    this.itemPhone = itemPhone;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnalysisBinding bind(@NonNull View rootView) {
    // With no child lookup, nothing else would dereference rootView before the cast, so null is
    // rejected here with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemPhone and rootView end up as the same object; a root of another type throws
    // ClassCastException.
    AppCompatTextView itemPhone = (AppCompatTextView) rootView;

    return new ItemAnalysisBinding((AppCompatTextView) rootView, itemPhone);
  }
}
