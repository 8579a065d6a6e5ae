/*
 * Binds the share_dialog_view layout: a ConstraintLayout root with a cancel TextView, a
 * RecyclerView and a title TextView. The public rootView field and the private rootView_ both hold
 * the root, so getRoot and rootView return the same object. inflate builds the tree and hands it
 * to bind, which looks up the three children and throws naming the first missing one.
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

public final class ShareDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleTxt;

  private ShareDialogViewBinding(@NonNull ConstraintLayout rootView_, @NonNull TextView cancelBtn,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootView,
      @NonNull TextView titleTxt) {
    this.rootView_ = rootView_;
    this.cancelBtn = cancelBtn;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ShareDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens by addView, so attachToParent
    // true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.share_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogViewBinding bind(@NonNull View rootView) {
    // On the first missing child, jump out with its id and report it below.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView0 is the bound root itself, so unlike the other fields it needs no lookup and no
      // null check; because the cast sits between the recycler_view and title_txt lookups, a root
      // that is not a ConstraintLayout throws a ClassCastException before title_txt is checked.
      ConstraintLayout rootView0 = (ConstraintLayout) rootView;

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new ShareDialogViewBinding((ConstraintLayout) rootView, cancelBtn, recyclerView,
          rootView0, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
