/*
 * Opens a phone card for a minor who holds a reservation, in three steps the user moves through in
 * order. First, the phone number's action button looks up the reservation and guardian data and
 * reveals the verification view. Next, that view runs real-name verification, stores its results
 * and locks the inputs. Last, the throttled submit button sends one request that combines the
 * lookup, the verification results, the check boxes and the location, and uploads portrait records
 * on success. The @State fields carry the verification results across saved-state restores.
 */
package com.elnevel.sell.ui.modules.campus.opencard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentCampusCardOpenBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.data.dao.BossPortraitRecord;
import com.lorritia.core.data.dao.CampusCardDao;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.evernote.android.state.State;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.obmemex.shared.Constants;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 开卡
 */
public class OpenCardFragment extends Base2Fragment {
    /**
     * Set only by an accepted verPhone lookup; submit reads the SIM number and the guardian
     * contact fields from it.
     */
    private CampusCardDao mCampusCardDao;
    private FragmentCampusCardOpenBinding mBinding;

    @State
    String mInputPhone;

    /**
     * Non-null only after a verification that returned VERIFIED_OK; the submit click refuses to
     * call submit while this is null.
     */
    @State
    Realname mRealname;

    @State
    String mPortraitSecret;

    @State
    String mUseSmallPerString;

    @State
    String mVideoVoiceVerification;

    @State
    String mVerificationVideoMode;

    @State
    String mVideoPortraitVerification;

    /**
     * Comes from an accepted lookup and is cleared to "" when a lookup is rejected or fails. The
     * verification button will not run while it is empty.
     */
    @State
    String mVerIdentificationNumber;

    @State
    String mHighRiskFlag;

    /**
     * mSignAccept and mEleToken start as "" while the other state strings start as null, until
     * verification overwrites them.
     */
    @State
    String mSignAccept = "";

    @State
    String mEleToken = "";

    /**
     * Both tips are filled together by one getSystemTip response and stay cached for later taps.
     */
    private String mHKMTSmsTip, mHKMTCallTip;

