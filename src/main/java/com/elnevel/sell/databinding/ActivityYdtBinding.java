/*
 * Binds the activity_ydt layout to two ImageViews and six TextViews under a ConstraintLayout root,
 * using only platform widget types. inflate creates the tree and hands its root to bind, which
 * resolves all eight by id, in order. It returns a binding only if none is missing; otherwise it
 * throws a NullPointerException with the first missing id's resource name.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityYdtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  /**
   * A field holding an ImageView, not an accessor method, even though its name reads like one.
   */
  @NonNull
  public final ImageView getPush;

  @NonNull
  public final TextView goSpbl;

  @NonNull
  public final TextView goWzh;

  @NonNull
  public final TextView goYdt;

  @NonNull
  public final TextView loginDate;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView userText;

  /**
   * Six consecutive TextView parameters mean a swapped argument compiles unnoticed, so the call in
   * bind must keep this exact order.
   */
  private ActivityYdtBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull ImageView getPush, @NonNull TextView goSpbl, @NonNull TextView goWzh,
      @NonNull TextView goYdt, @NonNull TextView loginDate, @NonNull TextView tipsText,
      @NonNull TextView userText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.getPush = getPush;
    this.goSpbl = goSpbl;
    this.goWzh = goWzh;
    this.goYdt = goYdt;
    this.loginDate = loginDate;
    this.tipsText = tipsText;
    this.userText = userText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYdtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYdtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the branch below, which dereferences parent, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ydt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYdtBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With id reassigned before each lookup, a break carries the failing id out of the block. If
    // go_wzh is absent, go_ydt and the ids after it are never searched and go_wzh is named in the
    // message.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.get_push;
      ImageView getPush = ViewBindings.findChildViewById(rootView, id);
      if (getPush == null) {
        break missingId;
      }

      id = R.id.go_spbl;
      TextView goSpbl = ViewBindings.findChildViewById(rootView, id);
      if (goSpbl == null) {
        break missingId;
      }

      id = R.id.go_wzh;
      TextView goWzh = ViewBindings.findChildViewById(rootView, id);
      if (goWzh == null) {
        break missingId;
      }

      id = R.id.go_ydt;
      TextView goYdt = ViewBindings.findChildViewById(rootView, id);
      if (goYdt == null) {
        break missingId;
      }

      id = R.id.login_date;
      TextView loginDate = ViewBindings.findChildViewById(rootView, id);
      if (loginDate == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.user_text;
      TextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      // rootView is cast without a check, so a non-ConstraintLayout root throws ClassCastException
      // here.
      return new ActivityYdtBinding((ConstraintLayout) rootView, closeBtn, getPush, goSpbl, goWzh,
          goYdt, loginDate, tipsText, userText);
    }
    // getResourceName gives the full package:type/name string for the id, making the message
    // readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
