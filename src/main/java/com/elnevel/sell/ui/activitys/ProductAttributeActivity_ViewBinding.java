/*
 * Binds the required views of ProductAttributeActivity from a source view into its fields. Four of
 * them, the contract-validate button, the validate-ok button, the terminal-scan text and the
 * serial-scan button, are wired to the activity's single onClick through debouncing listeners.
 * Those four views are also kept in fields of their own, so unbind() can detach their listeners
 * after nulling every target field. unbind() works only once: the cleared target makes a second
 * call throw.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.elnevel.sell.util.MyNoScrollGridView;

public class ProductAttributeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null in unbind, and that is how a repeated unbind is
   * detected.
   */
  private ProductAttributeActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field for this view has
   * been nulled.
   */
  private View btnContractValidateView;
  private View btnValidateOkView;
  private View tvTerminalScanView;
  private View btnSerialScanView;

  @UiThread
  public ProductAttributeActivity_ViewBinding(ProductAttributeActivity target) {
    // The single-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductAttributeActivity_ViewBinding(final ProductAttributeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, and the quoted
    // field name goes into the message.
    target.btnFinishSel = Utils.findRequiredViewAsType(source, R.id.btn_finish_sel, "field 'btnFinishSel'", AppCompatButton.class);
    target.tvTerminalPrice = Utils.findRequiredViewAsType(source, R.id.tv_terminal_price, "field 'tvTerminalPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.gvGoodinfo = Utils.findRequiredViewAsType(source, R.id.gv_goodinfo, "field 'gvGoodinfo'", MyNoScrollGridView.class);
    target.flChooseInfo = Utils.findRequiredViewAsType(source, R.id.fl_choose_info, "field 'flChooseInfo'", LinearLayout.class);
    target.llSelAtribute = Utils.findRequiredViewAsType(source, R.id.ll_sel_atribute, "field 'llSelAtribute'", LinearLayout.class);
    target.tvContractPhonedes = Utils.findRequiredViewAsType(source, R.id.tv_contract_phonedes, "field 'tvContractPhonedes'", TextView.class);
    // Views that also get a listener are found in two steps. findRequiredView fetches the raw
    // view, with a message naming both field and method. castView then checks it against the
    // field's type.
    View view = Utils.findRequiredView(source, R.id.btn_contract_validate, "field 'btnContractValidate' and method 'onClick'");
    target.btnContractValidate = Utils.castView(view, R.id.btn_contract_validate, "field 'btnContractValidate'", Button.class);
    btnContractValidateView = view;
    // DebouncingOnClickListener forwards to doClick. All four clickable views call the same
    // onClick, so the activity tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", EditText.class);
    target.tvContractValidate = Utils.findRequiredViewAsType(source, R.id.tv_contract_validate, "field 'tvContractValidate'", TextView.class);
    // The local view variable is reused for each clickable view, and the previous one is saved
    // into its field before being reassigned.
    view = Utils.findRequiredView(source, R.id.btn_validate_ok, "field 'btnValidateOk' and method 'onClick'");
    target.btnValidateOk = Utils.castView(view, R.id.btn_validate_ok, "field 'btnValidateOk'", Button.class);
    btnValidateOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etContractValidate = Utils.findRequiredViewAsType(source, R.id.et_contract_validate, "field 'etContractValidate'", EditText.class);
    target.rlValidateNum = Utils.findRequiredViewAsType(source, R.id.rl_validate_num, "field 'rlValidateNum'", RelativeLayout.class);
    target.llPhonenumber = Utils.findRequiredViewAsType(source, R.id.ll_phonenumber, "field 'llPhonenumber'", LinearLayout.class);
    target.spActivity = Utils.findRequiredViewAsType(source, R.id.sp_activity, "field 'spActivity'", Spinner.class);
    target.spContractDate = Utils.findRequiredViewAsType(source, R.id.sp_contract_date, "field 'spContractDate'", Spinner.class);
    target.spContractMoney = Utils.findRequiredViewAsType(source, R.id.sp_contract_money, "field 'spContractMoney'", Spinner.class);
    target.tvTerminalPreserveMoney = Utils.findRequiredViewAsType(source, R.id.tv_terminal_preserve_money, "field 'tvTerminalPreserveMoney'", TextView.class);
    target.tvTerminalBuyMoney = Utils.findRequiredViewAsType(source, R.id.tv_terminal_buy_money, "field 'tvTerminalBuyMoney'", TextView.class);
    target.llContractSelect = Utils.findRequiredViewAsType(source, R.id.ll_contract_select, "field 'llContractSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_terminal_scan, "field 'tvTerminalScan' and method 'onClick'");
    // A TextView, yet it is made clickable and forwarded to onClick exactly like the buttons.
    target.tvTerminalScan = Utils.castView(view, R.id.tv_terminal_scan, "field 'tvTerminalScan'", TextView.class);
    tvTerminalScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_scan, "field 'btnSerialScan' and method 'onClick'");
    target.btnSerialScan = Utils.castView(view, R.id.btn_serial_scan, "field 'btnSerialScan'", Button.class);
    btnSerialScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSerialNumber = Utils.findRequiredViewAsType(source, R.id.et_serial_number, "field 'etSerialNumber'", EditText.class);
    target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tv_serial_number, "field 'tvSerialNumber'", TextView.class);
    target.llValidateSerial = Utils.findRequiredViewAsType(source, R.id.ll_validate_serial, "field 'llValidateSerial'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAttributeActivity target = this.target;
    // A second call fails here instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds the views.
    target.btnFinishSel = null;
    target.tvTerminalPrice = null;
    target.tvTitle = null;
    target.gvGoodinfo = null;
    target.flChooseInfo = null;
    target.llSelAtribute = null;
    target.tvContractPhonedes = null;
    target.btnContractValidate = null;
    target.etPhonenumber = null;
    target.tvContractValidate = null;
    target.btnValidateOk = null;
    target.etContractValidate = null;
    target.rlValidateNum = null;
    target.llPhonenumber = null;
    target.spActivity = null;
    target.spContractDate = null;
    target.spContractMoney = null;
    target.tvTerminalPreserveMoney = null;
    target.tvTerminalBuyMoney = null;
    target.llContractSelect = null;
    target.tvTerminalScan = null;
    target.btnSerialScan = null;
    target.etSerialNumber = null;
    target.tvSerialNumber = null;
    target.llValidateSerial = null;

    // Listeners are detached last, through the saved views, which only the constructor sets and
    // which are non-null until this point.
    btnContractValidateView.setOnClickListener(null);
    btnContractValidateView = null;
    btnValidateOkView.setOnClickListener(null);
    btnValidateOkView = null;
    tvTerminalScanView.setOnClickListener(null);
    tvTerminalScanView = null;
    btnSerialScanView.setOnClickListener(null);
    btnSerialScanView = null;
  }
}
