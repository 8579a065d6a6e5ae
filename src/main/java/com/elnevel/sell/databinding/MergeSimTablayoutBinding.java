/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so that parent
 * becomes the binding's root rather than a new top-level view. Ten required child views are found
 * under it by ID: five InputViews, two LinearLayouts, a RadioGroup and two AppCompatRadioButtons.
 * bind returns them all or throws, naming the first one missing.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class MergeSimTablayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whichever parent the content was inflated into or bound
   * from.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final InputView loveAddressEdit;

  @NonNull
  public final InputView loveIdEdit;

  @NonNull
  public final LinearLayout loveView;

  @NonNull
  public final AppCompatRadioButton radioHk;

  @NonNull
  public final AppCompatRadioButton radioSfz;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final InputView youthAddressEdit;

  @NonNull
  public final InputView youthIdnumberEdit;

  @NonNull
  public final InputView youthNameEdit;

  @NonNull
  public final LinearLayout youthView;

  private MergeSimTablayoutBinding(@NonNull View rootView,
      @NonNull InputView loveAddressEdit, @NonNull InputView loveIdEdit,
      @NonNull LinearLayout loveView, @NonNull AppCompatRadioButton radioHk,
      @NonNull AppCompatRadioButton radioSfz, @NonNull RadioGroup typeGroup,
      @NonNull InputView youthAddressEdit, @NonNull InputView youthIdnumberEdit,
      @NonNull InputView youthNameEdit, @NonNull LinearLayout youthView) {
    this.rootView = rootView;
    this.loveAddressEdit = loveAddressEdit;
    this.loveIdEdit = loveIdEdit;
    this.loveView = loveView;
    this.radioHk = radioHk;
    this.radioSfz = radioSfz;
    this.typeGroup = typeGroup;
    this.youthAddressEdit = youthAddressEdit;
    this.youthIdnumberEdit = youthIdnumberEdit;
    this.youthNameEdit = youthNameEdit;
    this.youthView = youthView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only a parent-taking overload exists, because the content has no standalone root and must be
   * attached to an existing ViewGroup.
   */
  @NonNull
  public static MergeSimTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check keeps a null parent from reaching the inflater and fails with "parent"
    // as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this inflater overload attaches the content to
    // parent. bind then searches all of parent, so children parent already held are searched too,
    // earlier ones first.
    inflater.inflate(R.layout.merge_sim_tablayout, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeSimTablayoutBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.love_address_edit;
      // The lookup covers descendants only, not rootView itself. null means absent, and a view of
      // another class throws ClassCastException at the assignment.
      InputView loveAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (loveAddressEdit == null) {
        break missingId;
      }

      id = R.id.love_id_edit;
      InputView loveIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (loveIdEdit == null) {
        break missingId;
      }

      id = R.id.love_view;
      LinearLayout loveView = ViewBindings.findChildViewById(rootView, id);
      if (loveView == null) {
        break missingId;
      }

      id = R.id.radio_hk;
      AppCompatRadioButton radioHk = ViewBindings.findChildViewById(rootView, id);
      if (radioHk == null) {
        break missingId;
      }

      id = R.id.radio_sfz;
      AppCompatRadioButton radioSfz = ViewBindings.findChildViewById(rootView, id);
      if (radioSfz == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.youth_address_edit;
      InputView youthAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (youthAddressEdit == null) {
        break missingId;
      }

      id = R.id.youth_idnumber_edit;
      InputView youthIdnumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (youthIdnumberEdit == null) {
        break missingId;
      }

      id = R.id.youth_name_edit;
      InputView youthNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (youthNameEdit == null) {
        break missingId;
      }

      id = R.id.youth_view;
      LinearLayout youthView = ViewBindings.findChildViewById(rootView, id);
      if (youthView == null) {
        break missingId;
      }

      // rootView is passed through uncast, so bind accepts any View. A view that is not a
      // ViewGroup makes the first lookup return null, and the error then names love_address_edit.
      return new MergeSimTablayoutBinding(rootView, loveAddressEdit, loveIdEdit, loveView, radioHk,
          radioSfz, typeGroup, youthAddressEdit, youthIdnumberEdit, youthNameEdit, youthView);
    }
    // getResourceName turns the saved id into package:type/entry text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
