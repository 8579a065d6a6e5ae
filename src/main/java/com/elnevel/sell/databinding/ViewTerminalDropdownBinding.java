/*
 * Binds view_terminal_dropdown, whose root is a CheckedTextView exposed twice, as rootView and as
 * text1, with no child search.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ViewTerminalDropdownBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private ViewTerminalDropdownBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTerminalDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTerminalDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_terminal_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTerminalDropdownBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check turns a null root into an immediate exception with
    // the message rootView instead of a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView are the same view; a root of any other type throws ClassCastException on
    // this cast.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new ViewTerminalDropdownBinding((CheckedTextView) rootView, text1);
  }
}
