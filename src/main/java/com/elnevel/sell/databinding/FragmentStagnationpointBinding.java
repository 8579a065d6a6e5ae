/*
 * Binds the fragment_stagnationpoint layout, whose root is a RelativeLayout, to typed references
 * for twenty-one child views. Both inflate overloads inflate the layout resource and pass the root
 * to bind, which can also be called directly on an existing tree. bind looks up every child by id
 * in a fixed order and stops at the first one that is absent. Only when all lookups succeed does
 * it call the private constructor. The fields are final and are set once there, so a binding never
 * holds a partial set of views.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentStagnationpointBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressStr;

  @NonNull
  public final AppCompatButton btnUploadPicture;

  @NonNull
  public final TextView dateBtn;

  @NonNull
  public final AppCompatEditText editSearch;

  @NonNull
  public final AppCompatEditText etFourgBusi;

  @NonNull
  public final AppCompatEditText etOtherBusi;

  @NonNull
  public final AppCompatEditText etTerminal;

  @NonNull
  public final TextView groupCode;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivDeleteFirst;

  @NonNull
  public final ImageView ivDeleteSecond;

  @NonNull
  public final LinearLayout llPiclist;

  @NonNull
  public final AppCompatButton requestLocation;

  @NonNull
  public final RelativeLayout rlImageFirst;

  @NonNull
  public final RelativeLayout rlImageSecond;

  @NonNull
  public final AppCompatButton searchBtn;

  /**
   * Declared as plain View, so any view type with the search_line id satisfies the lookup in bind.
   */
  @NonNull
  public final View searchLine;

  @NonNull
  public final RelativeLayout searchTop;

  @NonNull
  public final ImageView selectFirst;

  @NonNull
  public final ImageView selectSecond;

  @NonNull
  public final AppCompatButton submitBtn;

  private FragmentStagnationpointBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressStr, @NonNull AppCompatButton btnUploadPicture,
      @NonNull TextView dateBtn, @NonNull AppCompatEditText editSearch,
      @NonNull AppCompatEditText etFourgBusi, @NonNull AppCompatEditText etOtherBusi,
      @NonNull AppCompatEditText etTerminal, @NonNull TextView groupCode,
      @NonNull TextView groupName, @NonNull ImageView ivDeleteFirst, @NonNull ImageView ivDeleteSecond,
      @NonNull LinearLayout llPiclist, @NonNull AppCompatButton requestLocation,
      @NonNull RelativeLayout rlImageFirst, @NonNull RelativeLayout rlImageSecond,
      @NonNull AppCompatButton searchBtn, @NonNull View searchLine,
      @NonNull RelativeLayout searchTop, @NonNull ImageView selectFirst,
      @NonNull ImageView selectSecond, @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.addressStr = addressStr;
    this.btnUploadPicture = btnUploadPicture;
    this.dateBtn = dateBtn;
    this.editSearch = editSearch;
    this.etFourgBusi = etFourgBusi;
    this.etOtherBusi = etOtherBusi;
    this.etTerminal = etTerminal;
    this.groupCode = groupCode;
    this.groupName = groupName;
    this.ivDeleteFirst = ivDeleteFirst;
    this.ivDeleteSecond = ivDeleteSecond;
    this.llPiclist = llPiclist;
    this.requestLocation = requestLocation;
    this.rlImageFirst = rlImageFirst;
    this.rlImageSecond = rlImageSecond;
    this.searchBtn = searchBtn;
    this.searchLine = searchLine;
    this.searchTop = searchTop;
    this.selectFirst = selectFirst;
    this.selectSecond = selectSecond;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStagnationpointBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStagnationpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because inflate(..., true) returns the parent instead of the
    // layout root. Attaching is done separately below so that the root can still go to bind. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_stagnationpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStagnationpointBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so when a break jumps out of this block, id names the
    // view that was missing. For example, if all views up to et_terminal are found but group_code
    // is not, control reaches the throw with id equal to R.id.group_code, and none of the later
    // ids are checked.
    missingId: {
      id = R.id.address_str;
      // findChildViewById returns a type inferred from the assignment, so a view of the wrong
      // class at this id throws ClassCastException here rather than reaching the missing-id
      // message.
      TextView addressStr = ViewBindings.findChildViewById(rootView, id);
      if (addressStr == null) {
        break missingId;
      }

      id = R.id.btn_upload_picture;
      AppCompatButton btnUploadPicture = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPicture == null) {
        break missingId;
      }

      id = R.id.date_btn;
      TextView dateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn == null) {
        break missingId;
      }

      id = R.id.edit_search;
      AppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.et_fourg_busi;
      AppCompatEditText etFourgBusi = ViewBindings.findChildViewById(rootView, id);
      if (etFourgBusi == null) {
        break missingId;
      }

      id = R.id.et_other_busi;
      AppCompatEditText etOtherBusi = ViewBindings.findChildViewById(rootView, id);
      if (etOtherBusi == null) {
        break missingId;
      }

      id = R.id.et_terminal;
      AppCompatEditText etTerminal = ViewBindings.findChildViewById(rootView, id);
      if (etTerminal == null) {
        break missingId;
      }

      id = R.id.group_code;
      TextView groupCode = ViewBindings.findChildViewById(rootView, id);
      if (groupCode == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.iv_delete_first;
      ImageView ivDeleteFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteFirst == null) {
        break missingId;
      }

      id = R.id.iv_delete_second;
      ImageView ivDeleteSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteSecond == null) {
        break missingId;
      }

      id = R.id.ll_piclist;
      LinearLayout llPiclist = ViewBindings.findChildViewById(rootView, id);
      if (llPiclist == null) {
        break missingId;
      }

      id = R.id.request_location;
      AppCompatButton requestLocation = ViewBindings.findChildViewById(rootView, id);
      if (requestLocation == null) {
        break missingId;
      }

      id = R.id.rl_image_first;
      RelativeLayout rlImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (rlImageFirst == null) {
        break missingId;
      }

      id = R.id.rl_image_second;
      RelativeLayout rlImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (rlImageSecond == null) {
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

      id = R.id.select_first;
      ImageView selectFirst = ViewBindings.findChildViewById(rootView, id);
      if (selectFirst == null) {
        break missingId;
      }

      id = R.id.select_second;
      ImageView selectSecond = ViewBindings.findChildViewById(rootView, id);
      if (selectSecond == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout, or it throws
      // ClassCastException.
      return new FragmentStagnationpointBinding((RelativeLayout) rootView, addressStr,
          btnUploadPicture, dateBtn, editSearch, etFourgBusi, etOtherBusi, etTerminal, groupCode,
          groupName, ivDeleteFirst, ivDeleteSecond, llPiclist, requestLocation, rlImageFirst,
          rlImageSecond, searchBtn, searchLine, searchTop, selectFirst, selectSecond, submitBtn);
    }
    // getResourceName gives the full package:type/entry form of the id, which makes the failing
    // entry readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
