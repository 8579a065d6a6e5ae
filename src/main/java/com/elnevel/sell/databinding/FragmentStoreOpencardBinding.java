/*
 * Binds the 44 required child views of the fragment_store_opencard layout to typed public fields,
 * with the layout root exposed as a ConstraintLayout. inflate builds the tree and hands its root
 * to bind, which fetches each child by ID in a fixed order and stops at the first one absent,
 * throwing a NullPointerException that names it. Only when every lookup succeeds does bind call
 * the private constructor, so a binding never holds a null view. The instance stores references
 * only; it keeps no other state, and callers read and change the views through the fields.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to one inflated
 * tree; inflating again gives a new binding with new view objects.
 */
public final class FragmentStoreOpencardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityTips;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final InputView addressEdit;

  @NonNull
  public final TextView broadbandAddressBtn;

  @NonNull
  public final LinearLayout broadbandAddressView;

  @NonNull
  public final CheckBox broadbandCheck;

  @NonNull
  public final TextView campusVBtn;

  @NonNull
  public final View campusVLine;

  @NonNull
  public final LinearLayout campusVView;

  @NonNull
  public final CheckBox costCheck;

  /**
   * Although named like a group, this is a ConstraintLayout container, so hiding it hides
   * everything inside it rather than a set of referenced views.
   */
  @NonNull
  public final ConstraintLayout detailGroup;

  @NonNull
  public final CheckBox dndCheck;

  @NonNull
  public final View dndLine;

  @NonNull
  public final InputView end7View;

  /**
   * Typed only as View, like the line fields, so just the base View API is reachable without a
   * cast.
   */
  @NonNull
  public final View fusion10;

  @NonNull
  public final TextView fusionBtn;

  @NonNull
  public final CheckBox fusionCheck;

  /**
   * A ConstraintLayout Group helper: visibility or elevation set on it is applied to each view it
   * references in the layout, not to children of its own.
   */
  @NonNull
  public final Group fusionGroup;

  @NonNull
  public final View fusionLine;

  @NonNull
  public final LinearLayout fusionView;

  /**
   * A NestedScrollView can hold only one direct child, so any content under it in the layout sits
   * in one container.
   */
  @NonNull
  public final NestedScrollView header;

  @NonNull
  public final InputView iccardEdit;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final Group kkGroup;

  @NonNull
  public final View kkLine;

  @NonNull
  public final TextView kkText;

  @NonNull
  public final TextView kkTitle;

  @NonNull
  public final InputView nameEdit;

  /**
   * getCheckedRadioButtonId on a RadioGroup returns -1 while no button is checked, so reads of the
   * selection must handle that value.
   */
  @NonNull
  public final RadioGroup payGroup;

  /**
   * The radio group this button belongs to is set by the layout; the binding only holds the
   * reference.
   */
  @NonNull
  public final AppCompatRadioButton radioHk;

  @NonNull
  public final AppCompatRadioButton radioSfz;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView simTipsTxt;

  @NonNull
  public final InputView studentIdEdit;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final View tipsLine;

  /**
   * A second RadioGroup, separate from payGroup, so its selection is tracked independently.
   */
  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final View verifiedLine;

  /**
   * bind only checks that a view with this ID exists and can be assigned to this type; it does not
   * configure it.
   */
  @NonNull
  public final VerifiedView verifiedView;

  @NonNull
  public final Group youthGroup;

  @NonNull
  public final View youthLine;

  @NonNull
  public final CheckBox ytjCheck;

  @NonNull
  public final View ytjLine;

  /**
   * Arguments are positional and many share a type, such as View or TextView, so reordering them
   * here or in bind compiles but binds views to the wrong fields.
   */
  private FragmentStoreOpencardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityTips, @NonNull TextView activityTitle,
      @NonNull InputView addressEdit, @NonNull TextView broadbandAddressBtn,
      @NonNull LinearLayout broadbandAddressView, @NonNull CheckBox broadbandCheck,
      @NonNull TextView campusVBtn, @NonNull View campusVLine,
      @NonNull LinearLayout campusVView, @NonNull CheckBox costCheck,
      @NonNull ConstraintLayout detailGroup, @NonNull CheckBox dndCheck, @NonNull View dndLine,
      @NonNull InputView end7View, @NonNull View fusion10, @NonNull TextView fusionBtn,
      @NonNull CheckBox fusionCheck, @NonNull Group fusionGroup, @NonNull View fusionLine,
      @NonNull LinearLayout fusionView, @NonNull NestedScrollView header,
      @NonNull InputView iccardEdit, @NonNull InputView inputPhone, @NonNull Group kkGroup,
      @NonNull View kkLine, @NonNull TextView kkText, @NonNull TextView kkTitle,
      @NonNull InputView nameEdit, @NonNull RadioGroup payGroup,
      @NonNull AppCompatRadioButton radioHk, @NonNull AppCompatRadioButton radioSfz,
      @NonNull RecyclerView recyclerView, @NonNull TextView simTipsTxt,
      @NonNull InputView studentIdEdit, @NonNull AppCompatButton submitBtn,
      @NonNull View tipsLine, @NonNull RadioGroup typeGroup, @NonNull LinearLayout typeLayout,
      @NonNull View verifiedLine, @NonNull VerifiedView verifiedView, @NonNull Group youthGroup,
      @NonNull View youthLine, @NonNull CheckBox ytjCheck, @NonNull View ytjLine) {
    this.rootView = rootView;
    this.activityTips = activityTips;
    this.activityTitle = activityTitle;
    this.addressEdit = addressEdit;
    this.broadbandAddressBtn = broadbandAddressBtn;
    this.broadbandAddressView = broadbandAddressView;
    this.broadbandCheck = broadbandCheck;
    this.campusVBtn = campusVBtn;
    this.campusVLine = campusVLine;
    this.campusVView = campusVView;
    this.costCheck = costCheck;
    this.detailGroup = detailGroup;
    this.dndCheck = dndCheck;
    this.dndLine = dndLine;
    this.end7View = end7View;
    this.fusion10 = fusion10;
    this.fusionBtn = fusionBtn;
    this.fusionCheck = fusionCheck;
    this.fusionGroup = fusionGroup;
    this.fusionLine = fusionLine;
    this.fusionView = fusionView;
    this.header = header;
    this.iccardEdit = iccardEdit;
    this.inputPhone = inputPhone;
    this.kkGroup = kkGroup;
    this.kkLine = kkLine;
    this.kkText = kkText;
    this.kkTitle = kkTitle;
    this.nameEdit = nameEdit;
    this.payGroup = payGroup;
    this.radioHk = radioHk;
    this.radioSfz = radioSfz;
    this.recyclerView = recyclerView;
    this.simTipsTxt = simTipsTxt;
    this.studentIdEdit = studentIdEdit;
    this.submitBtn = submitBtn;
    this.tipsLine = tipsLine;
    this.typeGroup = typeGroup;
    this.typeLayout = typeLayout;
    this.verifiedLine = verifiedLine;
    this.verifiedView = verifiedView;
    this.youthGroup = youthGroup;
    this.youthLine = youthLine;
    this.ytjCheck = ytjCheck;
    this.ytjLine = ytjLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast in bind; that is what a fragment's onCreateView would hand back.
    return rootView;
  }

  @NonNull
  public static FragmentStoreOpencardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root, so the root's
    // layout_width and layout_height attributes do not take effect until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreOpencardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that inflate returns the layout root and not the
    // parent, which bind needs for its lookups.
    View root = inflater.inflate(R.layout.fragment_store_opencard, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    // Both inflate paths end here, so any missing or wrongly typed view fails at inflation, not
    // later when a field is used.
    return bind(root);
  }

  @NonNull
  public static FragmentStoreOpencardBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it holds the ID that failed.
    int id;
    // A labelled block rather than 44 throw statements: each null check breaks out to one shared
    // error path.
    missingId: {
      id = R.id.activity_tips;
      // findChildViewById is generic, so the assignment casts the found view to the declared type;
      // a view with the right ID but another type throws ClassCastException instead of breaking to
      // the error path.
      TextView activityTips = ViewBindings.findChildViewById(rootView, id);
      if (activityTips == null) {
        break missingId;
      }

      id = R.id.activity_title;
      TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.address_edit;
      InputView addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.broadband_address_btn;
      TextView broadbandAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (broadbandAddressBtn == null) {
        break missingId;
      }

      id = R.id.broadband_address_view;
      LinearLayout broadbandAddressView = ViewBindings.findChildViewById(rootView, id);
      if (broadbandAddressView == null) {
        break missingId;
      }

      id = R.id.broadband_check;
      CheckBox broadbandCheck = ViewBindings.findChildViewById(rootView, id);
      if (broadbandCheck == null) {
        break missingId;
      }

      id = R.id.campus_v_btn;
      TextView campusVBtn = ViewBindings.findChildViewById(rootView, id);
      if (campusVBtn == null) {
        break missingId;
      }

      id = R.id.campus_v_line;
      View campusVLine = ViewBindings.findChildViewById(rootView, id);
      if (campusVLine == null) {
        break missingId;
      }

      id = R.id.campus_v_view;
      LinearLayout campusVView = ViewBindings.findChildViewById(rootView, id);
      if (campusVView == null) {
        break missingId;
      }

      id = R.id.cost_check;
      CheckBox costCheck = ViewBindings.findChildViewById(rootView, id);
      if (costCheck == null) {
        break missingId;
      }

      id = R.id.detail_group;
      // Lookups search the views under rootView, so this container and its children are found even
      // though they are nested.
      ConstraintLayout detailGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup == null) {
        break missingId;
      }

      id = R.id.dnd_check;
      CheckBox dndCheck = ViewBindings.findChildViewById(rootView, id);
      if (dndCheck == null) {
        break missingId;
      }

      id = R.id.dnd_line;
      View dndLine = ViewBindings.findChildViewById(rootView, id);
      if (dndLine == null) {
        break missingId;
      }

      id = R.id.end7_view;
      InputView end7View = ViewBindings.findChildViewById(rootView, id);
      if (end7View == null) {
        break missingId;
      }

      // fusion_10 is checked like the other views even though it is kept only as a plain View.
      id = R.id.fusion_10;
      View fusion10 = ViewBindings.findChildViewById(rootView, id);
      if (fusion10 == null) {
        break missingId;
      }

      id = R.id.fusion_btn;
      TextView fusionBtn = ViewBindings.findChildViewById(rootView, id);
      if (fusionBtn == null) {
        break missingId;
      }

      id = R.id.fusion_check;
      CheckBox fusionCheck = ViewBindings.findChildViewById(rootView, id);
      if (fusionCheck == null) {
        break missingId;
      }

      id = R.id.fusion_group;
      Group fusionGroup = ViewBindings.findChildViewById(rootView, id);
      if (fusionGroup == null) {
        break missingId;
      }

      id = R.id.fusion_line;
      View fusionLine = ViewBindings.findChildViewById(rootView, id);
      if (fusionLine == null) {
        break missingId;
      }

      id = R.id.fusion_view;
      LinearLayout fusionView = ViewBindings.findChildViewById(rootView, id);
      if (fusionView == null) {
        break missingId;
      }

      id = R.id.header;
      // A nested view found here does not stop later lookups; children inside it are still found
      // by their own IDs.
      NestedScrollView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iccard_edit;
      InputView iccardEdit = ViewBindings.findChildViewById(rootView, id);
      if (iccardEdit == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.kk_group;
      // Group helpers are looked up like ordinary views because they sit in the layout as View
      // subclasses.
      Group kkGroup = ViewBindings.findChildViewById(rootView, id);
      if (kkGroup == null) {
        break missingId;
      }

      id = R.id.kk_line;
      View kkLine = ViewBindings.findChildViewById(rootView, id);
      if (kkLine == null) {
        break missingId;
      }

      id = R.id.kk_text;
      TextView kkText = ViewBindings.findChildViewById(rootView, id);
      if (kkText == null) {
        break missingId;
      }

      id = R.id.kk_title;
      TextView kkTitle = ViewBindings.findChildViewById(rootView, id);
      if (kkTitle == null) {
        break missingId;
      }

      id = R.id.name_edit;
      InputView nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.pay_group;
      RadioGroup payGroup = ViewBindings.findChildViewById(rootView, id);
      if (payGroup == null) {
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

      id = R.id.recycler_view;
      // R.id values are shared by the whole app, so this same ID is also used by the recycler
      // swipe layout; the lookup only searches this layout's tree.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sim_tips_txt;
      TextView simTipsTxt = ViewBindings.findChildViewById(rootView, id);
      if (simTipsTxt == null) {
        break missingId;
      }

      id = R.id.student_id_edit;
      InputView studentIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (studentIdEdit == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tips_line;
      View tipsLine = ViewBindings.findChildViewById(rootView, id);
      if (tipsLine == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.verified_line;
      View verifiedLine = ViewBindings.findChildViewById(rootView, id);
      if (verifiedLine == null) {
        break missingId;
      }

      id = R.id.verified_view;
      // The last checks cover the verified and youth views; a layout lacking any of them fails
      // here after all earlier lookups have passed.
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      id = R.id.youth_group;
      Group youthGroup = ViewBindings.findChildViewById(rootView, id);
      if (youthGroup == null) {
        break missingId;
      }

      id = R.id.youth_line;
      View youthLine = ViewBindings.findChildViewById(rootView, id);
      if (youthLine == null) {
        break missingId;
      }

      id = R.id.ytj_check;
      CheckBox ytjCheck = ViewBindings.findChildViewById(rootView, id);
      if (ytjCheck == null) {
        break missingId;
      }

      id = R.id.ytj_line;
      // Final lookup; when it succeeds all 44 locals are non-null, which the @NonNull fields rely
      // on.
      View ytjLine = ViewBindings.findChildViewById(rootView, id);
      if (ytjLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; it is cast without a check, so another root type
      // throws ClassCastException here.
      return new FragmentStoreOpencardBinding((ConstraintLayout) rootView, activityTips,
          activityTitle, addressEdit, broadbandAddressBtn, broadbandAddressView, broadbandCheck,
          campusVBtn, campusVLine, campusVView, costCheck, detailGroup, dndCheck, dndLine, end7View,
          fusion10, fusionBtn, fusionCheck, fusionGroup, fusionLine, fusionView, header, iccardEdit,
          inputPhone, kkGroup, kkLine, kkText, kkTitle, nameEdit, payGroup, radioHk, radioSfz,
          recyclerView, simTipsTxt, studentIdEdit, submitBtn, tipsLine, typeGroup, typeLayout,
          verifiedLine, verifiedView, youthGroup, youthLine, ytjCheck, ytjLine);
    }
    // Converts the failing int ID to its full resource name, so a missing submit_btn gives a
    // message ending in "id/submit_btn".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only the first missing ID; any later views that are also absent are
    // not reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
