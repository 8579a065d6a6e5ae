/*
 * Binds the friend-analysis screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_friend_analysis and passes its root to bind. bind finds the hint text, radar
 * view, list and top bar by ID and hands them to the private constructor. Because bind is the only
 * way to create an instance, a binding exists only when all four views were found. Callers can
 * either inflate a new tree or bind one they already hold, and getRoot returns the LinearLayout at
 * its top.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.RadarScanView;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityFriendAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView analysisHint;

  @NonNull
  public final RadarScanView radarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopBar toolbar;

  private ActivityFriendAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView analysisHint, @NonNull RadarScanView radarView,
      @NonNull RecyclerView recyclerView, @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.analysisHint = analysisHint;
    this.radarView = radarView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it; attaching is done
    // by hand below. Passing attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_friend_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendAnalysisBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the error.
    int id;
    // Lookups run in field order and stop at the first missing view. If both radar_view and
    // toolbar are absent, the error names only radar_view.
    missingId: {
      id = R.id.analysis_hint;
      AppCompatTextView analysisHint = ViewBindings.findChildViewById(rootView, id);
      if (analysisHint == null) {
        break missingId;
      }

      id = R.id.radar_view;
      RadarScanView radarView = ViewBindings.findChildViewById(rootView, id);
      if (radarView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree passed in has something other than a
      // LinearLayout at its root.
      return new ActivityFriendAnalysisBinding((LinearLayout) rootView, analysisHint, radarView,
          recyclerView, toolbar);
    }
    // Reached only through a break, so id holds the ID that failed. getResourceName turns it into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
