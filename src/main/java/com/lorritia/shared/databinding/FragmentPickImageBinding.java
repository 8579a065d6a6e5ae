package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;

/**
 * View binding of layout/fragment_pick_image.xml.
 */
public final class FragmentPickImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView deniedTxt;

  @NonNull
  public final TextView goPermissions;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPickImageBinding(@NonNull FrameLayout rootView, @NonNull TextView deniedTxt, @NonNull TextView goPermissions, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.deniedTxt = deniedTxt;
    this.goPermissions = goPermissions;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pick_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.denied_txt;
      TextView deniedTxt = ViewBindings.findChildViewById(rootView, id);
      if (deniedTxt == null) {
        break missingId;
      }

      id = R.id.go_permissions;
      TextView goPermissions = ViewBindings.findChildViewById(rootView, id);
      if (goPermissions == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentPickImageBinding((FrameLayout) rootView, deniedTxt, goPermissions, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
