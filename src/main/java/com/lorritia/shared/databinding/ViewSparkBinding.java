/*
 * Binds the view_spark layout, which has four required children. Unlike the other bindings,
 * inflate always inflates straight into the given parent, and that parent becomes the binding's
 * root, so the root is typed only as View. bind looks up the four children by id in order and
 * throws, naming the first one missing.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;
import com.obmemex.shared.ui.spark.CircleView;
import com.obmemex.shared.ui.spark.DotsView;

public final class ViewSparkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final DotsView dotsView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private ViewSparkBinding(@NonNull View rootView, @NonNull CircleView circleView,
      @NonNull DotsView dotsView, @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.dotsView = dotsView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSparkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout's views are added directly into it and no other
    // root exists.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent; its return value is not used since parent is
    // what gets bound.
    inflater.inflate(R.layout.view_spark, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSparkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this order, so if both dotsView and textView are missing, the message names
      // dotsView only.
      id = R.id.circleView;
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.dotsView;
      DotsView dotsView = ViewBindings.findChildViewById(rootView, id);
      if (dotsView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View, so any container holding these
      // ids can be bound.
      return new ViewSparkBinding(rootView, circleView, dotsView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
