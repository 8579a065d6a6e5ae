/*
 * Binds the more-modules screen's layout to typed fields. These are two RecyclerViews, three
 * ImageButtons, a TextView and the RelativeLayout rl_complete. inflate builds the tree from
 * R.layout.activity_more_modules and hands its root to bind. bind looks up all seven children by
 * ID in a fixed order and builds the binding only when none is missing. getRoot returns the
 * LinearLayout at the top, from which all seven fields were taken.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityMoreModulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bottomRecyclerView;

  @NonNull
  public final ImageButton completeBtn;

  @NonNull
  public final ImageButton editBtn;

  @NonNull
  public final ImageButton editBtn1;

  @NonNull
  public final TextView idTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlComplete;

  private ActivityMoreModulesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bottomRecyclerView, @NonNull ImageButton completeBtn,
      @NonNull ImageButton editBtn, @NonNull ImageButton editBtn1, @NonNull TextView idTv,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlComplete) {
    this.rootView = rootView;
    this.bottomRecyclerView = bottomRecyclerView;
    this.completeBtn = completeBtn;
    this.editBtn = editBtn;
    this.editBtn1 = editBtn1;
    this.idTv = idTv;
    this.recyclerView = recyclerView;
    this.rlComplete = rlComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreModulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller must add getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreModulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attaching happens during inflation. The parent only supplies layout params, and
    // attachToParent true needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.activity_more_modules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreModulesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the error.
    int id;
    // The seven lookups run in the order the fields are declared, and the first null breaks out.
    // If edit_btn and id_tv are both absent, only edit_btn is reported.
    missingId: {
      id = R.id.bottom_recycler_view;
      RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.complete_btn;
      // The found view is cast to the declared type on assignment. If complete_btn is some other
      // kind of view, this throws ClassCastException rather than taking the missing-view path.
      ImageButton completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      ImageButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn1;
      // edit_btn1 is a separate ID from edit_btn, and both must be present.
      ImageButton editBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (editBtn1 == null) {
        break missingId;
      }

      id = R.id.id_tv;
      TextView idTv = ViewBindings.findChildViewById(rootView, id);
      if (idTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_complete;
      // rl_complete is checked last, so it is reported only when all six earlier views were found.
      RelativeLayout rlComplete = ViewBindings.findChildViewById(rootView, id);
      if (rlComplete == null) {
        break missingId;
      }

      // The two RecyclerView arguments share a type, so swapping bottomRecyclerView and
      // recyclerView would still compile. The order must match the constructor's parameters. The
      // root cast throws if the top view is not a LinearLayout.
      return new ActivityMoreModulesBinding((LinearLayout) rootView, bottomRecyclerView,
          completeBtn, editBtn, editBtn1, idTv, recyclerView, rlComplete);
    }
    // id is left at the last ID tried, which is the one that failed, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
