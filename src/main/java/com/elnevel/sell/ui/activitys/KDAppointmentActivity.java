/*
 * Runs a broadband appointment form. It reads package and user identifiers from a query string in
 * the launching intent, then loads the package detail and the district list together. The user
 * verifies a phone by SMS, passes real-name authentication in AuthActivity, searches a standard
 * installation address and picks a date before submitting an order. The steps share state through
 * fields: isVerifySmsCode decides what the auth button does, mResult and isRealNameAuthentication
 * come back through onActivityResult, and mSelectedAddress is set by the search dialog and cleared
 * on every district change. onSubmitAppointment checks this state in a fixed order and sends one
 * JSON body to saveOrder, with every request bound to the destroy event.
 */
package com.elnevel.sell.ui.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.Appointment;
import com.elnevel.sell.data.model.Areas;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.CommonResponse3;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.model.SearchAddress;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.KDAppointmentDelegate;
import com.elnevel.sell.ui.fragments.SearchAddressFragment;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.TimerUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

import timber.log.Timber;

/**
 * Acts as its own date-set listener for the appointment date dialog and its own item-selected
 * listener for the district spinner, so both callbacks write straight into the fields below.
 */
public class KDAppointmentActivity extends BaseFrameActivity<KDAppointmentDelegate> implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {
    /**
     * Created in bindEvenListener; every request in this class goes through this one instance.
     */
    private DataManager mDataManager;
    /**
     * Value of the id query parameter; used as the id for the package detail load and sent as
     * broadbandId with the order.
     */
    private String mKDID;
    private String mAppointmentName;
    private String mUserID;
    private String mCityCodeID;
    private String mEmpCode;
    private String mBDType;
    /**
     * mProdPrcid and mFirstInstallCost stay null until the detail response in setupAreas supplies
     * business_code and first_install_cost; submission sends whatever they hold at that moment.
     */
    private String mProdPrcid;
    private String mFirstInstallCost;
    /**
     * District list from the areas response; spinner positions index straight into it, because the
     * adapter is built from its names in the same order.
     */
    private List<Areas.AreasBean> mAreas;
    @BindView(R.id.package_name)
    AppCompatTextView mPackageName;
    @BindView(R.id.auth_btn)
    AppCompatButton mAuthBtn;
    @BindView(R.id.id_card_txt)
    AppCompatTextView mIDCardTxt;
    @BindView(R.id.verification_code)
    AppCompatEditText mVerificationCode;
    @BindView(R.id.verification_code_btn)
    AppCompatButton mVerificationCodeBtn;
    @BindView(R.id.city_spinner)
    AppCompatTextView mCityText;
    @BindView(R.id.area_spinner)
    AppCompatSpinner mAreaSpinner;
    @BindView(R.id.search_btn)
    AppCompatButton mSearchBtn;
    @BindView(R.id.date_picker)
    AppCompatEditText mDatePicker;
    @BindView(R.id.submit_btn)
    AppCompatButton mSubmitBtn;
    @BindView(R.id.installation_address)
    AppCompatEditText mInstallationAddress;
    @BindView(R.id.address)
    AppCompatEditText mAddress;
    @BindView(R.id.re_verify_btn)
    AppCompatTextView mVerifyBtn;
    @BindView(R.id.verify_result)
    RelativeLayout mVerifyResult;
    @BindView(R.id.company_name)
    AppCompatEditText mCompanyName;
    @BindView(R.id.contacts_name)
    AppCompatEditText mContactsName;
    @BindView(R.id.contacts_phone)
    AppCompatEditText mContactsPhone;
    @BindView(R.id.appointment_phone1)
    AppCompatEditText mAppointmentPhone1;
    @BindView(R.id.appointment_phone2)
    AppCompatEditText mAppointmentPhone2;
    @BindView(R.id.appointment_phone3)
    AppCompatEditText mAppointmentPhone3;
    @BindView(R.id.license_number)
    AppCompatEditText mLicenseNumber;
    @BindView(R.id.package_name2)
    AppCompatTextView mPackageName2;
    @BindView(R.id.tv_verify_failed)
    AppCompatTextView mVerifyFailed;
    /**
     * Picked date parts as DatePickerDialog reports them; zero in year or day means no date chosen
     * yet, and the month keeps the dialog's zero-based value.
     */
    private int mCurrentYear = 0;
    private int mCurrentMonth = 0;
    private int mCurrentDay = 0;
    /**
     * Selected district, set only by onItemSelected and read when searching and when submitting.
     */
    private Areas.AreasBean mAreasItem = null;
    /**
     * Address chosen in the search dialog; submission is refused while it is null, and any
     * district change resets it.
     */
    private SearchAddress.OUTDATA.Param mSelectedAddress;
    /**
     * Identity result returned by AuthActivity; its card number and gender go into the order body.
     */
    private IDCard.Result mResult;
    /**
     * Phone re-read from the contact field on each button action; the verification success dialog
     * reads the value stored here.
     */
    private String mSelectPhone = "";
    /**
     * Written only by onVerifySuccess and onVerifyFailed; submission requires it to be true.
     */
    private boolean isRealNameAuthentication = false;
    /**
     * Becomes true once the server accepts the SMS code. After that the auth buttons open
     * real-name authentication instead of verifying the code again, and the countdown no longer
     * re-enables the send button.
     */
    private boolean isVerifySmsCode = false;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Keeps the soft keyboard hidden when the window gains focus, so the form opens without a
        // field grabbing input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Views live in the delegate's root view, so binding targets that view; every bound field
        // is null before this call.
        ButterKnife.bind(this, viewDelegate.getRootView());
        mDataManager = new DataManager();

