/*
 * Binds the tablet adaptation screen, which has a search input, a swipe-to-refresh area, a list,
 * several text labels, a top bar and an inner top layout under a ConstraintLayout root. Both
 * inflate methods build the tree and hand it to bind. bind first casts the root to serve as
 * container, then resolves nine views by ID in a fixed order. The first one missing aborts with an
 * exception naming its ID, and otherwise every field is filled. getRoot exposes the root for
 * attaching to a screen.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;
import com.obmemex.shared.ui.view.TopBar;

public final class ActivityTabletAdaptationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken from the cast root rather than looked up by ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deviceText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the com.lorritia.core InputView, and bind's lookup casts the view under search_view
   * to that class.
   */
  @NonNull
  public final InputView searchView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subTitle;

  /**
   * bind finds this by ID like every other view, so it does not check whether recyclerView sits
   * inside it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleText;

  /**
   * This TopBar is the com.obmemex.shared.ui.view class, not the com.lorritia.core one used by the other
   * bindings here. Code written against the other class does not accept this field.
   */
  @NonNull
  public final TopBar topBar;

  /**
   * A separate ConstraintLayout found by ID under the root. Unlike container, it is not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  private ActivityTabletAdaptationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView deviceText,
      @NonNull RecyclerView recyclerView, @NonNull InputView searchView,
      @NonNull TextView statusText, @NonNull TextView subTitle,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView titleText,
      @NonNull TopBar topBar, @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.container = container;
    this.deviceText = deviceText;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.statusText = statusText;
    this.subTitle = subTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleText = titleText;
    this.topBar = topBar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabletAdaptationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabletAdaptationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attachToParent decides whether addView runs.
    // A true value needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tablet_adaptation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabletAdaptationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any ID lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.device_text;
      TextView deviceText = ViewBindings.findChildViewById(rootView, id);
      if (deviceText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      InputView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ID is top_bar, not the topbar ID that other bindings resolve, so layouts must use this
      // exact ID for this lookup to succeed.
      id = R.id.top_bar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only if all nine lookups returned a view. The root is passed twice, once as
      // rootView and once as container.
      return new ActivityTabletAdaptationBinding((ConstraintLayout) rootView, container, deviceText,
          recyclerView, searchView, statusText, subTitle, swipeRefreshLayout, titleText, topBar,
          topLayout);
    }
    // id holds the ID that failed. For example, if deviceText through subTitle were found but
    // swipe_refresh_layout was not, that ID is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
