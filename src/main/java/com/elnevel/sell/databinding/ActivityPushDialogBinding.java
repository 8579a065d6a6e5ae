/*
 * Binds the activity_push_dialog layout, whose root is a CardView rather than a ConstraintLayout,
 * to six non-null view fields. The inflate overloads load the layout and pass it to bind; bind can
 * also be given a tree built elsewhere. bind resolves each id in order and throws on the first
 * missing one, so an instance always has all six views.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityPushDialogBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot returns a CardView and callers can reach its card-specific
   * methods without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final View cancelLine;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final NestedScrollView messageScroll;

  @NonNull
  public final TextView messageText;

  private ActivityPushDialogBinding(@NonNull CardView rootView,
      @NonNull LinearLayout actionLayout, @NonNull TextView cancelBtn, @NonNull View cancelLine,
      @NonNull TextView confirmBtn, @NonNull NestedScrollView messageScroll,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.cancelBtn = cancelBtn;
    this.cancelLine = cancelLine;
    this.confirmBtn = confirmBtn;
    this.messageScroll = messageScroll;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no LayoutParams from the layout until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the CardView itself; inflating with attach set
    // would return parent and could break the cast in bind.
    View root = inflater.inflate(R.layout.activity_push_dialog, parent, false);
    // Needs a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if cancel_line is missing, action_layout and cancel_btn are found, the third break
    // fires with id set to R.id.cancel_line, and confirm_btn, message_scroll and message_text are
    // never searched.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_line;
      View cancelLine = ViewBindings.findChildViewById(rootView, id);
      if (cancelLine == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.message_scroll;
      NestedScrollView messageScroll = ViewBindings.findChildViewById(rootView, id);
      if (messageScroll == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Casts to CardView; a tree with a different root type throws ClassCastException here.
      return new ActivityPushDialogBinding((CardView) rootView, actionLayout, cancelBtn, cancelLine,
          confirmBtn, messageScroll, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
