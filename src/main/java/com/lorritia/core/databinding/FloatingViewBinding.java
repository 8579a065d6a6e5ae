/*
 * Binds the floating_view layout: a ConstraintLayout root with one required TextView. inflate
 * inflates the layout and passes the new root to bind, which throws a NullPointerException naming
 * phone_text if that view is absent.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

@SuppressWarnings("all")
public final class FloatingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneText;

  private FloatingViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView phoneText) {
    this.rootView = rootView;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      // The root is cast only after phone_text is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FloatingViewBinding((ConstraintLayout) rootView, phoneText);
    }
    // With one lookup, id can only be R.id.phone_text when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
