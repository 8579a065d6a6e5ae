/*
 * Gives typed access to the named views of the fragment_query_net layout. inflate inflates that
 * layout, optionally attaches it, and delegates to bind. bind resolves thirteen child views in a
 * fixed order and throws naming the first ID it cannot find. The views include a ConstraintLayout
 * Group helper, two date picker texts with their containers, an InputView and a RecyclerView. The
 * root is held in the private rootView field and returned by getRoot.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentQueryNetBinding implements ViewBinding {
  /**
   * The layout root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider10;

  @NonNull
  public final AppCompatTextView endDateBtn;

  @NonNull
  public final LinearLayout endDateGroup;

  @NonNull
  public final TextView errorDesc;

  @NonNull
  public final AppCompatButton findBtn;

  /**
   * A ConstraintLayout Group helper; it is a view in the tree with its own ID, so it is found like
   * any other child and must be present for bind to succeed.
   */
  @NonNull
  public final Group findGroup;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final InputView phoneEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView startDateBtn;

  @NonNull
  public final LinearLayout startDateGroup;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Private, so only bind creates instances, and only after all thirteen lookups succeed.
   */
  private FragmentQueryNetBinding(@NonNull ConstraintLayout rootView, @NonNull View divider10,
      @NonNull AppCompatTextView endDateBtn, @NonNull LinearLayout endDateGroup,
      @NonNull TextView errorDesc, @NonNull AppCompatButton findBtn, @NonNull Group findGroup,
      @NonNull View line1, @NonNull View line2, @NonNull InputView phoneEdit,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView startDateBtn,
      @NonNull LinearLayout startDateGroup, @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.divider10 = divider10;
    this.endDateBtn = endDateBtn;
    this.endDateGroup = endDateGroup;
    this.errorDesc = errorDesc;
    this.findBtn = findBtn;
    this.findGroup = findGroup;
    this.line1 = line1;
    this.line2 = line2;
    this.phoneEdit = phoneEdit;
    this.recyclerView = recyclerView;
    this.startDateBtn = startDateBtn;
    this.startDateGroup = startDateGroup;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueryNetBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueryNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent is passed only so the inflater can derive the
    // root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_query_net, parent, false);
    if (attachToParent) {
      // Callers passing attachToParent true must also pass a non-null parent, since addView is
      // invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueryNetBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so that the shared error path below can name the absent view.
    int id;
    // Breaking out of this labeled block on a null lookup skips the constructor and falls through
    // to the exception.
    missingId: {
      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.end_date_btn;
      // The generic lookup casts to AppCompatTextView here; a view with this ID but another type
      // throws ClassCastException instead of the missing-view error.
      AppCompatTextView endDateBtn = ViewBindings.findChildViewById(rootView, id);
      if (endDateBtn == null) {
        break missingId;
      }

      id = R.id.end_date_group;
      LinearLayout endDateGroup = ViewBindings.findChildViewById(rootView, id);
      if (endDateGroup == null) {
        break missingId;
      }

      id = R.id.error_desc;
      TextView errorDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorDesc == null) {
        break missingId;
      }

      id = R.id.find_btn;
      AppCompatButton findBtn = ViewBindings.findChildViewById(rootView, id);
      if (findBtn == null) {
        break missingId;
      }

      id = R.id.find_group;
      Group findGroup = ViewBindings.findChildViewById(rootView, id);
      if (findGroup == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      InputView phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_date_btn;
      AppCompatTextView startDateBtn = ViewBindings.findChildViewById(rootView, id);
      if (startDateBtn == null) {
        break missingId;
      }

      id = R.id.start_date_group;
      LinearLayout startDateGroup = ViewBindings.findChildViewById(rootView, id);
      if (startDateGroup == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all children have been found, so a
      // wrong root type is detected last.
      return new FragmentQueryNetBinding((ConstraintLayout) rootView, divider10, endDateBtn,
          endDateGroup, errorDesc, findBtn, findGroup, line1, line2, phoneEdit, recyclerView,
          startDateBtn, startDateGroup, submitBtn);
    }
    // Only one ID is ever reported; with both end_date_btn and submit_btn absent, the message
    // names end_date_btn because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
