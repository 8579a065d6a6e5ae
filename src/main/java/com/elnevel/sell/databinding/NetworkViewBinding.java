/*
 * Binds the network_view layout, whose LinearLayout root holds one required AppCompatButton with
 * id network_btn. inflate builds the view and passes it to bind, which finds the button below the
 * root and throws with the id's name if it is absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class NetworkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton networkBtn;

  private NetworkViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton networkBtn) {
    this.rootView = rootView;
    this.networkBtn = networkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here so root is the LinearLayout itself. Parent, when given, only
    // supplies layout parameters, and the view is added to it through addView below.
    View root = inflater.inflate(R.layout.network_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.network_btn;
      AppCompatButton networkBtn = ViewBindings.findChildViewById(rootView, id);
      if (networkBtn == null) {
        break missingId;
      }

      // The cast happens after the lookup, so a root of another class that does contain the button
      // throws ClassCastException rather than the missing-view error.
      return new NetworkViewBinding((LinearLayout) rootView, networkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
