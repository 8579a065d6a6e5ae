/*
 * Binds the dialog_user_private_hint layout's agree and reject buttons, its agree checkbox and its
 * two text views to typed fields. inflate builds the tree and calls bind. bind walks the five ids
 * in turn and builds the binding only once all are present; otherwise it throws
 * NullPointerException with the missing id's resource name. The fields are final and set once in
 * the private constructor.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DialogUserPrivateHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton agreeBtn;

  @NonNull
  public final AppCompatCheckBox agreeCheckBtn;

  @NonNull
  public final AppCompatButton rejectBtn;

  @NonNull
  public final TextView textView;

  @NonNull
  public final AppCompatTextView titleTxt;

  private DialogUserPrivateHintBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton agreeBtn, @NonNull AppCompatCheckBox agreeCheckBtn,
      @NonNull AppCompatButton rejectBtn, @NonNull TextView textView,
      @NonNull AppCompatTextView titleTxt) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.agreeCheckBtn = agreeCheckBtn;
    this.rejectBtn = rejectBtn;
    this.textView = textView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserPrivateHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserPrivateHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split from inflation: the root first takes parent's layout parameters, then is
    // added only when attachToParent is true. That step fails with NullPointerException if parent
    // is null.
    View root = inflater.inflate(R.layout.dialog_user_private_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserPrivateHintBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error message: lookups go agree_btn, agree_check_btn, reject_btn,
    // text_view, title_txt. If agree_check_btn is missing, id is R.id.agree_check_btn after the
    // break, so that is the name reported, and the remaining three are not searched.
    missingId: {
      id = R.id.agree_btn;
      AppCompatButton agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.agree_check_btn;
      AppCompatCheckBox agreeCheckBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBtn == null) {
        break missingId;
      }

      id = R.id.reject_btn;
      AppCompatButton rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      AppCompatTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise.
      return new DialogUserPrivateHintBinding((LinearLayout) rootView, agreeBtn, agreeCheckBtn,
          rejectBtn, textView, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
