/*
 * Binds the dialog_query_failed layout's two buttons and two text views to typed fields. Callers
 * reach it through inflate, which inflates the layout and calls bind, or through bind on an
 * existing root. bind checks the four children one at a time. It either returns a binding holding
 * all of them or throws NullPointerException naming the missing one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DialogQueryFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionBtn;

  @NonNull
  public final AppCompatButton detailBtn;

  @NonNull
  public final TextView messageTxt;

  @NonNull
  public final TextView titleTxt;

  private DialogQueryFailedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton actionBtn, @NonNull AppCompatButton detailBtn,
      @NonNull TextView messageTxt, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.detailBtn = detailBtn;
    this.messageTxt = messageTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQueryFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQueryFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. The root is added to the parent in
    // the next step when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_query_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQueryFailedBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is exited by break on the first absent view. Example: if action_btn and
    // detail_btn are found but message_txt is not, id equals R.id.message_txt when control reaches
    // the code after the block, and title_txt is not searched.
    missingId: {
      id = R.id.action_btn;
      AppCompatButton actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.detail_btn;
      AppCompatButton detailBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailBtn == null) {
        break missingId;
      }

      id = R.id.message_txt;
      TextView messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new DialogQueryFailedBinding((LinearLayout) rootView, actionBtn, detailBtn,
          messageTxt, titleTxt);
    }
    // getResourceName gives the full resource name, e.g. "com.elnevel.sell:id/title_txt". It
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
