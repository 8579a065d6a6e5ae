/*
 * Binds the friends screen's layout, which has two buttons and a top bar, to typed fields. inflate
 * builds the tree from R.layout.activity_friends and passes its root to bind. bind looks up each
 * of the three views by ID and constructs the binding only when every one is present. A caller
 * that already has the view tree can call bind directly.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton analysisBtn;

  @NonNull
  public final AppCompatButton oldAnalysisBtn;

  @NonNull
  public final TopBar toolbar;

  private ActivityFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton analysisBtn, @NonNull AppCompatButton oldAnalysisBtn,
      @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.analysisBtn = analysisBtn;
    this.oldAnalysisBtn = oldAnalysisBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params; the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches; attaching happens only in the branch below.
    // attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the error.
    int id;
    // The first lookup that returns null ends the block. If analysis_btn is missing,
    // old_analysis_btn and toolbar are never searched for.
    missingId: {
      id = R.id.analysis_btn;
      AppCompatButton analysisBtn = ViewBindings.findChildViewById(rootView, id);
      if (analysisBtn == null) {
        break missingId;
      }

      id = R.id.old_analysis_btn;
      AppCompatButton oldAnalysisBtn = ViewBindings.findChildViewById(rootView, id);
      if (oldAnalysisBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though all
      // three children were found.
      return new ActivityFriendsBinding((LinearLayout) rootView, analysisBtn, oldAnalysisBtn,
          toolbar);
    }
    // id still holds the ID of the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
