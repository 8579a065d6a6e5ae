/*
 * Binds the activity_main_question layout: a ViewPager2 with a DotsIndicator and two text buttons
 * under a ConstraintLayout root. inflate builds the tree and passes the root to bind. bind casts
 * the root as the container, then checks the four children in a fixed order and constructs the
 * binding only when all are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityMainQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares its object with the private root, which getRoot also returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final TextView notShowBtn;

  @NonNull
  public final TextView skipBtn;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull DotsIndicator indicator,
      @NonNull TextView notShowBtn, @NonNull TextView skipBtn, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.indicator = indicator;
    this.notShowBtn = notShowBtn;
    this.skipBtn = skipBtn;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot to its hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attachToParent is honoured afterwards by addView, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_main_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainQuestionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // Cast first, so a root of another type fails with ClassCastException before any child is
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Checks run indicator, not_show_btn, skip_btn, view_pager, so a layout missing both buttons
      // reports not_show_btn.
      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.not_show_btn;
      TextView notShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (notShowBtn == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; rootView and container receive the same
      // object.
      return new ActivityMainQuestionBinding((ConstraintLayout) rootView, container, indicator,
          notShowBtn, skipBtn, viewPager);
    }
    // Converts the id left by the break into its resource name, which is appended to the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
