/*
 * Binds the fragment_visit layout, whose root is a RelativeLayout, to typed references for
 * seventeen child views. The inflate overloads inflate the layout resource and hand the root to
 * bind. bind checks each child id in turn and, if all are present, builds the instance through the
 * private constructor. A missing child stops the lookups at that point and raises a
 * NullPointerException naming its id. Every field is final and set exactly once, so after
 * construction the binding is a fixed snapshot of those views.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentVisitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressStr;

  @NonNull
  public final RadioButton contactNo;

  @NonNull
  public final RadioButton contactYes;

  @NonNull
  public final TextView dateBtn;

  @NonNull
  public final EditText editSearch;

  /**
   * Typed as AppCompatTextView, so the view at group_code must be that class or a subclass, or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView groupCode;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final CheckBox informationContact;

  @NonNull
  public final CheckBox leadershipContact;

  @NonNull
  public final CheckBox matterContact;

  @NonNull
  public final CheckBox matterLeadership;

  @NonNull
  public final AppCompatButton requestLocation;

  @NonNull
  public final RadioGroup rgFirstdelegate;

  @NonNull
  public final AppCompatButton searchBtn;

  @NonNull
  public final View searchLine;

  @NonNull
  public final RelativeLayout searchTop;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Reached only from bind once every lookup is non-null. The argument order must match the order
   * bind passes the views in.
   */
  private FragmentVisitBinding(@NonNull RelativeLayout rootView, @NonNull TextView addressStr,
      @NonNull RadioButton contactNo, @NonNull RadioButton contactYes, @NonNull TextView dateBtn,
      @NonNull EditText editSearch, @NonNull AppCompatTextView groupCode,
      @NonNull TextView groupName, @NonNull CheckBox informationContact,
      @NonNull CheckBox leadershipContact, @NonNull CheckBox matterContact,
      @NonNull CheckBox matterLeadership, @NonNull AppCompatButton requestLocation,
      @NonNull RadioGroup rgFirstdelegate, @NonNull AppCompatButton searchBtn,
      @NonNull View searchLine, @NonNull RelativeLayout searchTop,
      @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.addressStr = addressStr;
    this.contactNo = contactNo;
    this.contactYes = contactYes;
    this.dateBtn = dateBtn;
    this.editSearch = editSearch;
    this.groupCode = groupCode;
    this.groupName = groupName;
    this.informationContact = informationContact;
    this.leadershipContact = leadershipContact;
    this.matterContact = matterContact;
    this.matterLeadership = matterLeadership;
    this.requestLocation = requestLocation;
    this.rgFirstdelegate = rgFirstdelegate;
    this.searchBtn = searchBtn;
    this.searchLine = searchLine;
    this.searchTop = searchTop;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the call returns the layout root, not the parent. Adding the root to
    // the parent afterwards gives the same attachment while bind still receives the root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break carries the failing id out of the block to the throw.
    // For example, if rg_firstdelegate is absent, id is R.id.rg_firstdelegate and the lookups for
    // search_btn through submit_btn are skipped.
    missingId: {
      id = R.id.address_str;
      TextView addressStr = ViewBindings.findChildViewById(rootView, id);
      if (addressStr == null) {
        break missingId;
      }

      id = R.id.contact_no;
      RadioButton contactNo = ViewBindings.findChildViewById(rootView, id);
      if (contactNo == null) {
        break missingId;
      }

      id = R.id.contact_yes;
      RadioButton contactYes = ViewBindings.findChildViewById(rootView, id);
      if (contactYes == null) {
        break missingId;
      }

      id = R.id.date_btn;
      TextView dateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn == null) {
        break missingId;
      }

      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.group_code;
      AppCompatTextView groupCode = ViewBindings.findChildViewById(rootView, id);
      if (groupCode == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.information_contact;
      CheckBox informationContact = ViewBindings.findChildViewById(rootView, id);
      if (informationContact == null) {
        break missingId;
      }

      id = R.id.leadership_contact;
      CheckBox leadershipContact = ViewBindings.findChildViewById(rootView, id);
      if (leadershipContact == null) {
        break missingId;
      }

      id = R.id.matter_contact;
      CheckBox matterContact = ViewBindings.findChildViewById(rootView, id);
      if (matterContact == null) {
        break missingId;
      }

      id = R.id.matter_leadership;
      CheckBox matterLeadership = ViewBindings.findChildViewById(rootView, id);
      if (matterLeadership == null) {
        break missingId;
      }

      id = R.id.request_location;
      AppCompatButton requestLocation = ViewBindings.findChildViewById(rootView, id);
      if (requestLocation == null) {
        break missingId;
      }

      id = R.id.rg_firstdelegate;
      RadioGroup rgFirstdelegate = ViewBindings.findChildViewById(rootView, id);
      if (rgFirstdelegate == null) {
        break missingId;
      }

      id = R.id.search_btn;
      AppCompatButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.search_line;
      View searchLine = ViewBindings.findChildViewById(rootView, id);
      if (searchLine == null) {
        break missingId;
      }

      id = R.id.search_top;
      RelativeLayout searchTop = ViewBindings.findChildViewById(rootView, id);
      if (searchTop == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Casting the bound view to RelativeLayout means a root of any other type throws
      // ClassCastException.
      return new FragmentVisitBinding((RelativeLayout) rootView, addressStr, contactNo, contactYes,
          dateBtn, editSearch, groupCode, groupName, informationContact, leadershipContact,
          matterContact, matterLeadership, requestLocation, rgFirstdelegate, searchBtn, searchLine,
          searchTop, submitBtn);
    }
    // Resolves the numeric id to its resource name, so the exception reports which view was
    // missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
