/*
 * Binds the views of the fragment_factory layout to typed final fields, so callers reach them
 * without their own findViewById calls. Either inflate overload inflates the layout and passes the
 * new root to bind. bind looks up every child by its generated ID in a fixed order, casts the root
 * to NestedScrollView and hands all the views to the private constructor. bind fails with a
 * NullPointerException naming the first ID it cannot find, so an instance exists only when every
 * listed view was present. An instance holds no state beyond these view references and the root.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.ui.widget.input.InputView;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.widget.VerticalRecyclerView;

/**
 * 布局文件 {@code R.layout.fragment_factory} 的视图绑定类.
 */
public final class FragmentFactoryBinding implements ViewBinding {

  /**
   * Root returned by getRoot. It is the same NestedScrollView object as the public rootView field,
   * because bind derives both constructor arguments from one cast of the same root.
   */
  @NonNull
  private final NestedScrollView rootView_;

  @NonNull
  public final RadioButton accBook;

  /**
   * InputView is a project widget; the binding only stores the instance found under address_edit
   * and calls nothing on it.
   */
  @NonNull
  public final InputView addressEdit;

  @NonNull
  public final InputView agencyEdit;

  /**
   * Despite their names, the fields ending in Btn in this class are AppCompatTextView; only
   * submitBtn is typed as AppCompatButton, so click handling for the others attaches to text
   * views.
   */
  @NonNull
  public final AppCompatTextView birthdayBtn;

  /**
   * The fields ending in Line are plain View, so only View methods are reachable on them without a
   * cast.
   */
  @NonNull
  public final View birthdayLine;

  @NonNull
  public final AppCompatTextView birthdayTitle;

  @NonNull
  public final LinearLayout birthdayView;

  @NonNull
  public final AppCompatTextView countryBtn;

  @NonNull
  public final AppCompatTextView countryTitle;

  @NonNull
  public final LinearLayout countryView;

  @NonNull
  public final AppCompatTextView genderBtn;

  @NonNull
  public final View genderLine;

  @NonNull
  public final AppCompatTextView genderTitle;

  @NonNull
  public final LinearLayout genderView;

  @NonNull
  public final TextView goHistory;

  @NonNull
  public final View historyLine;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final RadioButton idCard;

  @NonNull
  public final InputView idEdit;

  @NonNull
  public final InputView idNumberEdit;

  @NonNull
  public final AppCompatTextView idtypeBtn;

  @NonNull
  public final AppCompatTextView idtypeTitle;

  @NonNull
  public final LinearLayout idtypeView;

  /**
   * inputLayout is the only ConstraintLayout field; the other grouping containers in this binding
   * are LinearLayout.
   */
  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final View inputLine;

  @NonNull
  public final InputView nameEdit;

  @NonNull
  public final AppCompatTextView nationalBtn;

  @NonNull
  public final LinearLayout nationalCountryView;

  @NonNull
  public final AppCompatTextView nationalTitle;

  @NonNull
  public final LinearLayout nationalView;

  @NonNull
  public final InputView passportNumberEdit;