        setToolbar("和商务预约");

        // The launching intent must carry extras. The QUERY_PARAM string is parsed as a URI and
        // each identifier is one of its query parameters, so a missing parameter leaves that field
        // null.
        String param = getIntent().getExtras().getString("QUERY_PARAM", "");
        mKDID = Uri.parse(param).getQueryParameter("id");
        mAppointmentName = Uri.parse(param).getQueryParameter("name");
        mUserID = Uri.parse(param).getQueryParameter("userId");
        mCityCodeID = Uri.parse(param).getQueryParameter("CityCodeId");
        mEmpCode = Uri.parse(param).getQueryParameter("EmpCode");
        mBDType = Uri.parse(param).getQueryParameter("bd_type");

        mPackageName.setText(mAppointmentName);
        mPackageName2.setText(mAppointmentName);

        mAuthBtn.setText(getString(R.string.auth));
        mSubmitBtn.setText(getString(R.string.appointment));
        mSearchBtn.setText(getString(R.string.search));
        mVerificationCodeBtn.setText(getString(R.string.get_verify_code));
        // Starts the combined detail and district load; submission cannot work until both
        // responses have arrived.
        setupAreas();
    }

    /**
     * One handler for the six clickable views; re_verify_btn and auth_btn share a single branch.
     */
    @OnClick({R.id.verification_code_btn, R.id.auth_btn, R.id.re_verify_btn, R.id.search_btn, R.id.date_picker, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.verification_code_btn: {
                // Sending needs a phone that passes DzgUtils.matchesPhone. Otherwise the keyboard
                // is hidden so the snackbar is visible, and focus returns to the phone field.
                mSelectPhone = mContactsPhone.getText().toString().trim();
                if (DzgUtils.isNotNullOrEmpty(mSelectPhone) && DzgUtils.matchesPhone(mSelectPhone)) {
                    onSendSmsCode(mSelectPhone);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mContactsPhone.getWindowToken(), 0);
                    showSnackbar(mContactsPhone, "请输入正确的中国移动号码");
                    mContactsPhone.requestFocus();
                }
                break;
            }
            case R.id.re_verify_btn:
            case R.id.auth_btn: {
                String code = mVerificationCode.getText().toString().trim();
                mSelectPhone = mContactsPhone.getText().toString().trim();
                // Both auth buttons need a non-empty phone and a code longer than four characters,
                // so a four-character code is rejected here before any request.
                if (DzgUtils.isNotNullOrEmpty(mSelectPhone) && DzgUtils.isNotNullOrEmpty(code) && code.length() > 4) {
                    // While the code is unverified, a press sends it to the server. Once
                    // isVerifySmsCode is set, the same press rechecks the phone format and opens
                    // AuthActivity with request code 4, which onActivityResult matches.
                    if (isVerifySmsCode) {
                        if (DzgUtils.isNotNullOrEmpty(mSelectPhone) && DzgUtils.matchesPhone(mSelectPhone)) {
                            Hawk.put("IS_APPOINTMENT_AUTH", true);
                            Bundle bundle = new Bundle();
                            bundle.putString("client_no", mSelectPhone);
                            JumpUtils.openActivityForResult(this, 4, AuthActivity.class, bundle);
                        } else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mContactsPhone.getWindowToken(), 0);
                            showSnackbar(mContactsPhone, "请输入正确的中国移动号码");
                            mContactsPhone.requestFocus();
                        }
                    } else {
                        onVerifySmsCode(code, mSelectPhone);
                    }
                } else {
                    // Failing either check hides the keyboard from the code field and shows a
                    // blocking error dialog rather than a snackbar.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mVerificationCode.getWindowToken(), 0);
                    showErrorDialog("请先输入有效手机号码和正确的短信验证码进行手机号码验证");
                    mVerificationCode.requestFocus();
                }
                break;
            }
            case R.id.search_btn: {
                // Searches with whatever text is in the installation field, even when empty;
                // onSearchAddress also needs a district already selected.
                String address = mInstallationAddress.getText().toString().trim();
                onSearchAddress(address);
                break;
            }
            case R.id.date_picker: {
                // The dialog opens on the last picked date; before any pick the stored values are
                // zero, and the limits set below bound what can be chosen.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, mCurrentYear, mCurrentMonth, mCurrentDay);
                DatePicker datePicker = datePickerDialog.getDatePicker();
                Calendar calendar = Calendar.getInstance();
                // Calendar is lenient by default, so adding two to the day rolls into the next
                // month or year: the 30th of a 31-day month becomes the 1st of the next. The
                // earliest selectable date is therefore two days from now, at the current time of
                // day.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) + 2);
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                datePicker.setMinDate(calendar.getTimeInMillis());
                // The latest selectable date is three years after that earliest date.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 3);
                datePicker.setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.show();
                break;
            }
            case R.id.submit_btn: {
                onSubmitAppointment();
                break;
            }
        }
    }

    /**
     * Validates the form from top to bottom, stopping at the first failing field with a snackbar
     * and focus on it; only a fully valid form reaches the request.
     */
    private void onSubmitAppointment() {
        final String company = mCompanyName.getText().toString().trim();
        final String name = mContactsName.getText().toString().trim();
        final String installationAddress = mInstallationAddress.getText().toString().trim();
        final String address = mAddress.getText().toString().trim();
        final String licenseCode = mLicenseNumber.getText().toString().trim();

        mSelectPhone = mContactsPhone.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            showSnackbar(mCompanyName, "请输入正确的客户公司名称");
            mCompanyName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showSnackbar(mContactsName, "请输入正确的办理人姓名");
            mContactsName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mSelectPhone)) {
            showSnackbar(mContactsPhone, "请输入正确的办理人手机号");
            mContactsPhone.requestFocus();
            return;
        }
        // The trimmed license number must be 15 to 22 characters long.
        if (TextUtils.isEmpty(licenseCode) || licenseCode.length() < 15 || licenseCode.length() > 22) {
            showSnackbar(mLicenseNumber, "请输入正确的营业执照号");
            mLicenseNumber.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(installationAddress)) {
            showSnackbar(mInstallationAddress, "请输入正确的安装地址");
            mInstallationAddress.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showSnackbar(mAddress, "请输入正确的详细地址");
            mAddress.requestFocus();
            return;
        }
        // Typed address text is not enough: a standard address must have been chosen in the search
        // dialog, the only place mSelectedAddress is set.
        if (mSelectedAddress == null) {
            showSnackbar(mAddress, "请先填写或搜索安装地址");
            mInstallationAddress.requestFocus();
            return;
        }
        // isRealNameAuthentication becomes true only when AuthActivity returns a non-empty
        // identity card number.
        if (!isRealNameAuthentication) {
            showSnackbar(mAddress, "预约前请先进行实名认证");
            return;
        }
        // The month is zero-based, so only the year and day tell whether a date was picked
        if (mCurrentYear == 0 || mCurrentDay == 0) {
            showSnackbar(mAddress, "请选择正确的预约日期");
            return;
        }

        // The wait dialog opened here is closed by onCompleted or onFailure of the save request.
        showWaitDialog();
        JsonObject json = new JsonObject();
        json.addProperty("city", mCityText.getText().toString().trim());
        json.addProperty("userId", mUserID);
        json.addProperty("verifyCode", mVerificationCode.getText().toString().trim());
        // mAreasItem and mResult are used directly here; the checks above make sure authentication
        // produced mResult, and a district comes from the spinner selection.
        json.addProperty("regionValue", mAreasItem.getCode());
        json.addProperty("broadbandId", mKDID);
        json.addProperty("saveType", "1");
        json.addProperty("custIDCard", mResult.getIndentityCard());
        json.addProperty("areaName", mAreasItem.getName());
        // Removes every opening brace and then drops the last character, so a value such as {4401}
        // becomes 4401} and then 4401; an empty string after the brace removal makes substring
        // throw.
        String areaCode = mSelectedAddress.getAreaCode().replaceAll("\\{", "");
        areaCode = areaCode.substring(0, areaCode.length() - 1);
        json.addProperty("areaCode", areaCode);
        // The address id is trimmed the same way: braces removed, then the final character
        // dropped.
        String buildaddresId = mSelectedAddress.getAddressId().replaceAll("\\{", "");
        buildaddresId = buildaddresId.substring(0, buildaddresId.length() - 1);
        json.addProperty("buildaddresId", buildaddresId);
        json.addProperty("standAddress", mSelectedAddress.getAddressName());
        json.addProperty("addressDetail", address);
        json.addProperty("phoneNo", mSelectPhone);
        json.addProperty("customerName", name);
        // Gender is sent as 0 when the authenticated gender equals the literal 男, and as 1 for any
        // other value; a null gender throws here.
        json.addProperty("gender", mResult.getGender().equals("男") ? "0" : "1");
        json.addProperty("prodPrcid", mProdPrcid);
        // secondPhone is the stored DZG_NIKE_NAME value, or empty when nothing is stored.
        json.addProperty("secondPhone", (String) Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        // preTime is year, month and day run together: the zero-based month gets one added and
        // both parts are padded to two digits, so month index 2 and day 5 give 0305 after the
        // year.
        String m = String.valueOf(mCurrentMonth + 1);
        if (m.length() <= 1) {
            m = "0" + m;
        }
        String d = String.valueOf(mCurrentDay);
        if (d.length() <= 1) {
            d = "0" + d;
        }
        json.addProperty("preTime", mCurrentYear + m + d);
        json.addProperty("empCode", mEmpCode);
        json.addProperty("netAttr", mSelectedAddress.getNetAttr());
        json.addProperty("accessType", mSelectedAddress.getEnterType());
        json.addProperty("memberPhone1", mAppointmentPhone1.getText().toString().trim());
        json.addProperty("memberPhone2", mAppointmentPhone2.getText().toString().trim());
        json.addProperty("memberPhone3", mAppointmentPhone3.getText().toString().trim());
        // The body always has five member phone slots; only the first three come from the form,
        // and the last two are sent empty.
        json.addProperty("memberPhone4", "");
        json.addProperty("memberPhone5", "");
        json.addProperty("cityCodeId", mCityCodeID);
        json.addProperty("bdName", mAppointmentName);
        json.addProperty("contractNo", mLicenseNumber.getText().toString().trim());
        json.addProperty("firstInstallCost", mFirstInstallCost);
        // CASE_NO is read from Hawk with an empty default; onDestroy deletes it.
        json.addProperty("case_no", (String) Hawk.get("CASE_NO", ""));
        json.addProperty("area", mAreasItem.getName());
        // Needs a User stored under DZG_USER_DATA; with none, the getId call throws before the
        // request is sent.
        json.addProperty("storeId", String.valueOf(((User) (Hawk.get(UserUtils.DZG_USER_DATA, null))).getId()));
        mDataManager.saveOrder(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        // Two response shapes are handled. In one, a ROOT object's RETURN_CODE of
                        // 0 means success and DETAIL_MSG carries the error; the other has a
                        // top-level RETURN_CODE with RETURN_MSG.
                        boolean isRoot = json.has("ROOT");
                        if (isRoot) {
                            JsonObject rootJson = json.get("ROOT").getAsJsonObject();
                            if (TextUtils.equals(rootJson.get("RETURN_CODE").getAsString(), "0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(KDAppointmentActivity.this);
                                if (!builder.create().isShowing()) {
                                    builder.setMessage("您的预约订单已成功受理，我们将在48小时之内通过10086联系您！");
                                    builder.setCancelable(false);
                                    builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // On confirm, MainActivity starts with NEW_TASK and
                                            // CLEAR_TASK, which removes this screen and the rest
                                            // of the task, so Back cannot return to the submitted
                                            // form.
                                            Intent intent = new Intent(KDAppointmentActivity.this, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            supportFinishAfterTransition();
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                showErrorDialog(rootJson.get("DETAIL_MSG").getAsString());
                            }
                        } else {
                            boolean isReturnCode = json.has("RETURN_CODE");
                            if (isReturnCode) {
                                String msg = json.get("RETURN_MSG").getAsString();
                                // Without a ROOT success code, a RETURN_MSG containing ok is still
                                // shown as a failure, with a retry prefix added.
                                if (msg.contains("ok")) {
                                    showErrorDialog("预约失败，请稍后重试。" + msg);
                                } else {
                                    showErrorDialog(msg);
                                }
                            } else {
                                showErrorDialog("预约失败，请稍后重试！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        // A socket timeout shows a fixed timeout message; any other error shows
                        // its own message text.
                        if (e instanceof SocketTimeoutException) {
                            showErrorDialog("网络响应超时，请稍后再试！");
                        } else {
                            showErrorDialog("" + e.getMessage());
                        }
                        Timber.e(e);
                    }
                });
    }

    /**
     * Loads the package detail and the districts in parallel and fills the district spinner. The
     * detail request uses the id and bd_type from the query string, and the district request uses
     * the channel and store master ids from UserUtils.
     */
    private void setupAreas() {
        Map<String, Object> detailParams = new ArrayMap<>();
        detailParams.put("id", mKDID);
        detailParams.put("bd_type", mBDType);

        Map<String, Object> params = new ArrayMap<>();
        params.put("groupId", UserUtils.getCmccParam().getCityChannelId());
        params.put("userId", UserUtils.getStoreMasterId());
        // zip pairs one emission from each request into one Appointment, so onSuccess runs only
        // after both have answered, and an error from either one goes to onFailure.
        Flowable.zip(mDataManager.detailByType(detailParams), mDataManager.areas(params), new BiFunction<JsonObject, CommonResponse<Areas>, Appointment>() {
            @Override
            public Appointment apply(@NonNull JsonObject jsonObject, @NonNull CommonResponse<Areas> areasCommonResponse) throws Exception {
                Appointment appointment = new Appointment();
                appointment.setDetail(jsonObject);
                appointment.setAreasCommonResponse(areasCommonResponse);
                return appointment;
            }
        })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Appointment>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(Appointment appointment) {
                        CommonResponse<Areas> areasCommonResponse = appointment.getAreasCommonResponse();
                        if (areasCommonResponse.isSuccess()) {
                            Areas areas = areasCommonResponse.getData();
                            String city = areas.getCity();
                            mCityText.setText(city);
                            mAreas = areas.getAreas();
                            // An empty district list is reported as an error, because the spinner
                            // would have nothing to select and submission needs a district.
                            int size = mAreas.size();
                            if (size > 0) {
                                List<String> as = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    Areas.AreasBean area = mAreas.get(i);
                                    as.add(area.getName());
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(KDAppointmentActivity.this, R.layout.type_spinner_item, as);
                                adapter.setDropDownViewResource(R.layout.type_spinner_dropdown_item2);
                                mAreaSpinner.setAdapter(adapter);
                                // The listener is attached after the adapter; onItemSelected
                                // indexes mAreas by position, which matches because the names were
                                // added in list order.
                                mAreaSpinner.setOnItemSelectedListener(KDAppointmentActivity.this);
                                JsonObject detail = appointment.getDetail();
                                // The detail fields are read only when districts exist; if the
                                // detail is JSON null, mProdPrcid and mFirstInstallCost stay null
                                // and an error dialog is shown.
                                if (!detail.isJsonNull() && detail.isJsonObject()) {
                                    mFirstInstallCost = detail.get("first_install_cost").getAsString();
                                    mProdPrcid = detail.get("business_code").getAsString();
                                } else {
                                    showErrorDialog("未获取到详情信息，不能进行提交操作，请稍后重试。", true);
                                }
                            } else {
                                showErrorDialog("未获取到有效的区县信息，请检查账户信息或稍后重试。", true);
                            }
                        } else {
                            showErrorDialog("获取区县信息异常，此信息为宽带预约必须属性，请稍后重试。\n" + areasCommonResponse.getCodeMsg(), true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        // A failure of either request shows the same missing-detail message,
                        // followed by the error's own text.
                        showErrorDialog("未获取到详情信息，不能进行提交操作，请稍后重试。\n" + e.getMessage(), true);
                        Timber.e(e);
                    }
                });

    }

    /**
     * Requests an SMS code of type 9 for the phone. A response with code 1000 starts a 60-second
     * countdown that keeps the send button disabled.
     */
    private void onSendSmsCode(@NonNull String phone) {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("smsType", 9);
        params.put("phoneNumber", phone);
        mDataManager.onSendSmsCode(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(Response response) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showToast(e.getMessage());
                        dismissWaitDialog();
                        Timber.e(e);
                    }

                    @Override
                    public void onNext(Response response) {
                        // Any code other than 1000 counts as a failure, and the server's message
                        // is shown as a toast.
                        if (response.getCode() != 1000) {
                            showToast(response.getMessage());
                        } else {
                            showToast("发送验证码成功");
                            // doOnSubscribe disables the button as soon as the countdown is
                            // subscribed, before the first tick, so a second code cannot be
                            // requested meanwhile.
                            TimerUtils.onCountDown(60)
                                    .doOnSubscribe(new Consumer<Subscription>() {
                                        @Override
                                        public void accept(@NonNull Subscription subscription) throws Exception {
                                            mVerificationCodeBtn.setText(getString(R.string.get_verify_code));
                                            mVerificationCodeBtn.setEnabled(false);
                                        }
                                    })
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new SubscriberCallBack<Integer>() {
                                        @Override
                                        public void onCompleted() {
                                            mVerificationCodeBtn.setText(getString(R.string.get_verify_code));
                                            // At the end of the countdown the button is enabled
                                            // only if the code is still unverified; after a
                                            // successful verification it stays disabled.
                                            mVerificationCodeBtn.setEnabled(!isVerifySmsCode);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // An error in the countdown re-enables the button so a
                                            // new code can be requested.
                                            mVerificationCodeBtn.setEnabled(true);
                                        }

                                        @Override
                                        public void onSuccess(Integer integer) {
                                            // Each tick shows the remaining seconds from the
                                            // 60-second countdown. onCompleted re-enables the
                                            // button at the end unless the code is verified.
                                            mVerificationCodeBtn.setText(String.format(getString(R.string.verification_code_retry), integer));
                                            mVerificationCodeBtn.setEnabled(false);
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Checks the entered code against the server, sending the phone, the code and the same smsType
     * 9 used when the code was sent.
     */
    private void onVerifySmsCode(@NonNull String code, @NonNull String phone) {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("phoneNumber", phone);
        params.put("smsType", 9);
        params.put("smsCode", code);
        mDataManager.onVerifySignCode(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        dismissWaitDialog();
                        // On success, the phone field and send button are locked so the verified
                        // number cannot change. The dialog then offers the same phone check and
                        // jump to AuthActivity as the auth buttons.
                        if (response.isSuccess()) {
                            isVerifySmsCode = true;
                            mVerificationCodeBtn.setEnabled(false);
                            mContactsPhone.setEnabled(false);
                            new AlertDialog.Builder(KDAppointmentActivity.this)
                                    .setCancelable(false)
                                    .setTitle("验证成功")
                                    .setMessage("手机号验证成功，请点击确定进行实名认证！")
                                    .setNegativeButton("继续认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (DzgUtils.isNotNullOrEmpty(mSelectPhone) && DzgUtils.matchesPhone(mSelectPhone)) {
                                                Hawk.put("IS_APPOINTMENT_AUTH", true);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("client_no", mSelectPhone);
                                                JumpUtils.openActivityForResult(KDAppointmentActivity.this, 4, AuthActivity.class, bundle);
                                            } else {
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(mContactsPhone.getWindowToken(), 0);
                                                showSnackbar(mContactsPhone, "请输入正确的中国移动号码");
                                                mContactsPhone.requestFocus();
                                            }
                                        }
                                    }).show();
                        } else {
                            // A rejected code keeps the flag false, so the next press of an auth
                            // button verifies the code again.
                            isVerifySmsCode = false;
                            showSnackbar(mVerifyBtn, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showToast(e.getMessage());
                        dismissWaitDialog();
                        Timber.e(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Requests the first page of up to 60 matches for the typed text within the selected district,
     * using the city and employee codes from the stored CMCC parameters.
     */
    private void onSearchAddress(@NonNull String address) {
        showWaitDialog();
        User.CmccParamBean cmcc = UserUtils.getCmccParam();
        JsonObject json = new JsonObject();
        json.addProperty("address", address);
        json.addProperty("area", mAreasItem.getName());
        json.addProperty("areaCode", mAreasItem.getCode());
        json.addProperty("cityCodeId", cmcc.getCityCodeId());
        json.addProperty("empCode", cmcc.getEmpCode());
        json.addProperty("netAttr", "");
        json.addProperty("pageIndex", "1");
        json.addProperty("pageSize", "60");
        json.addProperty("phone_no", (String) Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        mDataManager.searchAddress(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.RootData<JsonObject>>>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.RootData<JsonObject>> rootDataCommonResponse3) {
                        CommonResponse3.RootData<JsonObject> addressRootData = rootDataCommonResponse3.getRootData();
                        if (addressRootData.isSuccess()) {
                            // OUT_DATA.Param may be an array or a single object, so both forms are
                            // read into one list for the dialog; a JSON null Param opens no dialog
                            // at all.
                            JsonObject outData = addressRootData.getOutData().get("OUT_DATA").getAsJsonObject();
                            ArrayList<SearchAddress.OUTDATA.Param> params = new ArrayList<>();
                            JsonElement json = outData.get("Param");
                            if (!json.isJsonNull()) {
                                Gson gson = new Gson();
                                if (json.isJsonArray()) {
                                    ArrayList<SearchAddress.OUTDATA.Param> paramss = gson.fromJson(json, new TypeToken<ArrayList<SearchAddress.OUTDATA.Param>>() {
                                    }.getType());
                                    params.addAll(paramss);
                                } else if (json.isJsonObject()) {
                                    SearchAddress.OUTDATA.Param param = gson.fromJson(json, SearchAddress.OUTDATA.Param.class);
                                    params.add(param);
                                }
                                // The dialog cannot be cancelled. Its callback is the only place
                                // mSelectedAddress is set, and it copies the standard address name
                                // into both address fields, which the user can still edit.
                                SearchAddressFragment searchFragment = new SearchAddressFragment();
                                searchFragment.setCancelable(false);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("SEARCH_ADDRESS_PARAM", params);
                                searchFragment.setArguments(bundle);
                                searchFragment.setOnSelectedAddressCallBack(new SearchAddressFragment.SelectedAddressCallBack() {
                                    @Override
                                    public void callback(SearchAddress.OUTDATA.Param result) {
                                        mSelectedAddress = result;
                                        mInstallationAddress.setText(result.getAddressName());
                                        mAddress.setText(result.getAddressName());
                                    }
                                });
                                searchFragment.show(getSupportFragmentManager(), SearchAddressFragment.class.getName());
                            }
                        } else {
                            // A non-success root shows the server's message; the previously
                            // selected address, if any, is kept.
                            showErrorDialog(addressRootData.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog("" + t.getMessage());
                        Timber.e(t);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            mResult = data.getExtras().getParcelable("IDCARD_RESULT");
            if (mResult != null) {
                // A non-empty card number counts as authenticated: every verification control is
                // locked and the auth button is restyled as a plain label. An empty card number
                // shows the failure text, and a null result does nothing.
                if (DzgUtils.isNotNullOrEmpty(mResult.getIndentityCard())) {
                    mContactsPhone.setEnabled(false);
                    mVerificationCode.setEnabled(false);
                    mVerificationCodeBtn.setEnabled(false);
                    mAuthBtn.setEnabled(false);
                    mAuthBtn.setText("认证成功");
                    mAuthBtn.setBackgroundColor(Color.TRANSPARENT);
                    mAuthBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.accent));
                    onVerifySuccess(mResult.getName(), mResult.getIndentityCard());
                } else {
                    onVerifyFailed("认证失败");
                }
            }
        }
    }

    /**
     * Clears the authentication flag and shows the failure text in place of the identity details,
     * which blocks submission.
     */
    private void onVerifyFailed(@NonNull String resMsg) {
        isRealNameAuthentication = false;
        mIDCardTxt.setVisibility(View.GONE);
        mVerifyFailed.setText(resMsg);
        mVerifyFailed.setVisibility(View.VISIBLE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the authentication flag that submission checks and shows the returned name and card
     * number in the result area.
     */
    private void onVerifySuccess(@NonNull String name, @NonNull String cardNo) {
        isRealNameAuthentication = true;
        mIDCardTxt.setText("姓名：" + name + "\n身份证：" + cardNo);
        mIDCardTxt.setVisibility(View.VISIBLE);
        mVerifyFailed.setVisibility(View.GONE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = dayOfMonth;
        mDatePicker.setText(mCurrentYear + "-" + (mCurrentMonth + 1) + "-" + mCurrentDay);
    }

    @Override
    protected Class<KDAppointmentDelegate> getDelegateClass() {
        return KDAppointmentDelegate.class;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mAreasItem = mAreas.get(position);
        mSelectedAddress = null;
        mInstallationAddress.setText(null);
        mAddress.setText(null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDestroy() {
        // CASE_NO is removed when this screen is destroyed, so a later appointment screen reads an
        // empty case number unless it is stored again.
        Hawk.delete("CASE_NO");
        super.onDestroy();
    }
}
