/*
 * Binds views in a KDAppointmentActivity layout to the activity's fields with ButterKnife's Utils
 * helpers, and sends clicks on six of those views to the activity's onViewClicked. The
 * two-argument constructor does all the work. It looks up each required view by resource id under
 * the source view and casts it to the field's type. It also keeps the six clickable views in this
 * object's own fields so their listeners can be removed later. unbind may run once after
 * construction: it nulls the activity's view fields, clears the six click listeners and drops the
 * target reference.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class KDAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and a second unbind call
   * detects that.
   */
  private KDAppointmentActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the activity's mAuthBtn field
   * points at the same view. The other five View fields below serve the same purpose.
   */
  private View authBtnView;

  private View searchBtnView;

  private View datePickerView;

  private View submitBtnView;

  private View verifyBtnView;

  private View verificationCodeBtnView;

  @UiThread
  public KDAppointmentActivity_ViewBinding(KDAppointmentActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the window.
    // The activity's content view must already be set when this runs, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KDAppointmentActivity_ViewBinding(final KDAppointmentActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view has this id or the view is not of the given class; the quoted text names
    // the field in that error.
    target.mPackageName = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'mPackageName'", AppCompatTextView.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", AppCompatEditText.class);
    target.mContactsName = Utils.findRequiredViewAsType(source, R.id.contacts_name, "field 'mContactsName'", AppCompatEditText.class);
    target.mContactsPhone = Utils.findRequiredViewAsType(source, R.id.contacts_phone, "field 'mContactsPhone'", AppCompatEditText.class);
    target.mLicenseNumber = Utils.findRequiredViewAsType(source, R.id.license_number, "field 'mLicenseNumber'", AppCompatEditText.class);
    // For clickable views the lookup and the cast are separate steps so the untyped View can be
    // stored for unbind. The description string names both the field and the click handler for the
    // error message.
    view = Utils.findRequiredView(source, R.id.auth_btn, "field 'mAuthBtn' and method 'onViewClicked'");
    target.mAuthBtn = Utils.castView(view, R.id.auth_btn, "field 'mAuthBtn'", AppCompatButton.class);
    authBtnView = view;
    // DebouncingOnClickListener calls doClick only when it is not still debouncing an earlier
    // click, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onViewClicked with the clicked view, so the activity
        // must tell the sources apart from that view.
        target.onViewClicked(p0);
      }
    });
    target.mCityText = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'mCityText'", AppCompatTextView.class);
    target.mAreaSpinner = Utils.findRequiredViewAsType(source, R.id.area_spinner, "field 'mAreaSpinner'", AppCompatSpinner.class);
    target.mInstallationAddress = Utils.findRequiredViewAsType(source, R.id.installation_address, "field 'mInstallationAddress'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onViewClicked'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", AppCompatButton.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", AppCompatEditText.class);
    target.mAppointmentPhone1 = Utils.findRequiredViewAsType(source, R.id.appointment_phone1, "field 'mAppointmentPhone1'", AppCompatEditText.class);
    target.mAppointmentPhone2 = Utils.findRequiredViewAsType(source, R.id.appointment_phone2, "field 'mAppointmentPhone2'", AppCompatEditText.class);
    target.mAppointmentPhone3 = Utils.findRequiredViewAsType(source, R.id.appointment_phone3, "field 'mAppointmentPhone3'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.date_picker, "field 'mDatePicker' and method 'onViewClicked'");
    // The date picker is an edit text, yet it gets a click listener like the buttons.
    target.mDatePicker = Utils.castView(view, R.id.date_picker, "field 'mDatePicker'", AppCompatEditText.class);
    datePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPackageName2 = Utils.findRequiredViewAsType(source, R.id.package_name2, "field 'mPackageName2'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", AppCompatButton.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIDCardTxt = Utils.findRequiredViewAsType(source, R.id.id_card_txt, "field 'mIDCardTxt'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.re_verify_btn, "field 'mVerifyBtn' and method 'onViewClicked'");
    // re_verify_btn is bound as a text view, not a button, but it is still wired for clicks.
    target.mVerifyBtn = Utils.castView(view, R.id.re_verify_btn, "field 'mVerifyBtn'", AppCompatTextView.class);
    verifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVerifyFailed = Utils.findRequiredViewAsType(source, R.id.tv_verify_failed, "field 'mVerifyFailed'", AppCompatTextView.class);
    target.mVerifyResult = Utils.findRequiredViewAsType(source, R.id.verify_result, "field 'mVerifyResult'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.verification_code_btn, "field 'mVerificationCodeBtn' and method 'onViewClicked'");
    target.mVerificationCodeBtn = Utils.castView(view, R.id.verification_code_btn, "field 'mVerificationCodeBtn'", AppCompatButton.class);
    verificationCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KDAppointmentActivity target = this.target;
    // Because target is nulled on the first call, a second call throws here rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, which marks this binding as spent.
    this.target = null;

    // After this, any activity code that reads these fields gets null, so it must not touch them
    // once unbound.
    target.mPackageName = null;
    target.mCompanyName = null;
    target.mContactsName = null;
    target.mContactsPhone = null;
    target.mLicenseNumber = null;
    target.mAuthBtn = null;
    target.mCityText = null;
    target.mAreaSpinner = null;
    target.mInstallationAddress = null;
    target.mSearchBtn = null;
    target.mAddress = null;
    target.mAppointmentPhone1 = null;
    target.mAppointmentPhone2 = null;
    target.mAppointmentPhone3 = null;
    target.mDatePicker = null;
    target.mPackageName2 = null;
    target.mSubmitBtn = null;
    target.mIDCardTxt = null;
    target.mVerifyBtn = null;
    target.mVerifyFailed = null;
    target.mVerifyResult = null;
    target.mVerificationCodeBtn = null;
    target.mVerificationCode = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captured
    // the activity as target. Nulling the stored view afterwards leaves this object holding
    // nothing from the layout.
    authBtnView.setOnClickListener(null);
    authBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    datePickerView.setOnClickListener(null);
    datePickerView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    verifyBtnView.setOnClickListener(null);
    verifyBtnView = null;
    verificationCodeBtnView.setOnClickListener(null);
    verificationCodeBtnView = null;
  }
}
