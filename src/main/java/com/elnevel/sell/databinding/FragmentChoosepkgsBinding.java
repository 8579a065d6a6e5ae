/*
 * Wraps the fragment_choosepkgs layout, exposing its search field, swipe-to-refresh container,
 * recycler view, a text view and button, and a constraint layout with a plain view and an image
 * view. Callers get an instance either from an inflate overload, which creates the tree and then
 * binds it, or by calling bind on a root they already have. bind resolves all eight child views by
 * id in a fixed order and throws on the first one it cannot find, so a binding is only returned
 * complete.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.ClearableEditText;

public final class FragmentChoosepkgsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, which must be a ConstraintLayout for the
   * cast at the end of bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionLine;

  @NonNull
  public final ConstraintLayout actionView;

  @NonNull
  public final ImageView hotView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClearableEditText searchEdit;

  @NonNull
  public final AppCompatButton selectBtn;

  @NonNull
  public final TextView selectPkg;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentChoosepkgsBinding(@NonNull ConstraintLayout rootView, @NonNull View actionLine,
      @NonNull ConstraintLayout actionView, @NonNull ImageView hotView,
      @NonNull RecyclerView recyclerView, @NonNull ClearableEditText searchEdit,
      @NonNull AppCompatButton selectBtn, @NonNull TextView selectPkg,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.actionLine = actionLine;
    this.actionView = actionView;
    this.hotView = hotView;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.selectBtn = selectBtn;
    this.selectPkg = selectPkg;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoosepkgsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment, so the
    // root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoosepkgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choosepkgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoosepkgsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
    // null when nothing matches; a null result breaks out with id still holding the id just
    // searched.
    missingId: {
      id = R.id.action_line;
      View actionLine = ViewBindings.findChildViewById(rootView, id);
      if (actionLine == null) {
        break missingId;
      }

      id = R.id.action_view;
      ConstraintLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.hot_view;
      ImageView hotView = ViewBindings.findChildViewById(rootView, id);
      if (hotView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit;
      ClearableEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.select_btn;
      AppCompatButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.select_pkg;
      TextView selectPkg = ViewBindings.findChildViewById(rootView, id);
      if (selectPkg == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed; the cast throws ClassCastException if
      // rootView is some other view type.
      return new FragmentChoosepkgsBinding((ConstraintLayout) rootView, actionLine, actionView,
          hotView, recyclerView, searchEdit, selectBtn, selectPkg, swipeRefreshLayout);
    }
    // For example, with both search_edit and select_pkg absent, the search stops at search_edit,
    // so the message names only that id, in the full form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
