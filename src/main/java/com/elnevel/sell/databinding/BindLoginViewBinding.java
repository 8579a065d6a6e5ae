/*
 * Wraps the bind_login_view layout, holding a text view and a button under its ConstraintLayout
 * root. Both inflate overloads funnel into bind, which resolves bind_tips_text first and
 * unbind_btn second and throws a NullPointerException naming whichever ID it fails to find first.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class BindLoginViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bindTipsText;

  @NonNull
  public final AppCompatButton unbindBtn;

  private BindLoginViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bindTipsText, @NonNull AppCompatButton unbindBtn) {
    this.rootView = rootView;
    this.bindTipsText = bindTipsText;
    this.unbindBtn = unbindBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static BindLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflation and done afterwards by addView, so the returned binding
    // is the same whether or not it was attached; parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bind_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindLoginViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bind_tips_text;
      TextView bindTipsText = ViewBindings.findChildViewById(rootView, id);
      if (bindTipsText == null) {
        break missingId;
      }

      id = R.id.unbind_btn;
      AppCompatButton unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      // Built only after both views are found; the fields are final, so one binding instance
      // always points at the same views.
      return new BindLoginViewBinding((ConstraintLayout) rootView, bindTipsText, unbindBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
