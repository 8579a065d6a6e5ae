/*
 * Runs a campus SIM card opening form. The operator enters a phone number and the last seven SIM
 * digits, which sQrySimByBindNo checks against the server. Parent identity verification then runs
 * through verifiedView, and its result arrives in callback. The operator fills in the student
 * fields and submits; addStore posts the business request and, on success, opens
 * OpenCardStoreActivity with the open-card and sign JSON. Shared state links these steps:
 * simEnd7Checked gates verification, mRealname gates submit, and the permission flags from
 * logPdomChkService drive doSmallPer and the document type radios. Any phone edit voids the SIM
 * check through textChanged.
 */
package com.elnevel.sell.ui.modules.opencard.campus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentCampus2CardOpenBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.OnVerifiedCallback;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Implements OnVerifiedCallback so that verifiedView.run(mInputPhone, this) delivers the parent
 * verification result to callback.
 */
public class CampusYouthOpenCardFragment extends Base2Fragment implements OnVerifiedCallback {
    /**
     * Puts the extra string into the arguments Bundle under key "extra", so it is kept along with
     * the fragment's arguments when the fragment is recreated.
     */
    public static CampusYouthOpenCardFragment newInstance(String extra) {
        CampusYouthOpenCardFragment fragment = new CampusYouthOpenCardFragment();
        Bundle args = new Bundle();
        args.putString("extra", extra);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; selected checks it for null because it can
     * be called while no view exists.
     */
    private FragmentCampus2CardOpenBinding mBinding;

    /**
     * Permission flags set by logPdomChkService and saved by the generated state saver. They all
     * start false, so until the response arrives doSmallPer leaves the name and ID fields
     * disabled.
     */
    boolean is1895a, is1895c, is4584f, isA882, isOwnChannels;
    /**
     * Apart from mInputPhone, which every click handler re-reads from the phone field, these hold
     * outputs copied from VerifiedExtra in callback and are later written into the submit, sign
     * and open-card JSON.
     */
    String mPortraitAccept, mPortraitSecret, mInputPhone, mVideoAccept, mUseSmallPerString, mHighRiskFlag, mVerificationVideoMode, mVideoPortraitVerification, mVideoVoiceVerification;
    /**
     * Tip texts cached after the first getSystemTip response; the state saver does not save them,
     * so they are fetched again after the fragment is recreated.
     */
    private String mHKMTSmsTip, mHKMTCallTip;
    /**
     * Copied from VerifiedExtra in callback and read only by getSignJson.
     */
    String mWorkNoPortraitId, mSpecialExtra;
    /**
     * Parent identity result from callback. A null value means verification has not finished, and
     * the submit handler rejects that case.
     */
    Realname mRealname;

    User mUser;

    /**
     * Becomes true only after the server's SIM number ends in the seven digits entered. The
     * verification click refuses to run until it is set, and any phone edit or failed check sets
     * it back to false.
     */
    boolean simEnd7Checked = false;
    /**
     * Service entries built from MEANS_LIST in the SIM query response and passed to
     * verifiedView.setSpecialExtra. It is replaced with an empty array whenever the SIM check runs
     * again, the phone changes or the form is reset.
     */
    private JsonArray mQueryKKs = new JsonArray();

    /**
     * Returns the form to its starting state for a new customer: it clears the verification
     * result, the SIM check and the student fields, and unlocks the inputs that callback locked.
     * Does nothing when the view has been destroyed.
     */
    public void selected() {
        try {
            if (mBinding==null)
                return;
            mBinding.youthGroup.setVisibility(View.VISIBLE);
            mBinding.verifiedView.reset();
            // Clearing the result forces a new parent verification before the next submit is
            // accepted.
            mRealname = null;
            simEnd7Checked = false;

            mQueryKKs = new JsonArray();
            mBinding.inputPhone.setEnabled(true);
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mBinding.radioHk.setEnabled(true);
            mBinding.radioSfz.setEnabled(true);
            mBinding.nameEdit.setTextTxt(null);
            mBinding.iccardEdit.setTextTxt(null);
            mBinding.addressEdit.setTextTxt(null);
            // The address stays disabled until callback fills it from the parent's identity and
            // enables it.
            mBinding.addressEdit.setEnabled(false);
            mBinding.addressEdit.setHintTxt("家长实名成功后，自动填写");
            mBinding.hkmtSmsCheck.setEnabled(true);
            mBinding.hkmtSmsCheck.setChecked(false);
            mBinding.hkmtCallCheck.setEnabled(true);
            mBinding.hkmtCallCheck.setChecked(false);
            // Sets the global tariff code and portrait user type for this business before the
            // verification view is created again below.
            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKQCK);
            DzgGlobal.get().setPortraitRecordUserType("B");
            mBinding.verifiedView.onCreate(getViewLifecycleOwner());
            mBinding.verifiedView.setVerifiedMode(VerifiedMode.SKIP_ELECTRONIC_SIGN);
            // Re-applies name and ID enablement from the permission flags, which this reset does
            // not clear.
            doSmallPer();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The assignment inside the return sets mBinding before the root view is handed back, so
        // every later handler can use it.
        return (mBinding = FragmentCampus2CardOpenBinding.inflate(inflater)).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated();
    }

    /**
     * Loads the cached user, wires every input listener, starts the permission request and
     * configures the verification view. It runs once per created view.
     */
    private void viewCreated() {
        mUser = UserCache.get().getUserCache();
        // Any phone edit runs textChanged, which voids the SIM check made for the previous number.
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        mBinding.inputPhone.getInputView().setListener(() ->
                mBinding.end7View.setTextTxt(null)
        );
        mBinding.addressEdit.setEnabled(false);
        mBinding.youthGroup.setVisibility(View.VISIBLE);
        // Starts the permission request; until it returns, every flag is false and doSmallPer has
        // not run from it.
        logPdomChkService();
        touchListener();
        mBinding.verifiedView.addLifecycle(this);
        mBinding.verifiedView.setTitle("家长身份证");
        mBinding.verifiedView.setBusinessExtra("业务名称：实名开卡\n业务详情：校园实名开卡");
        // Checks phone, SIM digits, SIM check, student name and student ID in that order. The
        // first failure shows its alert and stops; only when all five pass does verification
        // start. The listener returns true in every case.
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
            String end = InputHelper.toString(mBinding.end7View.getInputView());
            String student_name = InputHelper.toString(mBinding.nameEdit.getInputView());
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd7(end)) {
                showAlertDialog("请输入有效的SIM后七位");
            } else if (!simEnd7Checked) {
                showAlertDialog("请校验SIM卡号后再进行实名认证");
            } else if (InputHelper.isEmpty(student_name)) {
                showAlertDialog("学生姓名无效");
            } else if (!InputHelper.isIdentificationNumber(InputHelper.toString(mBinding.iccardEdit.getInputView()))) {
                showAlertDialog("学生证件号无效");
            } else {
                mBinding.verifiedView.setRegNumber(mInputPhone);
                mBinding.verifiedView.setStudentName(student_name);
                mBinding.verifiedView.setVerifiedMode(VerifiedMode.SKIP_ELECTRONIC_SIGN);
                // Hands over the service list from the last successful SIM check, with two false
                // flags and empty arrays in the other positions.
                mBinding.verifiedView.setSpecialExtra(false,false,new JsonArray(),mQueryKKs,new JsonArray());
                mBinding.verifiedView.run(mInputPhone, this);
            }
            return true;
        });
        // The read-card action runs a verification-only pass and copies the returned name and ID
        // number into the student fields. A null result leaves both fields unchanged.
        mBinding.nameEdit.setOnActionClickListener((v, otherData) -> mBinding.verifiedView.only(false, (n, extra) -> {
            Realname realname = extra.getResult();
            if (realname != null) {
                mBinding.nameEdit.setTextTxt(realname.getName());
                mBinding.iccardEdit.setTextTxt(realname.getIdentification_number());
            }
        }));
        // Checks the format of the phone and SIM digits locally first, so the server is queried
        // only with input that passes both checks.
        mBinding.end7View.setOnActionClickListener((v, otherData) -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone);
            String end7 = InputHelper.toString(mBinding.end7View);
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd7(end7)) {
                showAlertDialog("请输入有效的SIM后七位");
            } else {
                sQrySimByBindNo(mInputPhone);
            }
        });

        // throttleFirst ignores further taps within one second of the first, so a quick double tap
        // submits only once. AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
                    String end7 = InputHelper.toString(mBinding.end7View.getInputView());
                    if (!InputHelper.isPhoneNumber(mInputPhone)) {
                        showAlertDialog(getString(R.string.error_phone_number));
                    } else if (!InputHelper.isSimNoEnd7(end7)) {
                        showAlertDialog("请输入有效的SIM后七位");
                    } else if (null == mRealname) {
                        showAlertDialog(getString(R.string.first_realname_verify));
                    } else if (InputHelper.isEmpty(mBinding.nameEdit.getInputView())) {
                        showAlertDialog("请输入有效的学生姓名");
                    } else if (InputHelper.isEmpty(mBinding.iccardEdit.getInputView()) || InputHelper.toString(mBinding.iccardEdit.getInputView()).length() < 15) {
                        showAlertDialog("请输入有效的学生身份证号");
                    } else if (InputHelper.isEmpty(mBinding.addressEdit.getInputView())) {
                        showAlertDialog("请输入有效的学生户口簿地址");
                    } else {
                        addStore(end7);
                    }
                });
    }

    /**
     * Fetches product info for the phone and compares the last seven characters of the returned
     * SIM_NO, ignoring case, with the digits entered. On a match it locks the SIM field, sets
     * simEnd7Checked and turns MEANS_LIST into mQueryKKs and the kkText list. A mismatch, a failed
     * response or a network error leaves the check unset.
     */
    private void sQrySimByBindNo(String phone) {
        showWaitDialog("查询中...");
        DzgProvider.getDzgRestService()
                .getProductInfoByNewCard(UserCache.get().getUserEmpCode(), phone, UserCache.get().getCityCodeId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // Cleared before the response is examined, so a failed or mismatched check
                        // never keeps entries from an earlier number.
                        mQueryKKs = new JsonArray();
                        if (response.successfully()) {
                            JsonObject result = response.body();
                            String simNo = JsonHelper.getString(result.get("responseInfo").getAsJsonObject(), "SIM_NO");
                            int simLength = simNo.length();
                            if (InputHelper.isEmpty(simNo) || simLength < 7) {
                                simEnd7Checked = false;
                                mBinding.kkGroup.setVisibility(View.GONE);
                                showErrorDialog("无有效的SIM卡号！", () -> mBinding.end7View.setTextTxt(null));
                                return;
                            }
                            // For a SIM_NO of "89860012345678901" (length 17), substring(10, 17)
                            // gives "5678901", which must equal the entered digits.
                            String end = simNo.substring(simLength - 7, simLength);
                            if (InputHelper.equalsIgnoreCase(end, InputHelper.toString(mBinding.end7View))) {
                                // Locking the SIM field and its action keeps the checked digits
                                // from changing; only a phone edit or selected unlocks it again.
                                mBinding.end7View.setEnabled(false);
                                mBinding.end7View.setActionEnabled(false);
                                simEnd7Checked = true;
                                toast("校验成功");
                                Analytics.with(mContext).process(new ProcessProps(mInputPhone, true, 35, 12));

                                JsonObject kunKaiInfo = result.get("kunKaiInfo").getAsJsonObject();
                                Timber.d("kunKaiInfo: %s", kunKaiInfo);
                                JsonElement meansListElement = kunKaiInfo.get("MEANS_LIST");
                                // A missing or JSON-null MEANS_LIST hides the service block and
                                // leaves mQueryKKs empty.
                                if (JsonHelper.isJsonNull(meansListElement) || JsonHelper.isJsonNull(meansListElement.getAsJsonArray())) {
                                    mBinding.kkGroup.setVisibility(View.GONE);
                                } else {
                                    JsonArray meansList = meansListElement.getAsJsonArray();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // Each entry adds one line to kkText and one object to
                                    // mQueryKKs, mapping MEANS_ID, MEANS_NAME and MEANS_DESC to
                                    // businessCode, businessName and businessDetail.
                                    for (int i = 0; i < meansList.size(); i++) {
                                        JsonObject item = meansList.get(i).getAsJsonObject();
                                        String code = JsonHelper.getString(item, "MEANS_ID");
                                        String name = JsonHelper.getString(item, "MEANS_NAME");
                                        String detail = JsonHelper.getString(item, "MEANS_DESC");
                                        stringBuilder.append(name).append("\n");
                                        JsonObject queryKK = new JsonObject();
                                        queryKK.addProperty("businessCode", code);
                                        queryKK.addProperty("businessName", name);
                                        queryKK.addProperty("businessDetail", detail);
                                        mQueryKKs.add(queryKK);
                                    }
                                    mBinding.kkGroup.setVisibility(View.VISIBLE);
                                    mBinding.kkText.setText(stringBuilder);
                                }
                            } else {
                                // The flag and the SIM field are reset only when the dialog's
                                // action runs, not as soon as the mismatch is found.
                                showErrorDialog("SIM后七位输入错误，请重新输入。", () -> {
                                    simEnd7Checked = false;
                                    mBinding.end7View.setEnabled(true);
                                    mBinding.end7View.setActionEnabled(true);
                                    mBinding.end7View.setTextTxt(null);
                                    mBinding.kkGroup.setVisibility(View.GONE);
                                });
                            }
                        } else {
                            // A failed response clears the flag and hides the services; the
                            // dialog's action then empties the SIM field.
                            simEnd7Checked = false;
                            mBinding.kkGroup.setVisibility(View.GONE);
                            showErrorDialog(response.error(), () -> mBinding.end7View.setTextTxt(null));
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // A network failure clears the flag and the service list just as a failed
                        // response does.
                        simEnd7Checked = false;
                        dismissWaitDialog();
                        mQueryKKs = new JsonArray();
                        mBinding.kkGroup.setVisibility(View.GONE);
                        showErrorDialog(throwable.getMessage(), () -> mBinding.end7View.setTextTxt(null));
                    }
                });
    }

    /**
     * Open-card JSON built at submit time and passed to OpenCardStoreActivity once the request
     * succeeds.
     */
    private String mSubmitJson;

    /**
     * Builds and stores the open-card JSON first, then posts a separate flat request with the
     * student and parent details. On success a confirmation appears, and its action opens
     * OpenCardStoreActivity with the returned PAYBILL_ID, the phone, both JSON strings and the
     * portrait secret, then finishes the activity.
     */
    private void addStore(String end7) {
        showWaitDialog("提交中...");
        mSubmitJson = JsonHelper.toJson(getOpenCardJson(end7));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        jsonObject.addProperty("SIM_NO", end7);
        jsonObject.addProperty("PHONE_NO", mInputPhone);
        jsonObject.addProperty("ID_ADDRESS", InputHelper.toString(mBinding.addressEdit));
        jsonObject.addProperty("CUST_NAME", InputHelper.toString(mBinding.nameEdit));

        jsonObject.addProperty("ID_ICCID", InputHelper.toString(mBinding.iccardEdit));
        // radioSfz checked gives "1" and otherwise "7", the same choice getOpenCardJson makes for
        // its own ID_TYPE.
        jsonObject.addProperty("ID_TYPE", mBinding.radioSfz.isChecked() ? "1" : "7");
        jsonObject.addProperty("PORTRAIT_ID", mPortraitAccept);

        jsonObject.addProperty("GAOTDX_FLAG", "");
        jsonObject.addProperty("GAOTLH_FLAG", "");
        jsonObject.addProperty("PROD_EFF_TIME", "");
        JsonObject realname = new JsonObject();
        // mRealname is non-null here because the submit handler checks it before calling addStore.
        realname.addProperty("CONTACT_NAME", mRealname.getName());
        realname.addProperty("CONTACT_IDTYPE", "1");
        realname.addProperty("CONTACT_IDICCID", mRealname.getIdentification_number());
        realname.addProperty("CONTACT_IDADDR", mRealname.getAddress());
        jsonObject.add("CUST_REAL_INFO", realname);

        DzgProvider.getDzgRestService().openCardBusinessAdd(RestConstant.parseJson(jsonObject))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            Analytics.with(mContext).process(new ProcessProps(mInputPhone, true, 70, 12));
                            String id = JsonHelper.getString(response.body(), "PAYBILL_ID");
                            // Navigation waits for the dialog's action, and getSignJson is
                            // evaluated at that point from the current verification fields.
                            showAlertDialog("添加至购物车成功！", () -> {
                                ActivityHelper.go(mActivity, OpenCardStoreActivity.class, Bundler.start()
                                        .put("id", id)
                                        .put("phone_number", mInputPhone)
                                        .put("campus_submit_json", mSubmitJson)
                                        .put("secret", mPortraitSecret)
                                        .put("campus_sign_json", getSignJson())
                                        .end());
                                // Finishes the host activity after starting the next one, so the
                                // submitted form is not left behind it.
                                mActivity.supportFinishAfterTransition();
                            });
                        } else {
                            showErrorDialog(response.message());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Produces one of two shapes after the shared keys. With no portrait secret it adds the
     * operator, phone and parent identity fields. With a secret it adds SECRET and portraitId
     * instead. Both shapes are returned as a string.
     */
    private String getSignJson() {
        JsonObject signJson = new JsonObject();
        signJson.addProperty("agreementMode", "Y");
        signJson.addProperty("videoName", mVideoAccept);
        signJson.addProperty("USE_SMALL_PER", mUseSmallPerString);
        signJson.addProperty("workNoPortraitId", mWorkNoPortraitId);
        signJson.addProperty("businessName", "");
        signJson.addProperty("businessCode", "");
        signJson.addProperty("businessType", "0");
        signJson.addProperty("dzg_tariff_code", DzgConstant.BUSINESS_CODE_SMKKQCK);
        signJson.addProperty("special", mSpecialExtra);
        signJson.addProperty("perusalFlag", "N");
        signJson.addProperty("BUSINESSDETAIL", "业务名称：实名开卡\n业务详情：校园实名开卡");
        signJson.addProperty("OPCODE", "1895");
        signJson.addProperty("TYPE", "1|2|3|4");
        if (InputHelper.isEmpty(mPortraitSecret)) {
            signJson.addProperty("WORKNO", UserCache.get().getUserEmpCode());
            signJson.addProperty("PHONENO", mInputPhone);
            signJson.addProperty("CUST_NAME", mRealname.getName());
            signJson.addProperty("ID_ICCID", mRealname.getIdentification_number());
            signJson.addProperty("CUST_ADDRESS", mRealname.getAddress());
        } else {
            signJson.addProperty("SECRET", mPortraitSecret);
            signJson.addProperty("portraitId", mPortraitAccept);
        }
        return signJson.toString();
    }

    /**
     * HEADER holds the route phone from UserHelper. BODY holds the operator, phone, SIM digits,
     * student fields, device location, verification outputs, the two check box flags and the
     * parent identity block.
     */
    private JsonObject getOpenCardJson(String end7) {
        JsonObject object = new JsonObject();
        JsonObject header = new JsonObject();

        header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
        object.add("HEADER", header);

        JsonObject body = new JsonObject();
        body.addProperty("SECRET", mPortraitSecret);

        body.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        body.addProperty("OP_CODE", "1894");
        body.addProperty("PHONE_NO", mInputPhone);
        body.addProperty("SIM_NO", end7);
        body.addProperty("ID_ADDRESS", InputHelper.toString(mBinding.addressEdit));
        body.addProperty("CUST_NAME", InputHelper.toString(mBinding.nameEdit));
        body.addProperty("ID_ICCID", InputHelper.toString(mBinding.iccardEdit));

        // radioSfz checked gives "1" and otherwise "7", matching the flat request in addStore.
        body.addProperty("ID_TYPE", mBinding.radioSfz.isChecked() ? "1" : "7");
        body.addProperty("OPR_WAY", UserCache.get().getUserEmpCode());
        body.addProperty("CHN_TYPE", InputHelper.equals("11", UserCache.get().getCityCodeId()) ? "HPH" : "96");
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        body.addProperty("OP_NOTE", "工号" + UserCache.get().getUserEmpCode() + "为号码" + mInputPhone + "办理开户业务");


        // Coordinates go through String.valueOf, so they are sent as JSON strings rather than
        // numbers.
        LocationDao locationDao = DzgGlobal.get().getLocationDao();
        body.addProperty("LONGITUDE", String.valueOf(locationDao.getLongitude()));

        body.addProperty("LATITUDE", String.valueOf(locationDao.getLatitude()));

        body.addProperty("DETAIL_ADDRESS", locationDao.getAddress());

        body.addProperty("province", locationDao.getProvince());
        body.addProperty("CITY_NAME", locationDao.getCity());

        body.addProperty("citycode", locationDao.getCityCode());
        body.addProperty("district", locationDao.getDistrict());
        body.addProperty("adCode", locationDao.getAdCode());

        body.addProperty("video_voice_verification", mVideoVoiceVerification);

        body.addProperty("verification_video_mode", mVerificationVideoMode);
        body.addProperty("video_portrait_verification", mVideoPortraitVerification);
        // Each check box maps to "1" when checked and "0" when not; callback locks both boxes, so
        // these reflect the choice made before verification.
        body.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1" : "0");
        body.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");
        // The remark is derived from the parent identity, so mRealname must already be set, which
        // the submit path guarantees.
        body.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
        body.addProperty("USE_SMALL_PER", mUseSmallPerString);
        body.addProperty("fraud_flag", mHighRiskFlag);
        body.addProperty("type", "3");
        JsonObject realname = new JsonObject();
        realname.addProperty("CONTACT_NAME", mRealname.getName());
        realname.addProperty("CONTACT_IDTYPE", "1");
        realname.addProperty("CONTACT_IDICCID", mRealname.getIdentification_number());
        realname.addProperty("CONTACT_IDADDR", mRealname.getAddress());
        body.add("CUST_REAL_INFO", realname);
        object.add("BODY", body);
        return object;
    }


    /**
     * A SIM check is tied to the number that was checked, so any phone edit clears the flag, the
     * service list and its text, empties the SIM field and unlocks it for a new check.
     */
    TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            simEnd7Checked = false;
            mQueryKKs = new JsonArray();
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.kkText.setText(null);
        }
    };

    @Override
    public void callback(int action, VerifiedExtra extra) {
        this.mRealname = extra.getResult();
        mPortraitAccept = extra.getPortraitAccept();
        mVideoAccept = extra.getVideoAccept();
        mUseSmallPerString = extra.getUseSmallPer();
        mVideoVoiceVerification = extra.getVoiceVerification();
        mVerificationVideoMode = extra.getVerVideoMode();
        mVideoPortraitVerification = extra.getPortraitVerification();
        mHighRiskFlag = extra.getHighRiskFlag();
        mPortraitSecret = extra.getSecret();
        mWorkNoPortraitId = extra.getWorkNoPortraitId();
        mSpecialExtra = extra.getSpecialExtra();

        // mRealname is dereferenced directly, so this path expects extra.getResult() to be
        // non-null.
        mBinding.addressEdit.setTextTxt(mRealname.getAddress());
        mBinding.inputPhone.setEnabled(false);
        mBinding.iccardEdit.setEnabled(false);
        mBinding.nameEdit.setEnabled(false);
        mBinding.nameEdit.setActionClickEnabled(false);
        mBinding.addressEdit.setEnabled(true);
        mBinding.addressEdit.setHintTxt("请务必保证信息正确");

        mBinding.nameEdit.setVisibility(View.VISIBLE);
        mBinding.iccardEdit.setVisibility(View.VISIBLE);
        mBinding.addressEdit.setVisibility(View.VISIBLE);
        mBinding.hkmtSmsCheck.setEnabled(false);
        mBinding.hkmtCallCheck.setEnabled(false);

        mBinding.end7View.setEnabled(false);
        mBinding.end7View.setActionEnabled(false);
        mBinding.radioHk.setEnabled(false);
        mBinding.radioSfz.setEnabled(false);
    }

    /**
     * Requests the operator's permission list for this business code, sets the five flags from it
     * and then re-applies doSmallPer. A failed response or network error shows an error dialog
     * with the true flag and leaves every flag false.
     */
    private void logPdomChkService() {
        showWaitDialog();
        DzgProvider.getDzgRestService().logPdomChkService(UserCache.get().getUserEmpCode(), DzgConstant.BUSINESS_CODE_SMKKQCK, 1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonArray> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonArray array = response.body();
                            isOwnChannels = VerifiedConstant.checkSmallPer(array, "isOwnChannels");
                            is1895a = VerifiedConstant.checkSmallPer(array, "1895a");
                            is1895c = VerifiedConstant.checkSmallPer(array, "1895c");
                            isA882 = VerifiedConstant.checkSmallPer(array, "a882");
                            is4584f = VerifiedConstant.checkSmallPer(array, "4584f");
                            doSmallPer();
                        } else {
                            showErrorDialog(response.error(), true);
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage(), true);
                    }
                });
    }

    /**
     * The read-card action is always enabled, but manual name and ID entry needs permission: for
     * own channels either is1895a or is1895c is enough, otherwise only is1895a counts. For
     * example, isOwnChannels false, is1895a false and is1895c true leaves both fields disabled.
     */
    private void doSmallPer() {
        mBinding.nameEdit.setActionClickEnabled(true);
        mBinding.nameEdit.setActionEnabled(true);
        mBinding.nameEdit.setActionTxt("读证");
        if (isOwnChannels) {
            mBinding.nameEdit.setEnabled(is1895a || is1895c);
            mBinding.iccardEdit.setEnabled(is1895a || is1895c);
        } else {
            mBinding.nameEdit.setEnabled(is1895a);
            mBinding.iccardEdit.setEnabled(is1895a);
        }
    }

    /**
     * Changing the document type clears the student fields. Choosing radio_hk disables the read
     * action and checks permission: own channels need is1895c, and other channels need both isA882
     * and is1895c. Without that permission, an alert's action switches back to radioSfz and locks
     * both radios. Any other choice re-runs doSmallPer.
     */
    private void touchListener() {
        mBinding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mBinding.nameEdit.setTextTxt(null);
            mBinding.iccardEdit.setTextTxt(null);
            if (checkedId == R.id.radio_hk) {
                mBinding.nameEdit.setActionEnabled(false);
                if (isOwnChannels) {
                    if (!is1895c) {
                        showAlertDialog("工号需开通1895c权限！", () -> {
                            // Checking radioSfz here fires this listener again, which clears the
                            // fields and runs doSmallPer for the ID card type.
                            mBinding.radioSfz.setChecked(true);
                            mBinding.radioHk.setChecked(false);
                            mBinding.radioSfz.setEnabled(false);
                            mBinding.radioHk.setEnabled(false);
                        });
                    } else {
                        mBinding.radioSfz.setEnabled(true);
                        mBinding.radioHk.setEnabled(true);
                    }
                } else {
                    if (isA882 && is1895c) {
                        mBinding.radioSfz.setEnabled(true);
                        mBinding.radioHk.setEnabled(true);
                    } else {
                        showAlertDialog("非身份证类型的个人证件，请客户到自有营业厅办理！", () -> {
                            mBinding.radioSfz.setChecked(true);
                            mBinding.radioHk.setChecked(false);
                            mBinding.radioSfz.setEnabled(false);
                            mBinding.radioHk.setEnabled(false);
                        });
                    }
                }
            } else {
                doSmallPer();
            }
        });
        // a tap on the right-hand compound drawable (index 2) shows the tip
        mBinding.hkmtSmsCheck.setOnTouchListener((view, event) -> {
            // Only ACTION_UP is handled. Returning true consumes the tap so the check box does not
            // toggle, while taps left of the drawable return false and toggle as usual. For
            // example, with width 300 and a 48-wide drawable, x >= 252 counts as a tip tap.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                    // The tip is fetched only while its cache is empty; later taps show the cached
                    // text.
                    if (InputHelper.isEmpty(mHKMTSmsTip))
                        getSystemTip(false);
                    else
                        showAlertDialog(mHKMTSmsTip);
                    return true;
                }
            }
            return false;
        });
        mBinding.hkmtCallCheck.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Same hit test as the SMS box, measured against this box's own width and
                // right-hand drawable.
                if (event.getX() >= (mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width())) {
                    if (InputHelper.isEmpty(mHKMTCallTip))
                        getSystemTip(true);
                    else
                        showAlertDialog(mHKMTCallTip);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Loads both tip texts in one request, caches them, and shows the one for the box that was
     * tapped: isCall is true for the call box and false for the SMS box.
     */
    private void getSystemTip(boolean isCall) {
        showWaitDialog();
        DzgProvider.getDzgRestService().getSystemTip()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonObject result = response.body();
                            mHKMTSmsTip = JsonHelper.getString(result, "tipGangAoTaiSms");
                            mHKMTCallTip = JsonHelper.getString(result, "tipGangAoTaiPhone");
                            // Both tips are cached from this single response, so tapping the other
                            // box afterwards needs no new request.
                            showAlertDialog(isCall ? mHKMTCallTip : mHKMTSmsTip);
                        } else {
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Drops the binding so the fragment does not hold the destroyed view. Code that runs after
     * this must not use mBinding, which is why selected checks it for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }
}