    static OpenCardFragment newInstance() {
        OpenCardFragment fragment = new OpenCardFragment();
        // An empty arguments Bundle is attached, so getArguments() is non-null even though nothing
        // is put in it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent container, so the root gets default layout parameters when the
        // fragment attaches it.
        mBinding = FragmentCampusCardOpenBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.toolbar.setVisibility(View.GONE);
        // Sets the shared tariff code in DzgGlobal as soon as the page's view is created.
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_WCNKH);
        mBinding.verifiedView.addLifecycle(this);
        // Needs a valid phone and an ID number from an earlier accepted lookup; it returns true in
        // each branch, whether it shows a toast or starts verification.
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                toast(getString(R.string.error_phone_number));
            } else if (InputHelper.isEmpty(mVerIdentificationNumber)) {
                toast("请先查询后再进行实名认证！");
            } else {
                mBinding.verifiedView.setVerIdentificationNumber(mVerIdentificationNumber);
                // The two check boxes' current states go to the verification view together with
                // the ID number to verify against.
                mBinding.verifiedView.setSpecialExtra(mBinding.hkmtSmsCheck.isChecked(), mBinding.hkmtCallCheck.isChecked());
                mBinding.verifiedView.run(mInputPhone, (passed, verifiedExtra) -> {
                    // Any result other than VERIFIED_OK returns early and leaves every previously
                    // stored value and the locked or unlocked inputs unchanged.
                    if (passed != Constants.VERIFIED_OK) return;
                    mVideoVoiceVerification = verifiedExtra.getVoiceVerification();
                    mVerificationVideoMode = verifiedExtra.getVerVideoMode();
                    mVideoPortraitVerification = verifiedExtra.getPortraitVerification();
                    mRealname = verifiedExtra.getResult();
                    mUseSmallPerString = verifiedExtra.getUseSmallPer();
                    mPortraitSecret = verifiedExtra.getSecret();
                    mHighRiskFlag = verifiedExtra.getHighRiskFlag();
                    mSignAccept = verifiedExtra.getSignAccept();
                    mEleToken = verifiedExtra.getEleToken();

                    // Disables the phone field, its action button and both check boxes, so the
                    // values sent by submit are the ones that were verified. The submit button
                    // appears only here.
                    mBinding.inputPhone.setEnabled(false);
                    mBinding.inputPhone.getActionView().setEnabled(false);
                    mBinding.hkmtSmsCheck.setEnabled(false);
                    mBinding.hkmtCallCheck.setEnabled(false);
                    mBinding.submitBtn.setVisibility(View.VISIBLE);
                });
            }
            return true;
        });

        // A valid number starts the lookup; an invalid one shows an alert and clears the field.
        mBinding.inputPhone.setOnActionClickListener((v, text) -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
            if (InputHelper.isPhoneNumber(mInputPhone)) {
                verPhone(mInputPhone);
            } else {
                showAlertDialog("请输入有效手机号！");
                mBinding.inputPhone.setTextTxt(null);
            }
        });

        // Must run after the binding exists, because it reads the check boxes' sizes and drawables
        // when they are touched.
        touchListener();

        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // The phone is read again from the input and is not taken from the verified
                    // value, though the field is disabled after verification.
                    mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
                    if (!InputHelper.isPhoneNumber(mInputPhone)) {
                        toast("请输入有效的办理号码！");
                    } else if (mRealname == null) {
                        toast("请先实名后再进行办理！");
                    } else {
                        submit();
                    }
                });
    }

    private void touchListener() {
        // A tap on the right compound drawable shows the tip instead of toggling the check
        mBinding.hkmtSmsCheck.setOnTouchListener((v, e) -> {
            if (e.getAction() != MotionEvent.ACTION_UP) return false;
            float x = e.getX();
            // Index 2 of getCompoundDrawables is the right drawable, which must be set. For
            // example, width 1000 and drawable width 48 give offset 952, and taps at x ≥ 952 show
            // the tip.
            int offset = mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width();
            if (x >= offset) {
                if (InputHelper.isEmpty(mHKMTSmsTip)) {
                    getSystemTip(false);
                } else {
                    showAlertDialog(mHKMTSmsTip);
                }
                return true;
            } else return false;
        });

        // Same hit test as the SMS box; passing true makes getSystemTip show the call tip.
        mBinding.hkmtCallCheck.setOnTouchListener((v, e) -> {
            if (e.getAction() != MotionEvent.ACTION_UP) return false;
            float x = e.getX();
            int offset = mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width();
            if (x >= offset) {
                if (InputHelper.isEmpty(mHKMTCallTip)) {
                    getSystemTip(true);
                } else {
                    showAlertDialog(mHKMTCallTip);
                }
                return true;
            } else return false;
        });
    }

    /**
     * Fetches both tips in one request, caches both and shows the one asked for, so later taps on
     * either box show the cached text without a request. On an error response or a failed call
     * nothing is cached, and the next tap fetches again.
     */
    private void getSystemTip(boolean isCall) {
        showWaitDialog();
        DzgProvider.getDzgRestService().getSystemTip()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> dzgResponse) {
                        dismissWaitDialog();
                        // A delivered response can still carry a business failure; that case shows
                        // the server's error and leaves both tips empty.
                        if (dzgResponse.successfully()) {
                            JsonObject data = dzgResponse.body();
                            mHKMTSmsTip = JsonHelper.getString(data, "tipGangAoTaiSms");
                            mHKMTCallTip = JsonHelper.getString(data, "tipGangAoTaiPhone");
                            showAlertDialog(isCall ? mHKMTCallTip : mHKMTSmsTip);
                        } else {
                            showErrorDialog(dzgResponse.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                    }
                });
    }

    /**
     * Repeats the caller's phone check, so an invalid number returns before any wait dialog is
     * shown.
     */
    private void verPhone(String phone) {
        if (!InputHelper.isPhoneNumber(phone)) return;
        showWaitDialog("校验中...");
        DzgProvider.getDzgRestService()
                .queryRegisterInfo(phone, UserCache.get().getUserEmpCode(), "")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(OpenCardFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<CampusCardDao>>(false) {
                    @Override
                    public void successfully(DzgResponse<CampusCardDao> response) {
                        dismissWaitDialog();
                        // Re-enabled on every delivered response, whether the lookup is accepted
                        // or not, so the number can be looked up again.
                        mBinding.inputPhone.setEnabled(true);
                        if (response.successfully()) {
                            CampusCardDao campusCardDao = response.body();
                            // A null body, or any guardian name, ID or address that is empty or
                            // "UnKnown" (any case), rejects the lookup and clears mInputPhone and
                            // the ID number; an earlier lookup is not replaced.
                            if (campusCardDao == null
                                    || InputHelper.isEmpty(campusCardDao.aGENT_NAME)
                                    || InputHelper.equalsIgnoreCase("UnKnown", campusCardDao.aGENT_NAME)
                                    || InputHelper.isEmpty(campusCardDao.aGENT_ID_ICCID)
                                    || InputHelper.equalsIgnoreCase("UnKnown", campusCardDao.aGENT_ID_ICCID)
                                    || InputHelper.isEmpty(campusCardDao.aGENT_ID_ADDRESS)
                                    || InputHelper.equalsIgnoreCase("UnKnown", campusCardDao.aGENT_ID_ADDRESS)) {
                                mInputPhone = "";
                                mVerIdentificationNumber = "";
                                showAlertDialog("获取监护人信息失败！");
                            } else {
                                // Only this branch replaces an earlier accepted lookup. It stores
                                // the result, the phone and the student's ID number used for
                                // verification.
                                mCampusCardDao = campusCardDao;
                                mInputPhone = phone;
                                mVerIdentificationNumber = mCampusCardDao.iD_ICCID;
                                // The caption shows the masked customer name and the masked ID
                                // number next to the full phone number.
                                mBinding.verifiedView.setBusinessExtra("客户"
                                        + InputHelper.nameDesensitization(mCampusCardDao.cUST_NAME)
                                        + "，使用证件号码"
                                        + InputHelper.idNumberDesensitization(mVerIdentificationNumber)
                                        + "预约并领取号码" + phone);
                                // Stays hidden until the first accepted lookup; a rejected lookup
                                // later does not hide it.
                                mBinding.verifiedView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The reset runs from the dialog callback, so the field and stored
                            // values are cleared only after the user dismisses the error.
                            showAlertDialog(response.error(), () -> {
                                mInputPhone = "";
                                mVerIdentificationNumber = "";
                                mBinding.inputPhone.setTextTxt(null);
                                mBinding.inputPhone.setEnabled(true);
                            });
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // A transport failure resets the same values as a server error, also after
                        // the dialog is dismissed.
                        showAlertDialog(e.getMessage(), () -> {
                            mInputPhone = "";
                            mVerIdentificationNumber = "";
                            mBinding.inputPhone.setEnabled(true);
                            mBinding.inputPhone.setTextTxt(null);
                            mBinding.inputPhone.setEnabled(true);
                        });
                    }
                });
    }

    /**
     * Builds a HEADER and BODY request from the accepted lookup (SIM number and guardian) and the
     * verified identity (name, address and ID number), then posts it. Depends on mCampusCardDao
     * and mRealname, which are non-null only after an accepted lookup and a passed verification.
     */
    private void submit() {
        // The portrait record user type is set to "A" in DzgGlobal before the request.
        DzgGlobal.get().setPortraitRecordUserType("A");
        showWaitDialog("办理中...");

        JsonObject root = new JsonObject();
        JsonObject HEADER = new JsonObject();
        HEADER.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
        root.add("HEADER", HEADER);

        JsonObject BODY = new JsonObject();
        BODY.addProperty("SECRET", mPortraitSecret);
        BODY.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        BODY.addProperty("OP_CODE", "1894");
        BODY.addProperty("PHONE_NO", mInputPhone);
        BODY.addProperty("SIM_NO", mCampusCardDao.sIM_NO);
        BODY.addProperty("CUST_NAME", mRealname.getName());
        BODY.addProperty("ID_ADDRESS", mRealname.getAddress());
        BODY.addProperty("ID_ICCID", mRealname.getIdentification_number());
        BODY.addProperty("ID_TYPE", "1");
        BODY.addProperty("OPR_WAY", UserCache.get().getUserEmpCode());
        // For example, city code id "11" sends channel "HPH", and any other value, including null,
        // sends "96".
        BODY.addProperty("CHN_TYPE", InputHelper.equals("11", UserCache.get().getCityCodeId())
                ? "HPH" : "96");
        BODY.addProperty("FILE_NAME", "");
        BODY.addProperty("IS_CHG_FLAG", "N");
        BODY.addProperty("PREOPEN_FLAG", "Y");
        BODY.addProperty("WRITE_CARD_DEVICE", 1);
        BODY.addProperty("OP_NOTE", "工号" + UserCache.get().getUserEmpCode() + "为号码" + mInputPhone + "办理未成年人开户-实名开卡");

        // Coordinates are sent as strings, and the address parts are copied from the location
        // DzgGlobal holds.
        LocationDao locationDao = DzgGlobal.get().getLocationDao();
        BODY.addProperty("LONGITUDE", String.valueOf(locationDao.getLongitude()));
        BODY.addProperty("LATITUDE", String.valueOf(locationDao.getLatitude()));
        BODY.addProperty("DETAIL_ADDRESS", locationDao.getAddress());
        BODY.addProperty("CITY_NAME", locationDao.getCity());
        BODY.addProperty("province", locationDao.getProvince());
        BODY.addProperty("citycode", locationDao.getCityCode());
        BODY.addProperty("district", locationDao.getDistrict());
        BODY.addProperty("adCode", locationDao.getAdCode());
        BODY.addProperty("video_voice_verification", mVideoVoiceVerification);
        BODY.addProperty("verification_video_mode", mVerificationVideoMode);
        BODY.addProperty("video_portrait_verification", mVideoPortraitVerification);
        BODY.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
        BODY.addProperty("USE_SMALL_PER", mUseSmallPerString);

        // Each check box becomes "1" when checked and "0" otherwise; the boxes were locked at
        // verification, so these match what was verified.
        BODY.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1" : "0");
        BODY.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");

        BODY.addProperty("fraud_flag", mHighRiskFlag);
        BODY.addProperty("SIGN_ACCEPT", mSignAccept);
        BODY.addProperty("eleToken", mEleToken);
        BODY.addProperty("type", "5");

        // The guardian contact comes from the lookup, while CUST_NAME and the other ID fields
        // above come from the verified identity.
        JsonObject CUST_REAL_INFO = new JsonObject();
        CUST_REAL_INFO.addProperty("CONTACT_IDTYPE", "1");
        CUST_REAL_INFO.addProperty("CONTACT_NAME", mCampusCardDao.aGENT_NAME);
        CUST_REAL_INFO.addProperty("CONTACT_IDICCID", mCampusCardDao.aGENT_ID_ICCID);
        CUST_REAL_INFO.addProperty("CONTACT_IDADDR", mCampusCardDao.aGENT_ID_ADDRESS);

        BODY.add("CUST_REAL_INFO", CUST_REAL_INFO);
        root.add("BODY", BODY);

        RpcProvider.getRpcRestService().s1895CfmL(RestConstant.parseJson(root.toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<RpcResponse>(false) {
                    @Override
                    public void successfully(RpcResponse response) {
                        dismissWaitDialog();
                        // Business success is read from the response body; only then are portrait
                        // records uploaded and the success dialog shown, with its extra flag set
                        // to true.
                        if (response.body.successfully()) {
                            portraitRecord();
                            showAlertDialog("恭喜你，开卡成功！", true);
                        } else {
                            showAlertDialog(response.body.MESSAGE());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Serializes DzgGlobal's list of BossPortraitRecord entries as PORTRAIT_LIST and posts it. The
     * result is ignored and errors are only logged, so a failed upload does not change the success
     * dialog already shown.
     */
    private void portraitRecord() {
        JsonObject paramsObject = new JsonObject();
        JsonArray recordArray = new Gson()
                .toJsonTree(DzgGlobal.get().getBossPortraitRecords(), new TypeToken<List<BossPortraitRecord>>() {
                }.getType())
                .getAsJsonArray();
        paramsObject.add("PORTRAIT_LIST", recordArray);
        DzgProvider.getDzgRestService().portraitRecord(RestConstant.parseJson(paramsObject))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                }, throwable -> Timber.e(throwable));
    }
}
