/*
 * Adds the protocol_view layout's views into a caller's container and binds its TextView and
 * CheckBox, with the container itself as the binding's root. There is only the two-argument
 * inflate, so a parent is always required, and bind accepts any View without casting it.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ProtocolViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView protocolBtn;

  @NonNull
  public final CheckBox protocolCheck;

  private ProtocolViewBinding(@NonNull View rootView, @NonNull TextView protocolBtn,
      @NonNull CheckBox protocolCheck) {
    this.rootView = rootView;
    this.protocolBtn = protocolBtn;
    this.protocolCheck = protocolCheck;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtocolViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check throws with the message
    // "parent" before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent at once, which is why bind is
    // given parent and getRoot() returns that same container.
    inflater.inflate(R.layout.protocol_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ProtocolViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The lookup walks parent's children in order, so a view with the same id that is already in
      // parent ahead of the new ones would be bound instead.
      TextView protocolBtn = ViewBindings.findChildViewById(rootView, R.id.protocol_btn);
      if (protocolBtn == null) {
        id = R.id.protocol_btn;
        break missingId;
      }
      CheckBox protocolCheck = ViewBindings.findChildViewById(rootView, R.id.protocol_check);
      if (protocolCheck == null) {
        id = R.id.protocol_check;
        break missingId;
      }
      return new ProtocolViewBinding(rootView, protocolBtn, protocolCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
