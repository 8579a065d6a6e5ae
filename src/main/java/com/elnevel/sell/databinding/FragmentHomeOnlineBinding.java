/*
 * Gives callers typed, final references to the views of the fragment_home_online layout, so they
 * read fields instead of searching by id. Either inflate overload builds the view tree and passes
 * its root to bind. Bind looks up each required child in a fixed order and stops at the first one
 * that is absent, reporting its resource name. When all are found, bind passes them to the private
 * constructor, so every instance has all fields filled. The root is exposed through getRoot and
 * also as idContainer.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentHomeOnlineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton assistantBtn;

  /**
   * Same object as rootView. Bind casts the root itself to RelativeLayout rather than searching
   * for a child, so no null check applies to it.
   */
  @NonNull
  public final RelativeLayout idContainer;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final View toolbarSearch;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentHomeOnlineBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton assistantBtn, @NonNull RelativeLayout idContainer,
      @NonNull View lineView, @NonNull AppCompatTextView noData,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RelativeLayout toolbar, @NonNull ImageView toolbarBack, @NonNull View toolbarSearch,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.assistantBtn = assistantBtn;
    this.idContainer = idContainer;
    this.lineView = lineView;
    this.noData = noData;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarSearch = toolbarSearch;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attachment. The inflater then
   * has no parent from which to build layout params for the root.
   */
  @NonNull
  public static FragmentHomeOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off and adds the root afterwards only when asked. The parent
    // is still passed so the inflater can build the root's layout params from it. When
    // attachToParent is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_home_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout. Once assistant_btn is found, a root of any other type
   * throws ClassCastException at the idContainer cast instead of the missing-view exception.
   */
  @NonNull
  public static FragmentHomeOnlineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming exactly the view not
    // found. For example, if assistant_btn and line_view resolve but no_data does not, the third
    // check breaks with id equal to R.id.no_data, and the later six lookups never run.
    missingId: {
      id = R.id.assistant_btn;
      // Assigning to a typed local casts the found view. A view with this id but another class
      // throws ClassCastException rather than breaking out.
      FloatingActionButton assistantBtn = ViewBindings.findChildViewById(rootView, id);
      if (assistantBtn == null) {
        break missingId;
      }

      RelativeLayout idContainer = (RelativeLayout) rootView;

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.no_data;
      AppCompatTextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      View toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The root is cast again here for the
      // private rootView field.
      return new FragmentHomeOnlineBinding((RelativeLayout) rootView, assistantBtn, idContainer,
          lineView, noData, recyclerView, refreshLayout, toolbar, toolbarBack, toolbarSearch,
          toolbarTitle);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the
    // exception message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