  /**
   * Typed as the XPopup library's VerticalRecyclerView, so the layout must declare that class or a
   * subclass under recycler_view, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final InputView remarkEdit;

  @NonNull
  public final TextView replaceText;

  /**
   * Public alias of the root. It is set from rootView2, which bind produces by casting the same
   * view it passes as rootView_, so this field and getRoot() return one object.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView validityPeriodBtn;

  @NonNull
  public final View validityPeriodLine;

  @NonNull
  public final AppCompatTextView validityPeriodTitle;

  @NonNull
  public final LinearLayout validityPeriodView;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is a non-null
   * view found under the root. The argument order must match the call in bind exactly, since many
   * parameters share a type and a swap would still compile.
   */
  private FragmentFactoryBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioButton accBook, @NonNull InputView addressEdit,
      @NonNull InputView agencyEdit,
      @NonNull AppCompatTextView birthdayBtn, @NonNull View birthdayLine,
      @NonNull AppCompatTextView birthdayTitle, @NonNull LinearLayout birthdayView,
      @NonNull AppCompatTextView countryBtn, @NonNull AppCompatTextView countryTitle,
      @NonNull LinearLayout countryView, @NonNull AppCompatTextView genderBtn,
      @NonNull View genderLine, @NonNull AppCompatTextView genderTitle,
      @NonNull LinearLayout genderView, @NonNull TextView goHistory, @NonNull View historyLine,
      @NonNull TextView historyText, @NonNull LinearLayout historyView,
      @NonNull RadioButton idCard, @NonNull InputView idEdit, @NonNull InputView idNumberEdit,
      @NonNull AppCompatTextView idtypeBtn,
      @NonNull AppCompatTextView idtypeTitle, @NonNull LinearLayout idtypeView,
      @NonNull ConstraintLayout inputLayout, @NonNull View inputLine, @NonNull InputView nameEdit,
      @NonNull AppCompatTextView nationalBtn, @NonNull LinearLayout nationalCountryView,
      @NonNull AppCompatTextView nationalTitle, @NonNull LinearLayout nationalView,
      @NonNull InputView passportNumberEdit, @NonNull VerticalRecyclerView recyclerView,
      @NonNull InputView remarkEdit, @NonNull TextView replaceText,
      @NonNull NestedScrollView rootView2, @NonNull AppCompatButton submitBtn,
      @NonNull TabLayout tabLayout, @NonNull TextView titleText,
      @NonNull AppCompatTextView validityPeriodBtn, @NonNull View validityPeriodLine,
      @NonNull AppCompatTextView validityPeriodTitle, @NonNull LinearLayout validityPeriodView) {
    // Kept as rootView_ because the name rootView belongs to the public field, which is assigned
    // from rootView2 below.
    this.rootView_ = rootView;
    this.accBook = accBook;
    this.addressEdit = addressEdit;
    this.agencyEdit = agencyEdit;
    this.birthdayBtn = birthdayBtn;
    this.birthdayLine = birthdayLine;
    this.birthdayTitle = birthdayTitle;
    this.birthdayView = birthdayView;
    this.countryBtn = countryBtn;
    this.countryTitle = countryTitle;
    this.countryView = countryView;
    this.genderBtn = genderBtn;
    this.genderLine = genderLine;
    this.genderTitle = genderTitle;
    this.genderView = genderView;
    this.goHistory = goHistory;
    this.historyLine = historyLine;
    this.historyText = historyText;
    this.historyView = historyView;
    this.idCard = idCard;
    this.idEdit = idEdit;
    this.idNumberEdit = idNumberEdit;
    this.idtypeBtn = idtypeBtn;
    this.idtypeTitle = idtypeTitle;
    this.idtypeView = idtypeView;
    this.inputLayout = inputLayout;
    this.inputLine = inputLine;
    this.nameEdit = nameEdit;
    this.nationalBtn = nationalBtn;
    this.nationalCountryView = nationalCountryView;
    this.nationalTitle = nationalTitle;
    this.nationalView = nationalView;
    this.passportNumberEdit = passportNumberEdit;
    this.recyclerView = recyclerView;
    this.remarkEdit = remarkEdit;
    this.replaceText = replaceText;
    this.rootView = rootView2;
    this.submitBtn = submitBtn;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.validityPeriodBtn = validityPeriodBtn;
    this.validityPeriodLine = validityPeriodLine;
    this.validityPeriodTitle = validityPeriodTitle;
    this.validityPeriodView = validityPeriodView;
  }

  /**
   * The covariant return type narrows the View declared by ViewBinding, so callers get the
   * NestedScrollView without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived LayoutParams and stays detached
   * from any hierarchy.
   */
  @NonNull
  public static FragmentFactoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFactoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than parent; a non-null parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_factory, parent, false);
    // Attaching happens here instead, after inflation, so this path needs a non-null parent
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts a root created by any means, including one inflated elsewhere. The root must be a
   * NestedScrollView and must contain every ID looked up below; otherwise a ClassCastException or
   * a NullPointerException is thrown.
   */
  @NonNull
  public static FragmentFactoryBinding bind(@NonNull View rootView) {
    // 依次查找所有必需的子视图, 缺失任一视图时跳出并抛出异常
    int id;
    // In this labeled block, each failed lookup breaks out with id still holding the ID just
    // tried, and only the final return leaves normally, so the code after the block runs only for
    // a missing view. Lookups follow the alphabetical order of the field names, so when several
    // views are absent only the first in that order is reported.
    missingId: {
      id = R.id.acc_book;
      // findChildViewById is generic, so the found view is cast to the variable's type on
      // assignment; a view with this ID but another class fails with ClassCastException rather
      // than the missing-view error.
      RadioButton accBook = ViewBindings.findChildViewById(rootView, id);
      if (accBook == null) {
        break missingId;
      }

      id = R.id.address_edit;
      InputView addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.agency_edit;
      InputView agencyEdit = ViewBindings.findChildViewById(rootView, id);
      if (agencyEdit == null) {
        break missingId;
      }

      id = R.id.birthday_btn;
      AppCompatTextView birthdayBtn = ViewBindings.findChildViewById(rootView, id);
      if (birthdayBtn == null) {
        break missingId;
      }

      id = R.id.birthday_line;
      View birthdayLine = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLine == null) {
        break missingId;
      }

      id = R.id.birthday_title;
      AppCompatTextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = R.id.birthday_view;
      LinearLayout birthdayView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayView == null) {
        break missingId;
      }

      id = R.id.country_btn;
      AppCompatTextView countryBtn = ViewBindings.findChildViewById(rootView, id);
      if (countryBtn == null) {
        break missingId;
      }

      id = R.id.country_title;
      AppCompatTextView countryTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle == null) {
        break missingId;
      }

      id = R.id.country_view;
      LinearLayout countryView = ViewBindings.findChildViewById(rootView, id);
      if (countryView == null) {
        break missingId;
      }

      id = R.id.gender_btn;
      AppCompatTextView genderBtn = ViewBindings.findChildViewById(rootView, id);
      if (genderBtn == null) {
        break missingId;
      }

      id = R.id.gender_line;
      View genderLine = ViewBindings.findChildViewById(rootView, id);
      if (genderLine == null) {
        break missingId;
      }

      id = R.id.gender_title;
      AppCompatTextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.gender_view;
      LinearLayout genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.go_history;
      TextView goHistory = ViewBindings.findChildViewById(rootView, id);
      if (goHistory == null) {
        break missingId;
      }

      id = R.id.history_line;
      View historyLine = ViewBindings.findChildViewById(rootView, id);
      if (historyLine == null) {
        break missingId;
      }

      id = R.id.history_text;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.history_view;
      LinearLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.id_card;
      RadioButton idCard = ViewBindings.findChildViewById(rootView, id);
      if (idCard == null) {
        break missingId;
      }

      id = R.id.id_edit;
      InputView idEdit = ViewBindings.findChildViewById(rootView, id);
      if (idEdit == null) {
        break missingId;
      }

      id = R.id.id_number_edit;
      InputView idNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (idNumberEdit == null) {
        break missingId;
      }

      id = R.id.idtype_btn;
      AppCompatTextView idtypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (idtypeBtn == null) {
        break missingId;
      }

      id = R.id.idtype_title;
      AppCompatTextView idtypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (idtypeTitle == null) {
        break missingId;
      }

      id = R.id.idtype_view;
      LinearLayout idtypeView = ViewBindings.findChildViewById(rootView, id);
      if (idtypeView == null) {
        break missingId;
      }

      id = R.id.input_layout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_line;
      View inputLine = ViewBindings.findChildViewById(rootView, id);
      if (inputLine == null) {
        break missingId;
      }

      id = R.id.name_edit;
      InputView nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.national_btn;
      AppCompatTextView nationalBtn = ViewBindings.findChildViewById(rootView, id);
      if (nationalBtn == null) {
        break missingId;
      }

      id = R.id.national_country_view;
      LinearLayout nationalCountryView = ViewBindings.findChildViewById(rootView, id);
      if (nationalCountryView == null) {
        break missingId;
      }

      id = R.id.national_title;
      AppCompatTextView nationalTitle = ViewBindings.findChildViewById(rootView, id);
      if (nationalTitle == null) {
        break missingId;
      }

      id = R.id.national_view;
      LinearLayout nationalView = ViewBindings.findChildViewById(rootView, id);
      if (nationalView == null) {
        break missingId;
      }

      id = R.id.passport_number_edit;
      InputView passportNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (passportNumberEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remark_edit;
      InputView remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.replace_text;
      TextView replaceText = ViewBindings.findChildViewById(rootView, id);
      if (replaceText == null) {
        break missingId;
      }

      // The root cast sits in the middle of the sequence, so a root that is not a NestedScrollView
      // throws ClassCastException only after the lookups above have succeeded, and before
      // submit_btn and the rest are checked.
      NestedScrollView rootView2 = (NestedScrollView) rootView;

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.validity_period_btn;
      AppCompatTextView validityPeriodBtn = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodBtn == null) {
        break missingId;
      }

      id = R.id.validity_period_line;
      View validityPeriodLine = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodLine == null) {
        break missingId;
      }

      id = R.id.validity_period_title;
      AppCompatTextView validityPeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodTitle == null) {
        break missingId;
      }

      id = R.id.validity_period_view;
      LinearLayout validityPeriodView = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The first argument casts rootView again and
      // yields the same object as rootView2.
      return new FragmentFactoryBinding((NestedScrollView) rootView, accBook, addressEdit,
          agencyEdit, birthdayBtn, birthdayLine, birthdayTitle, birthdayView, countryBtn,
          countryTitle, countryView, genderBtn, genderLine, genderTitle, genderView, goHistory,
          historyLine, historyText, historyView, idCard, idEdit, idNumberEdit, idtypeBtn,
          idtypeTitle, idtypeView, inputLayout, inputLine, nameEdit, nationalBtn,
          nationalCountryView, nationalTitle, nationalView, passportNumberEdit, recyclerView,
          remarkEdit, replaceText, rootView2, submitBtn, tabLayout, titleText, validityPeriodBtn,
          validityPeriodLine, validityPeriodTitle, validityPeriodView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so a missing address_edit gives a name ending in id/address_edit.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix and that name, for example "Missing required view with ID:
    // " followed by the name ending in id/address_edit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
