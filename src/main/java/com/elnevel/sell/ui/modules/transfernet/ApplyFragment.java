/*
 * Drives a number-porting form: the number to port in, the owner's name and ID, a six-character
 * authorisation code with an expiry date and time, a contact number and the operator being left.
 * submit() validates these inputs, encrypts them as JSON and posts the application. On success,
 * the submit flag flips, the inputs lock, and the same button then runs query(). query() reads
 * routing values from the status response, chains an encrypted check call and opens the package
 * screen. The expiry is built across two pickers into effectiveSb and then checked by
 * timeValidity().
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentApplyBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESASHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Description: 携号转网申请界面
 */
public class ApplyFragment extends Base2Fragment {


    /**
     * These four are filled only by query() from the status response, forwarded to the package
     * screen and kept across recreation by the state saver.
     */
    String mRegionId;
    String mOpEmpCode;
    String mOpGroupId;
    String mOrderId;
    /**
     * Reassigned from the phone input by each handler that validates it; query() sends this field
     * as BILLID rather than reading the input again.
     */
    String phoneNumber;
    private FragmentApplyBinding mBinding;
    private VerifiedView mVerifiedView;
    /**
     * False until an application succeeds, after which the submit button runs query() instead of
     * submit(); any failed application sets it back to false.
     */
    boolean submit = false;
    /**
     * An empty value means no operator is chosen, which makes submit() stop; only operator() sets
     * it.
     */
    String mSelectOperator = "";
    // 授权码有效期（日期和时间）
    private final StringBuilder effectiveSb = new StringBuilder();

    static ApplyFragment newInstance() {
        ApplyFragment fragment = new ApplyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public ApplyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; mBinding is nulled in onDestroyView, so view subscriptions
        // below are scoped to the view lifecycle owner.
        mBinding = FragmentApplyBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.phoneEdit.refreshPhone();
    }

    @Override
    public void onDestroyView() {
        // After this, any callback that reads mBinding throws NullPointerException, so it must not
        // outlive the view.
        mBinding = null;
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Created again on every view creation, because the verifier is bound to this fragment's
        // lifecycle.
        mVerifiedView = new VerifiedView(mContext).addLifecycle(this);

        // The ID field's action first requires a valid porting number, then runs verification and
        // copies the returned ID number and name into the form.
        mBinding.iccardEdit.setOnActionClickListener((leftView, rightView) -> {
            phoneNumber = InputHelper.toString(mBinding.phoneEdit);
            if (!InputHelper.isPhoneNumber(phoneNumber)) {
                mBinding.phoneEdit.requestFocus();
                toast("请输入有效的携入号码！");
                return;
            }
            mVerifiedView.only(false, (compoundButton, extra) -> {
                Realname realname = extra.getResult();

                mBinding.iccardEdit.setTextTxt(realname.getIdentification_number());
                mBinding.nameEdit.setTextTxt(realname.getName());
            });
        });

        mBinding.operatorBtn.setOnClickListener(v -> operator());

        // Shows the hint while the code is non-empty and not exactly six characters: "12345" shows
        // it, while "123456" or an empty input hides it.
        RxTextView.textChanges(mBinding.authcodeEdit.getInputView())
                .throttleFirst(10L, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(value -> {
                    if (!InputHelper.isEmpty(value)) {
                        mBinding.authcodeHint.setVisibility(value.toString().length() != 6 ? View.VISIBLE : View.GONE);
                    } else {
                        mBinding.authcodeHint.setVisibility(View.GONE);
                    }
                });
        // Copies every phone edit into the contact field, so the contact defaults to the porting
        // number; any later phone edit overwrites a contact typed by hand.
        RxTextView.textChanges(mBinding.phoneEdit.getInputView())
                .throttleFirst(10L, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(value -> mBinding.contactEdit.setTextTxt(value));

        // The two-second throttleFirst ignores repeated taps, so a burst of taps opens only one
        // picker.
        RxView.clicks(mBinding.effectiveBtn).throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(value -> effective());
        // The same two-second throttle keeps a double tap from sending two applications or two
        // queries.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(value -> {

                    // Only number, name and ID are checked here because both branches need them;
                    // submit() repeats these checks and adds the rest.
                    phoneNumber = InputHelper.toString(mBinding.phoneEdit);
                    if (!InputHelper.isPhoneNumber(phoneNumber)) {
                        mBinding.phoneEdit.requestFocus();
                        toast("请输入有效的携入号码！");
                        return;
                    }

                    String name = InputHelper.toString(mBinding.nameEdit);
                    // Rejects empty names and names of a single character.
                    if (InputHelper.isEmpty(name) || name.length() < 2) {
                        mBinding.nameEdit.requestFocus();
                        toast("请输入有效的机主姓名！");
                        return;
                    }

                    String iccardNum = InputHelper.toString(mBinding.iccardEdit);
                    if (!InputHelper.isIdentificationNumber(iccardNum)) {
                        mBinding.iccardEdit.requestFocus();
                        toast("请输入有效的机主身份证号码！");
                        return;
                    }
                    if (submit) { // 已申请，开始查询
                        query();
                    } else {
                        submit();
                    }
                });
    }

