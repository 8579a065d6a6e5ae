/*
 * Binds the fragment_transfer_auth_code_status layout to thirteen typed fields, so the fragment
 * can reach its date buttons, phone input, list and action buttons without its own id lookups.
 * inflate builds the layout and calls bind. bind looks up each id under the root in a fixed order
 * and returns a complete binding, or throws on the first id it cannot find. It uses the same ids,
 * phone_edit and submit_btn, as the transfer auth code binding, but each binding searches only
 * inside its own root, so the two never resolve to each other's views.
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

public final class FragmentTransferAuthCodeStatusBinding implements ViewBinding {
  /**
   * The inflated root, returned unchanged by getRoot.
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
   * A ConstraintLayout Group is a View subclass, so findChildViewById returns it like any other
   * view; the binding only stores it.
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
   * Private; only bind builds instances, after confirming that all thirteen views exist.
   */
  private FragmentTransferAuthCodeStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider10, @NonNull AppCompatTextView endDateBtn,
      @NonNull LinearLayout endDateGroup, @NonNull TextView errorDesc,
      @NonNull AppCompatButton findBtn, @NonNull Group findGroup, @NonNull View line1,
      @NonNull View line2, @NonNull InputView phoneEdit, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView startDateBtn, @NonNull LinearLayout startDateGroup,
      @NonNull AppCompatButton submitBtn) {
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
  public static FragmentTransferAuthCodeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; the caller must place
    // getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferAuthCodeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the attach below is explicit; parent must be non-null
    // when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_transfer_auth_code_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, bind throws even though the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTransferAuthCodeStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow this fixed order and stop at the first miss. If divider10 and recycler_view
      // are both missing, only divider10, the first id tried, appears in the exception.
      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.end_date_btn;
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
      // The Group id is required like any visible view, so a layout without find_group makes bind
      // fail even when every other view is present.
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

      // All thirteen lookups passed. The cast still needs the root to be a ConstraintLayout, or it
      // throws ClassCastException.
      return new FragmentTransferAuthCodeStatusBinding((ConstraintLayout) rootView, divider10,
          endDateBtn, endDateGroup, errorDesc, findBtn, findGroup, line1, line2, phoneEdit,
          recyclerView, startDateBtn, startDateGroup, submitBtn);
    }
    // getResourceName converts the numeric id into a readable name for the exception message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
