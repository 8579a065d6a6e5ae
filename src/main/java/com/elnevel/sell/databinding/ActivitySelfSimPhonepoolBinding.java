/*
 * Gives typed access to the seventeen views of the activity_self_sim_phonepool layout, including
 * two RecyclerViews, a WriteSimFindView and a TopBar. The two inflate methods build the layout and
 * pass its root to bind. bind resolves every id under that root, in the order the fields are
 * passed to the constructor, and either returns a fully populated instance or throws naming the
 * first missing id. Callers read the public final fields directly; getRoot returns the view to
 * hand to the host as its content.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.WriteSimFindView;

public final class ActivitySelfSimPhonepoolBinding implements ViewBinding {
  /**
   * The root is typed ConstraintLayout, so bind casts the view it receives and fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feeTipsText;

  @NonNull
  public final WriteSimFindView findView;

  @NonNull
  public final AppCompatImageButton goPackage;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final ConstraintLayout occupiedRoot;

  @NonNull
  public final TextView pageDown;

  @NonNull
  public final LinearLayout pageRoot;

  @NonNull
  public final TextView pageUp;

  /**
   * recyclerOccupied and recyclerView are separate lists with distinct ids, occupied_root and
   * recycler_view's own region, so adapters for one never reach the other.
   */
  @NonNull
  public final RecyclerView recyclerOccupied;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton selectBtn;

  @NonNull
  public final TextView selectPhone;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final AppCompatImageButton goScore;

  /**
   * Arguments are positional, and many share a type: six TextViews, two AppCompatImageButtons, two
   * ConstraintLayouts and two RecyclerViews. The call in bind must keep this exact order, because
   * swapping two of the same type still compiles but binds each field to the wrong view.
   */
  private ActivitySelfSimPhonepoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feeTipsText, @NonNull WriteSimFindView findView,
      @NonNull AppCompatImageButton goPackage, @NonNull View line,
      @NonNull ConstraintLayout menuLayout, @NonNull ConstraintLayout occupiedRoot,
      @NonNull TextView pageDown, @NonNull LinearLayout pageRoot, @NonNull TextView pageUp,
      @NonNull RecyclerView recyclerOccupied, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatButton selectBtn, @NonNull TextView selectPhone, @NonNull TextView tipsText,
      @NonNull TextView titleView, @NonNull TopBar toolbar,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.feeTipsText = feeTipsText;
    this.findView = findView;
    this.goPackage = goPackage;
    this.line = line;
    this.menuLayout = menuLayout;
    this.occupiedRoot = occupiedRoot;
    this.pageDown = pageDown;
    this.pageRoot = pageRoot;
    this.pageUp = pageUp;
    this.recyclerOccupied = recyclerOccupied;
    this.recyclerView = recyclerView;
    this.selectBtn = selectBtn;
    this.selectPhone = selectPhone;
    this.tipsText = tipsText;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfSimPhonepoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfSimPhonepoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here on purpose. parent, when given, only provides layout params, and the
    // optional attach happens just below.
    View root = inflater.inflate(R.layout.activity_self_sim_phonepool, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfSimPhonepoolBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. When a lookup returns null, the break exits this block
    // with id still naming that view.
    missingId: {
      id = R.id.fee_tips_text;
      TextView feeTipsText = ViewBindings.findChildViewById(rootView, id);
      if (feeTipsText == null) {
        break missingId;
      }

      id = R.id.find_view;
      WriteSimFindView findView = ViewBindings.findChildViewById(rootView, id);
      if (findView == null) {
        break missingId;
      }

      id = R.id.go_package;
      AppCompatImageButton goPackage = ViewBindings.findChildViewById(rootView, id);
      if (goPackage == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.occupied_root;
      ConstraintLayout occupiedRoot = ViewBindings.findChildViewById(rootView, id);
      if (occupiedRoot == null) {
        break missingId;
      }

      id = R.id.page_down;
      TextView pageDown = ViewBindings.findChildViewById(rootView, id);
      if (pageDown == null) {
        break missingId;
      }

      id = R.id.page_root;
      LinearLayout pageRoot = ViewBindings.findChildViewById(rootView, id);
      if (pageRoot == null) {
        break missingId;
      }

      id = R.id.page_up;
      TextView pageUp = ViewBindings.findChildViewById(rootView, id);
      if (pageUp == null) {
        break missingId;
      }

      id = R.id.recycler_occupied;
      RecyclerView recyclerOccupied = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOccupied == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_btn;
      AppCompatButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.select_phone;
      TextView selectPhone = ViewBindings.findChildViewById(rootView, id);
      if (selectPhone == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // go_score is checked last. If both page_up and go_score are absent, only page_up appears in
      // the error, since the block exits at the first gap.
      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // Only reached after all seventeen lookups returned non-null views, so every field of the
      // new instance is set.
      return new ActivitySelfSimPhonepoolBinding((ConstraintLayout) rootView, feeTipsText, findView,
          goPackage, line, menuLayout, occupiedRoot, pageDown, pageRoot, pageUp, recyclerOccupied,
          recyclerView, selectBtn, selectPhone, tipsText, titleView, toolbar, goScore);
    }
    // getResourceName gives the package-qualified name, such as one ending in id/select_phone when
    // that view is missing, which makes the failure readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
