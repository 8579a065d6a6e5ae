/*
 * Binds the views that the homev3_hot_special_area layout places into a container supplied by the
 * caller: a RecyclerView, a ConstraintLayout, a title text view and a line view. inflate requires
 * a non-null parent, inflates the layout into it and binds against that parent, so getRoot is the
 * container itself. bind resolves each id in order and throws naming the first one that is absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class Homev3HotSpecialAreaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Only the view reference is held; no adapter or layout manager is set here, so whoever uses the
   * binding must set them.
   */
  @NonNull
  public final RecyclerView hotRecyclerView;

  @NonNull
  public final ConstraintLayout hotSpecialAreaView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final View topLine;

  private Homev3HotSpecialAreaBinding(@NonNull View rootView,
      @NonNull RecyclerView hotRecyclerView, @NonNull ConstraintLayout hotSpecialAreaView,
      @NonNull TextView titleTxt, @NonNull View topLine) {
    this.rootView = rootView;
    this.hotRecyclerView = hotRecyclerView;
    this.hotSpecialAreaView = hotSpecialAreaView;
    this.titleTxt = titleTxt;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Homev3HotSpecialAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent attaches the views, which is what lets bind search the
    // parent right after.
    inflater.inflate(R.layout.homev3_hot_special_area, parent);
    return bind(parent);
  }

  @NonNull
  public static Homev3HotSpecialAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hot_recycler_view;
      RecyclerView hotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hotRecyclerView == null) {
        break missingId;
      }

      id = R.id.hot_special_area_view;
      ConstraintLayout hotSpecialAreaView = ViewBindings.findChildViewById(rootView, id);
      if (hotSpecialAreaView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Homev3DataBinding also looks up title_txt and top_line, and each search covers the whole
      // container, so the two layouts need separate containers for each binding to get its own
      // views.
      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      return new Homev3HotSpecialAreaBinding(rootView, hotRecyclerView, hotSpecialAreaView,
          titleTxt, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
