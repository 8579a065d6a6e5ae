/*
 * Binds the include_school_card layout, which is inflated straight into a caller-supplied parent
 * that then acts as the root. inflate adds the layout's views to the parent and passes the parent
 * to bind. bind looks up three edit fields and three labels by ID in a fixed order. At the first
 * one absent, it resolves that ID to its resource name and throws a NullPointerException carrying
 * it; only when all six are found is the holder built.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class IncludeSchoolCardBinding implements ViewBinding {
  /**
   * Is the parent handed to inflate, or whatever view was passed to bind, so it may hold other
   * children besides this layout's views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatEditText accountBookAddressEdit;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView leftText2;

  @NonNull
  public final TextView leftText3;

  @NonNull
  public final AppCompatEditText openCardIdnumberEdit;

  @NonNull
  public final AppCompatEditText openCardNameEdit;

  private IncludeSchoolCardBinding(@NonNull View rootView,
      @NonNull AppCompatEditText accountBookAddressEdit, @NonNull TextView leftText,
      @NonNull TextView leftText2, @NonNull TextView leftText3,
      @NonNull AppCompatEditText openCardIdnumberEdit,
      @NonNull AppCompatEditText openCardNameEdit) {
    this.rootView = rootView;
    this.accountBookAddressEdit = accountBookAddressEdit;
    this.leftText = leftText;
    this.leftText2 = leftText2;
    this.leftText3 = leftText3;
    this.openCardIdnumberEdit = openCardIdnumberEdit;
    this.openCardNameEdit = openCardNameEdit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSchoolCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout is merged into the parent; there is no separate root to return
    // if it is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.include_school_card, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeSchoolCardBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump past the constructor with id still set to
    // the ID just tried. For example, with left_text and left_text2 present but left_text3 absent,
    // the two edit fields after it are never searched and the error names left_text3.
    missingId: {
      id = R.id.account_book_address_edit;
      AppCompatEditText accountBookAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (accountBookAddressEdit == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.left_text2;
      TextView leftText2 = ViewBindings.findChildViewById(rootView, id);
      if (leftText2 == null) {
        break missingId;
      }

      id = R.id.left_text3;
      TextView leftText3 = ViewBindings.findChildViewById(rootView, id);
      if (leftText3 == null) {
        break missingId;
      }

      id = R.id.open_card_idnumber_edit;
      AppCompatEditText openCardIdnumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (openCardIdnumberEdit == null) {
        break missingId;
      }

      id = R.id.open_card_name_edit;
      AppCompatEditText openCardNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (openCardNameEdit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field of the new holder is non-null.
      return new IncludeSchoolCardBinding(rootView, accountBookAddressEdit, leftText, leftText2,
          leftText3, openCardIdnumberEdit, openCardNameEdit);
    }
    // getResourceName turns the numeric ID back into its full package, type and entry name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
