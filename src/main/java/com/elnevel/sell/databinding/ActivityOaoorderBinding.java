/*
 * Gives typed access to the three child views of the activity_oaoorder layout, whose root is a
 * LinearLayout. inflate creates the tree and hands it to bind. bind resolves each id in turn and
 * builds an instance only when all three are found; otherwise it throws a NullPointerException
 * naming the first one absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityOaoorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView oaoHk;

  @NonNull
  public final TextView oaoKd;

  @NonNull
  public final TopBar toolbar;

  private ActivityOaoorderBinding(@NonNull LinearLayout rootView, @NonNull TextView oaoHk,
      @NonNull TextView oaoKd, @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.oaoHk = oaoHk;
    this.oaoKd = oaoKd;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOaoorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOaoorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attaching, so parent supplies only layout params. A
    // null parent is accepted unless attachToParent is true, in which case addView would throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_oaoorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOaoorderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it pointing at the missing view. With
    // oao_hk present but oao_kd absent, the message names oao_kd and toolbar is never searched.
    missingId: {
      id = R.id.oao_hk;
      TextView oaoHk = ViewBindings.findChildViewById(rootView, id);
      if (oaoHk == null) {
        break missingId;
      }

      id = R.id.oao_kd;
      TextView oaoKd = ViewBindings.findChildViewById(rootView, id);
      if (oaoKd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityOaoorderBinding((LinearLayout) rootView, oaoHk, oaoKd, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
