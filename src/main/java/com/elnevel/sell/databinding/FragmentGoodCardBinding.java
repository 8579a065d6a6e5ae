/*
 * Binds the fragment_good_card layout to typed fields: a FilterView, a RecyclerView, an InputView,
 * a TextView and its ConstraintLayout root. inflate always ends in bind. bind checks the four
 * children in order and throws, naming the first missing id, or builds the binding from all of
 * them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.modules.simcard.merge.FilterView;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentGoodCardBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast view into the public rootView field as well, so
   * both fields name one object.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FilterView filterView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InputView searchView;

  @NonNull
  public final TextView tipsText;

  private FragmentGoodCardBinding(@NonNull ConstraintLayout root, @NonNull FilterView filterView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootView,
      @NonNull InputView searchView, @NonNull TextView tipsText) {
    this.root = root;
    this.filterView = filterView;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchView = searchView;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGoodCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns the layout root itself rather than parent.
    // The root is then added to parent by hand when asked, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_good_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.filter_view;
      FilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast once here instead of being searched for by id. This requires the inflated
      // root to be a ConstraintLayout, and the cast value fills the public rootView field.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.search_view;
      InputView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      return new FragmentGoodCardBinding((ConstraintLayout) rootView, filterView, recyclerView,
          rootView1, searchView, tipsText);
    }
    // id holds whichever of the four lookups returned null. For example, if filter_view and
    // recycler_view are found but search_view is not, id is R.id.search_view and tips_text is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
