/*
 * Binds the four child views of the homev3_notice layout to typed fields after the layout is
 * inflated into a caller's parent. inflate attaches the layout's content to that parent and hands
 * the parent to bind, so the parent becomes the binding root. bind checks the views in field order
 * and throws a NullPointerException naming the first one it can't find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class Homev3NoticeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView moreBtn;

  /**
   * The notice container inside the parent; getRoot returns the parent, not this layout.
   */
  @NonNull
  public final ConstraintLayout noticeView;

  private Homev3NoticeBinding(@NonNull View rootView, @NonNull ImageView messageIcon,
      @NonNull TextView messageText, @NonNull TextView moreBtn,
      @NonNull ConstraintLayout noticeView) {
    this.rootView = rootView;
    this.messageIcon = messageIcon;
    this.messageText = messageText;
    this.moreBtn = moreBtn;
    this.noticeView = noticeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Homev3NoticeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked even though parent is annotated @NonNull, since the annotation is not enforced at
    // runtime; a null parent would leave nothing for the layout to join or for bind to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.homev3_notice, parent);
    return bind(parent);
  }

  @NonNull
  public static Homev3NoticeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the failure path can report it by name.
    int id;
    missingId: {
      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.more_btn;
      TextView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.notice_view;
      ConstraintLayout noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      return new Homev3NoticeBinding(rootView, messageIcon, messageText, moreBtn, noticeView);
    }
    // e.g. a layout without more_btn gives "Missing required view with ID:
    // com.elnevel.sell:id/more_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
