/*
 * Binds thirteen views of the fragment_campus_card_reserve layout, whose root is a
 * ConstraintLayout. The views are a RadioGroup with two separately bound radio buttons, six
 * InputView fields, two text views, a divider view and a submit button. The inflate overloads
 * create the view tree and pass it to bind, which looks up every ID in a fixed order. bind throws
 * on the first ID it cannot find, so a returned binding has all thirteen fields non-null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentCampusCardReserveBinding implements ViewBinding {
  /**
   * The layout root. bind casts the given view to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Located anywhere under the root on its own. bind does not check whether it sits inside
   * typeGroup.
   */
  @NonNull
  public final AppCompatRadioButton accbookRadio;

  /**
   * The InputView class comes from another package. bind only checks that a view with this ID
   * exists and assigns it.
   */
  @NonNull
  public final InputView end7View;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final AppCompatRadioButton idcardRadio;

  @NonNull
  public final InputView inputAddress;

  @NonNull
  public final InputView inputContactNumber;

  @NonNull
  public final InputView inputIdnumber;

  @NonNull
  public final InputView inputName;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final TextView typeTxt;

  /**
   * Private; only bind calls it, after every lookup has produced a non-null view.
   */
  private FragmentCampusCardReserveBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton accbookRadio, @NonNull InputView end7View,
      @NonNull TextView errorTxt, @NonNull AppCompatRadioButton idcardRadio,
      @NonNull InputView inputAddress, @NonNull InputView inputContactNumber,
      @NonNull InputView inputIdnumber, @NonNull InputView inputName, @NonNull InputView inputPhone,
      @NonNull View line, @NonNull AppCompatButton submitBtn, @NonNull RadioGroup typeGroup,
      @NonNull TextView typeTxt) {
    this.rootView = rootView;
    this.accbookRadio = accbookRadio;
    this.end7View = end7View;
    this.errorTxt = errorTxt;
    this.idcardRadio = idcardRadio;
    this.inputAddress = inputAddress;
    this.inputContactNumber = inputContactNumber;
    this.inputIdnumber = inputIdnumber;
    this.inputName = inputName;
    this.inputPhone = inputPhone;
    this.line = line;
    this.submitBtn = submitBtn;
    this.typeGroup = typeGroup;
    this.typeTxt = typeTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCampusCardReserveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither given
    // container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCampusCardReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so this returns the layout root itself. A requested attach to a
    // null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_campus_card_reserve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampusCardReserveBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path can name the first missing view.
    int id;
    missingId: {
      id = R.id.accbook_radio;
      // The generic result of findChildViewById is cast to the declared type when it is assigned.
      // A view of another class under this ID therefore throws ClassCastException rather than
      // taking the missing-ID path.
      AppCompatRadioButton accbookRadio = ViewBindings.findChildViewById(rootView, id);
      if (accbookRadio == null) {
        break missingId;
      }

      id = R.id.end7_view;
      InputView end7View = ViewBindings.findChildViewById(rootView, id);
      if (end7View == null) {
        break missingId;
      }

      id = R.id.error_txt;
      TextView errorTxt = ViewBindings.findChildViewById(rootView, id);
      if (errorTxt == null) {
        break missingId;
      }

      id = R.id.idcard_radio;
      AppCompatRadioButton idcardRadio = ViewBindings.findChildViewById(rootView, id);
      if (idcardRadio == null) {
        break missingId;
      }

      id = R.id.input_address;
      InputView inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.input_contact_number;
      InputView inputContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputContactNumber == null) {
        break missingId;
      }

      id = R.id.input_idnumber;
      InputView inputIdnumber = ViewBindings.findChildViewById(rootView, id);
      if (inputIdnumber == null) {
        break missingId;
      }

      id = R.id.input_name;
      InputView inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_txt;
      TextView typeTxt = ViewBindings.findChildViewById(rootView, id);
      if (typeTxt == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null.
      return new FragmentCampusCardReserveBinding((ConstraintLayout) rootView, accbookRadio,
          end7View, errorTxt, idcardRadio, inputAddress, inputContactNumber, inputIdnumber,
          inputName, inputPhone, line, submitBtn, typeGroup, typeTxt);
    }
    // Example: if input_name is absent but every earlier ID exists, id is R.id.input_name here.
    // input_phone, line, submit_btn, type_group and type_txt are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
