/*
 * Binds the single text view of the filter_classs_header layout. It either inflates the layout or
 * takes an existing root, then confirms that R.id.name_txt is present under that root before
 * building the binding.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FilterClasssHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView nameTxt;

  private FilterClasssHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView nameTxt) {
    this.rootView = rootView;
    this.nameTxt = nameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterClasssHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterClasssHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root, and
    // attaches it by hand only when asked. A true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.filter_classs_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterClasssHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name_txt;
      AppCompatTextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new FilterClasssHeaderBinding((LinearLayout) rootView, nameTxt);
    }
    // Reached only when name_txt was not found. The resource name of that ID is put into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