    /**
     * 申请携号转网
     */
    private void submit() {
        // Each failed check focuses its field, shows a toast and returns before any wait dialog or
        // request.
        phoneNumber = InputHelper.toString(mBinding.phoneEdit);
        if (!InputHelper.isPhoneNumber(phoneNumber)) {
            mBinding.phoneEdit.requestFocus();
            toast("请输入有效的携入号码！");
            return;
        }

        String name = InputHelper.toString(mBinding.nameEdit);
        if (InputHelper.isEmpty(name) || name.length() < 2) {
            mBinding.nameEdit.requestFocus();
            toast("请输入有效的机主姓名！");
            return;
        }

        String iccardNum = InputHelper.toString(mBinding.iccardEdit);
        if (!InputHelper.isIdentificationNumber(iccardNum)) {
            mBinding.iccardEdit.requestFocus();
            toast("请输入有效的机主身份证号码！");
            return;
        }

        String authcode = InputHelper.toString(mBinding.authcodeEdit);
        // Requires exactly six characters, the same rule the hint watcher uses.
        if (InputHelper.isEmpty(authcode) || authcode.length() != 6) {
            mBinding.authcodeEdit.requestFocus();
            toast("请输入有效的授权码！");
            return;
        }
        // Reads the button label, which is filled only after a time is confirmed; a date picked
        // without a time leaves the label empty, so this check fails.
        String effective = InputHelper.toString(mBinding.effectiveBtn);
        if (InputHelper.isEmpty(effective) || effective.length() < 5) {
            toast("请选择授权码有效期[包含日期和时间]！");
            return;
        }

        String contact = InputHelper.toString(mBinding.contactEdit);
        if (!InputHelper.isPhoneNumber(contact)) {
            mBinding.contactEdit.requestFocus();
            toast("请输入有效的联系人号码！");
            return;
        }

        // Stays empty until operator() picks an entry.
        if (InputHelper.isEmpty(mSelectOperator)) {
            toast("请选择携出运营商！");
            return;
        }
        showWaitDialog("申请中...");

        JsonObject json = new JsonObject();
        json.addProperty("BILLID", String.valueOf(phoneNumber)); // 目标携入号码
        json.addProperty("CUSTNAME", name); // 机主姓名
        json.addProperty("CUSTCERTNO", iccardNum);  // 机主身份证号码
        json.addProperty("TRANSFERID", authcode); // 授权码
        // The request body uses the buffer, not the label, so a cleared buffer would send an empty
        // expiry.
        json.addProperty("TRANSFERIDEXPDATE", effectiveSb.toString());   // 授权码有效期
        json.addProperty("CONTACTBILL", contact);   // 携入号码联系电话
        // The first option text maps to "2"; any other text, including the second option, maps to
        // "3".
        json.addProperty("OPERATORID", mSelectOperator.equals("中国联通") ? "2" : "3");   // 携出运营商
        json.addProperty("is_fictitious", "Y");
        String json_result = json.toString();
        Map<String, Object> map = new ArrayMap<>();
        // The DES key is the last eight characters of the MD5 of the login token, so a different
        // token gives a different key; query() derives its key the same way.
        String token = MD5Helper.MD5(UserCache.get().getLoginUserToken());

        String secretKey = token.substring(token.length() - 8);
        // trim() removes surrounding whitespace from the encrypted text before it is sent as the
        // single paramsInfo field.
        map.put("paramsInfo", new DESCrypt.DESAS(secretKey).encrypt(json_result).trim());

        // The request is disposed when the fragment, not its view, is destroyed.
        DzgProvider.getDzgRestService().transferNumApplication(map)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse data) {
                        dismissWaitDialog();
                        // On success, every input and both pickers are disabled, so the later
                        // query runs on exactly the values that were applied.
                        if (data.successfully()) { // 申请成功
                            ApplyFragment.this.submit = true;
                            mBinding.responseTxt.setVisibility(View.VISIBLE);
                            mBinding.submitBtn.setText("查询申请状态");

                            mBinding.phoneEdit.setEnabled(false);
                            mBinding.nameEdit.setEnabled(false);
                            mBinding.iccardEdit.setEnabled(false);
                            mBinding.authcodeEdit.setEnabled(false);
                            mBinding.effectiveBtn.setEnabled(false);
                            mBinding.contactEdit.setEnabled(false);
                            mBinding.operatorBtn.setEnabled(false);
                        } else {
                            ApplyFragment.this.submit = false;
                            showAlertDialog(data.message());
                        }
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        // A transport error also resets the flag, so the next tap retries the
                        // application instead of querying.
                        ApplyFragment.this.submit = false;
                        showAlertDialog(ErrorHelper.formatThrowable(error));
                    }
                });

    }

    /**
     * 查询申请结果（一步查询校验办理产品包）
     */
    private void query() {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("BILLID", phoneNumber); // 目标携入号码
        params.put("is_fictitious", "Y");

        // Chains two calls. The status response must be successful, have a non-null JSON body and
        // carry all four routing values non-empty. Otherwise the chain errors with a message, and
        // no check call is made.
        DzgProvider.getDzgRestService()
                .queryTransferNumResult(params)
                .flatMap((Function<DzgResponse, ObservableSource<DzgResponse>>) response -> {
                    if (response.successfully()) {
                        JsonObject resp = (JsonObject) response.body();
                        if (!JsonHelper.isJsonNull(resp)) {
                            mOpEmpCode = JsonHelper.getString(resp, "M_LOGIN_NO");
                            mRegionId = JsonHelper.getString(resp, "REGION_ID");
                            mOpGroupId = JsonHelper.getString(resp, "M_GROUP_ID");
                            mOrderId = JsonHelper.getString(resp, "ORDER_ID");

                            if (!InputHelper.isEmpty(mOpEmpCode)
                                    && !InputHelper.isEmpty(mRegionId)
                                    && !InputHelper.isEmpty(mOpGroupId)
                                    && !InputHelper.isEmpty(mOrderId)) {
                                // Three values are stored globally for later screens; the order ID
                                // goes only through the screen arguments below.
                                DzgGlobal.get().setTransferNetOpEmpCode(mOpEmpCode);
                                DzgGlobal.get().setTransferNetRegionId(mRegionId);
                                DzgGlobal.get().setTransferNetGroupId(mOpGroupId);

                                JsonObject json = new JsonObject();
                                json.addProperty("BILLID", phoneNumber); // 携入号码
                                // Name and ID are read again from the now-disabled inputs, so they
                                // match the application that was sent.
                                json.addProperty("CUSTNAME", InputHelper.toString(mBinding.nameEdit));   // 机主姓名
                                json.addProperty("CUSTCERTNO", InputHelper.toString(mBinding.iccardEdit));   // 机主身份证号码
                                json.addProperty("ROUTE_REGION_ID", mRegionId);   // 申请成功后返回的regionId
                                json.addProperty("OPERCODE", mOpEmpCode);   // 操作工号
                                final String paramInfo = json.toString();

                                Map<String, Object> map = new ArrayMap<>();
                                String token = MD5Helper.MD5(UserCache.get().getLoginUserToken());
                                String secretKey = token.substring(token.length() - 8);
                                map.put("paramsInfo", new DESASHelper.DESAS(secretKey).encrypt(paramInfo).trim());

                                return DzgProvider.getDzgRestService().transferNumCheck(map);
                            }
                            return Observable.error(new Throwable("接口返回数据异常！" + resp));
                        }
                        return Observable.error(new Throwable("接口返回数据异常！" + resp));
                    }
                    return Observable.error(new Throwable(response.error()));
                }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse data) {
                        dismissWaitDialog();
                        if (data.successfully()) {
                            // 调转到受理办理产品包处
                            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK);

                            // The five values are passed under these keys, and the package screen
                            // reads them by the same names.
                            ActivityHelper.go(mActivity, TransferNetPkgsActivity.class, Bundler.start()
                                    .put("id", mOrderId)
                                    .put("region_id", mRegionId)
                                    .put("phone_number", ApplyFragment.this.phoneNumber)
                                    .put("virtual_emp_code", mOpEmpCode)
                                    .put("virtual_group_id", mOpGroupId)
                                    .end());
                        } else {
                            // Used when the check call returns an unsuccessful response.
                            showAlertDialog(data.error());
                        }
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        // Errors raised inside flatMap arrive here with the messages built above.
                        showAlertDialog(error.getMessage());
                    }
                });


    }

    /**
     * 获取已清空的UTC日历
     */
    private Calendar getClearedUtc() {
        // Cleared so that only the millis set later define it; UTC matches the date picker, whose
        // selections are UTC-midnight values.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        return calendar;
    }

    /**
     * 选择授权码有效期
     */
    private void effective() {
        phoneNumber = InputHelper.toString(mBinding.phoneEdit);
        if (!InputHelper.isPhoneNumber(phoneNumber)) {
            mBinding.phoneEdit.requestFocus();
            toast("请输入有效的携入号码！");
            return;
        }
        // Set Material Date Picker
        long today = MaterialDatePicker.todayInUtcMilliseconds();
        // The upper bound ends up as today with its year rolled forward by one, for example
        // 2021-12-13 gives 2022-12-13, because the reset drops the month roll.
        Calendar oneMonthLater = getClearedUtc();
        oneMonthLater.setTimeInMillis(today);

        oneMonthLater.roll(Calendar.MONTH, 1);
        oneMonthLater.setTimeInMillis(today);
        oneMonthLater.roll(Calendar.YEAR, 1);
        long oneMonthLaterUTC = oneMonthLater.getTimeInMillis();


        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setSelection(today);
        builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();
        constraints.setStart(today); // 起始
        constraints.setEnd(oneMonthLaterUTC);// 结束
        constraints.setOpenAt(today);
        // The validator also disables days before today, in addition to the start bound.
        constraints.setValidator(DateValidatorPointForward.now());
        builder.setTitleText("授权码有效期");
        // 自定义主题
        builder.setTheme(R.style.Theme_Calendar);
        builder.setPositiveButtonText(getString(R.string.continue_txt));

        // An inconsistent set of constraints makes build throw IllegalArgumentException, which is
        // shown as a toast instead of crashing.
        try {
            builder.setCalendarConstraints(constraints.build());
            MaterialDatePicker<Long> datePicker = builder.build();
            addDatePickerListeners(datePicker);
            datePicker.show(getChildFragmentManager(), datePicker.toString());
        } catch (IllegalArgumentException e) {
            toast(e.getMessage());
        }
    }


    private void addDatePickerListeners(MaterialDatePicker<Long> datePicker) {
        datePicker.addOnPositiveButtonClickListener(selection -> {
            Long selectedDate = datePicker.getSelection();
            // A null selection leaves the buffer and label unchanged.
            if (selectedDate == null) {
                return;
            }

            // A new date discards any earlier value and blanks the label, so submit() rejects the
            // expiry until a time is confirmed.
            effectiveSb.setLength(0);
            mBinding.effectiveBtn.setText(null);

            long millis = datePicker.getSelection();
            Calendar calendar = getClearedUtc();
            calendar.setTimeInMillis(millis);
            String timeString = DateHelper.format("yyyy-MM-dd", calendar.getTime());
            // 2021-12-13
            effectiveSb.append(timeString);

            // The time picker opens only after a date is confirmed, so the date always comes first
            // in the buffer.
            effectiveTime();
        });
    }


    /**
     * 选择授权码有效时间
     *
     * 2021-12-13 07:00:00
     */
    private void effectiveTime() {
        // Uses local time, preset to the current hour and minute. Only the hour and minute come
        // from the picker, and seconds are forced to zero: picking 19:05 appends " 19:05:00".
        Calendar calendar = Calendar.getInstance();
        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                .setTitleText("授权码有效期")
                .setTheme(R.style.Theme_Time)
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                .setMinute(calendar.get(Calendar.MINUTE))
                .setPositiveButtonText(getString(R.string.confirm))
                .build();
        timePicker.show(getChildFragmentManager(), MaterialTimePicker.class.getName());
        // Runs only on confirm; cancelling leaves the buffer holding just the date and the label
        // empty, so submit() still fails its expiry check.
        timePicker.addOnPositiveButtonClickListener(view -> {
            int hour = timePicker.getHour();
            int minute = timePicker.getMinute();

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            String timeSet = DateHelper.format("HH:mm:ss", calendar.getTime());
            // 设置时间 2021-12-13 07:00:00
            effectiveSb.append(" ").append(timeSet);
            mBinding.effectiveBtn.setText(effectiveSb.toString());
            Timber.d("TimeSet： %s", effectiveSb.toString());

            // The full "date time" string is sent for a server-side check as soon as it is
            // complete.
            timeValidity(effectiveSb.toString());
        });
    }

    /**
     * 校验授权码有效期
     */
    private void timeValidity(String timeValidity) {
        showWaitDialog();
        DzgProvider.getDzgRestService().timeValidity(timeValidity)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse data) {
                        dismissWaitDialog();
                        // An accepted value is left in place; a rejection clears both the buffer
                        // and the label, so the user has to pick the date and time again.
                        if (!data.successfully()) {
                            effectiveSb.setLength(0);
                            mBinding.effectiveBtn.setText(null);

                            showAlertDialog(data.error());
                        }
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        // A transport error clears the value in the same way as a rejection.
                        effectiveSb.setLength(0);
                        mBinding.effectiveBtn.setText(null);

                        showAlertDialog(error.getMessage());
                    }
                });
    }


    /**
     * 展示携转运营商
     */
    private void operator() {

        final String[] optionals = new String[]{"中国联通", "中国电信"};
        new MaterialAlertDialog(mActivity).list("请选择携出运营商", optionals, (index, text) -> {
            // The dialog's index selects the array entry, so the stored text is exactly what
            // submit() compares when it picks the operator ID.
            mSelectOperator = optionals[index];
            mBinding.operatorBtn.setText(mSelectOperator);
            mBinding.operatorBtn.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_black));
        });
    }

}
