/*
 * Binds the dialog_simcard_business_layout's cancel and exchange buttons and its message and title
 * text views to typed fields. Unlike the dialog bindings with a LinearLayout root, this one
 * expects a ConstraintLayout at the top of the layout. inflate inflates the layout and calls bind,
 * and bind finds all four children before running the private constructor.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DialogSimcardBusinessLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton exchangeBtn;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  private DialogSimcardBusinessLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull AppCompatButton exchangeBtn,
      @NonNull AppCompatTextView message, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.exchangeBtn = exchangeBtn;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimcardBusinessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimcardBusinessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout parameters. Attachment is left to the following check
    // so it is done once, and it requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.dialog_simcard_business_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimcardBusinessLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block carrying its id in id. The error then reports
    // whichever of cancel_btn, exchange_btn, message or title is checked first and absent, and
    // later lookups are skipped.
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.exchange_btn;
      AppCompatButton exchangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (exchangeBtn == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException when the inflated root is of another
      // type.
      return new DialogSimcardBusinessLayoutBinding((ConstraintLayout) rootView, cancelBtn,
          exchangeBtn, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
