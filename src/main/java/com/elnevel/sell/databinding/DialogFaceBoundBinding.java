/*
 * Binds the dialog_face_bound layout: a LinearLayout root with two AppCompatButtons and an
 * ImageView used under the close_btn id. inflate creates the tree and hands its root to bind. bind
 * looks up the three views in order and throws a NullPointerException naming the first missing id.
 * The holder is built only once all three are found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DialogFaceBoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton boundBtn;

  /**
   * Declared as ImageView although its id reads as a button, so the layout must put an ImageView
   * or a subclass under close_btn.
   */
  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final AppCompatButton nextBtn;

  private DialogFaceBoundBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton boundBtn,
      @NonNull ImageView closeBtn, @NonNull AppCompatButton nextBtn) {
    this.rootView = rootView;
    this.boundBtn = boundBtn;
    this.closeBtn = closeBtn;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaceBoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached, with no parent LayoutParams applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaceBoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides LayoutParams here; attaching is a separate step so bind always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_face_bound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaceBoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bound_btn;
      AppCompatButton boundBtn = ViewBindings.findChildViewById(rootView, id);
      if (boundBtn == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogFaceBoundBinding((LinearLayout) rootView, boundBtn, closeBtn, nextBtn);
    }
    // For example, if bound_btn and close_btn are found but next_btn is not, id is R.id.next_btn
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
