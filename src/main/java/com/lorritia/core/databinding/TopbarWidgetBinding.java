/*
 * Gives typed access to the views of the topbar_widget layout, whose root is a ConstraintLayout.
 * Both inflate overloads end in bind. bind finds the four required children by id and passes them
 * to the private constructor, so an instance exists only when every view was found. When a view is
 * absent, bind throws with the resource name of the first id that failed.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class TopbarWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton topbarBack;

  @NonNull
  public final AppCompatImageButton topbarMore;

  @NonNull
  public final AppCompatButton topbarMoreText;

  @NonNull
  public final TextView topbarTitle;

  private TopbarWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton topbarBack, @NonNull AppCompatImageButton topbarMore,
      @NonNull AppCompatButton topbarMoreText, @NonNull TextView topbarTitle) {
    this.rootView = rootView;
    this.topbarBack = topbarBack;
    this.topbarMore = topbarMore;
    this.topbarMoreText = topbarMoreText;
    this.topbarTitle = topbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopbarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopbarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here.
    // Attaching happens explicitly below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.topbar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopbarWidgetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Any break leaves this labeled block with id still holding the id that failed, which skips
    // the return inside it.
    missingId: {
      id = R.id.topbar_back;
      AppCompatImageButton topbarBack = ViewBindings.findChildViewById(rootView, id);
      if (topbarBack == null) {
        break missingId;
      }

      id = R.id.topbar_more;
      AppCompatImageButton topbarMore = ViewBindings.findChildViewById(rootView, id);
      if (topbarMore == null) {
        break missingId;
      }

      id = R.id.topbar_more_text;
      AppCompatButton topbarMoreText = ViewBindings.findChildViewById(rootView, id);
      if (topbarMoreText == null) {
        break missingId;
      }

      id = R.id.topbar_title;
      TextView topbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (topbarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even after every
      // child was found.
      return new TopbarWidgetBinding((ConstraintLayout) rootView, topbarBack, topbarMore,
          topbarMoreText, topbarTitle);
    }
    // getResourceName expands the int id into a package:type/entry string, such as one ending in
    // id/topbar_title when the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
