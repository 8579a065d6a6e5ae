/*
 * Runs the campus real-name SIM opening form: phone number, the last seven digits of the SIM, two
 * opt-in checkboxes and an embedded identity-verification view. The user must take three steps in
 * order. The SIM tail is checked against the server's record for the number, which also returns
 * optional bundled offers. Verification then runs and its results come back through callback().
 * Submit finally builds the opening payload, posts the order and opens the store screen. The
 * shared state is simEnd7Checked, mQueryKKs and mRealname: changing the phone number clears the
 * first two, and selected() clears all three.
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

public class CampusOpenCardFragment extends Base2Fragment implements OnVerifiedCallback {

    /**
     * These fields are package-private so the state saver in this package can read and write them;
     * callback() fills most of them from the verification result.
     */
    String mHighRiskFlag;
    String mInputPhone;
    String mPortraitAccept;
    String mPortraitSecret;
    Realname mRealname;
    String mSpecialExtra;
    String mUseSmallPerString;
    User mUser;
    String mVerificationVideoMode;
    String mVideoAccept;
    String mVideoPortraitVerification;
    String mVideoVoiceVerification;
    String mWorkNoPortraitId;
    boolean simEnd7Checked = false;
    /**
     * Holds a value only between onCreateView and onDestroyView; code that may run outside that
     * window checks it for null first.
     */
    private FragmentCampus2CardOpenBinding mBinding;
    /**
     * Holds the opening payload built at submit time, so the same string can be passed on to the
     * store screen.
     */
    private String mSubmitJson;
    /**
     * Caches both checkbox tip texts after the first fetch, so later taps show the tip without
     * another network call.
     */
    private String mHKMTSmsTip;
    private String mHKMTCallTip;

    /**
     * Holds the offers from the last successful SIM check, already mapped to
     * businessCode/businessName/businessDetail. The use-click handler passes them to the
     * verification view.
     */
    private JsonArray mQueryKKs = new JsonArray();

    /**
     * A new phone number makes the earlier SIM check and offer list stale. So any text change
     * clears the check flag, empties and re-enables the SIM field, and hides the offers.
     */
    private final TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence text) {
            simEnd7Checked = false;
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mQueryKKs = new JsonArray();
            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.kkText.setText(null);
        }
    };

    /**
     * Stores the given string in the arguments under the key "extra".
     */
    public static CampusOpenCardFragment newInstance(String extra) {
        CampusOpenCardFragment fragment = new CampusOpenCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra", extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets the form to its state before the SIM check and before verification. It is a no-op
     * when the view is not created or already destroyed, because mBinding is null then. Any
     * exception is swallowed. It sets tariff code SMKKXYK and user type "A", as viewCreated
     * does.
     */
    public void selected() {
        try {
            if (mBinding == null) return;
            mBinding.youthGroup.setVisibility(View.GONE);
            mBinding.verifiedView.reset();
            mRealname = null;
            simEnd7Checked = false;
            mQueryKKs = new JsonArray();
            // Removing first keeps the watcher from being registered twice, while still restoring
            // it after callback() has removed it.
            mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
            mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
            mBinding.inputPhone.setEnabled(true);
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mBinding.hkmtSmsCheck.setEnabled(true);
            mBinding.hkmtSmsCheck.setChecked(false);
            mBinding.hkmtCallCheck.setEnabled(true);
            mBinding.hkmtCallCheck.setChecked(false);
            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);
            DzgGlobal.get().setPortraitRecordUserType("A");
            // Binds the verification view to the view lifecycle again after reset(), and sets the
            // same mode that viewCreated uses.
            mBinding.verifiedView.onCreate(getViewLifecycleOwner());
            mBinding.verifiedView.setVerifiedMode(VerifiedMode.SKIP_ELECTRONIC_SIGN);
        } catch (Exception ignore) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentCampus2CardOpenBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated();
    }

    private void viewCreated() {
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);
        DzgGlobal.get().setPortraitRecordUserType("A");

        // mUser is taken from the cache on every view creation, so a value restored from saved
        // state is replaced here.
        mUser = UserCache.get().getUserCache();
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        // Besides the text watcher, the phone input gets a listener that only clears the SIM
        // field.
        mBinding.inputPhone.getInputView().setListener(() -> mBinding.end7View.setTextTxt(null));

        touchListener();

        // The verification view is tied to this fragment's own lifecycle here, while selected()
        // uses the view lifecycle owner.
        mBinding.verifiedView.addLifecycle(this);
        mBinding.verifiedView.setBusinessExtra("业务名称：实名开卡\n业务详情：校园实名开卡");
        mBinding.verifiedView.setVerifiedMode(VerifiedMode.SKIP_ELECTRONIC_SIGN);
        // Every path returns true. Validation runs in order: phone format, SIM tail format, then
        // whether the SIM check has passed. The first failure shows its message and stops there.
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone);
            String end7 = InputHelper.toString(mBinding.end7View);
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
                return true;
            }
            if (!InputHelper.isSimNoEnd7(end7)) {
                showAlertDialog("请输入有效的SIM后七位");
                return true;
            }
            // A SIM tail that is well-formed but unchecked is still refused, so verification can
            // only start after sQrySimByBindNo has succeeded.
            if (!simEnd7Checked) {
                showAlertDialog("请校验SIM卡号后再进行实名认证");
                return true;
            }

            mBinding.verifiedView.setRegNumber(mInputPhone);
            // Only the offer list is filled; the other three arrays passed here are always new and
            // empty.
            mBinding.verifiedView.setSpecialExtra(false, false, new JsonArray(), mQueryKKs, new JsonArray());
            // Passing this registers the fragment as the receiver, so the result arrives in
            // callback().
            mBinding.verifiedView.run(mInputPhone, CampusOpenCardFragment.this);
            return true;
        });

        // Validates the same two fields as the use-click handler, then starts the server check.
        // The check flag is set only inside that check's success path.
        mBinding.end7View.setOnActionClickListener((v, txt) -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone);
            String end7 = InputHelper.toString(mBinding.end7View);
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
                return;
            }

            if (!InputHelper.isSimNoEnd7(end7)) {
                showAlertDialog("请输入有效的SIM后七位");
                return;
            }
            sQrySimByBindNo(mInputPhone);
        });

        // throttleFirst passes the first tap and drops any further taps for the next 3 seconds, so
        // a quick double tap cannot submit twice. The subscription ends when the view is
        // destroyed.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    mInputPhone = InputHelper.toString(mBinding.inputPhone);
                    String simEnd7 = InputHelper.toString(mBinding.end7View);

                    if (!InputHelper.isPhoneNumber(mInputPhone)) {
                        showAlertDialog(getString(R.string.error_phone_number));
                        return;
                    }

                    if (!InputHelper.isSimNoEnd7(simEnd7)) {
                        showAlertDialog("请输入有效的SIM后七位");
                        return;
                    }

                    // A non-null mRealname shows that verification has finished. addStore,
                    // getOpenCardJson and getSignJson all read it without checking.
                    if (mRealname == null) {
                        showAlertDialog(getString(R.string.first_realname_verify));
                        return;
                    }
                    addStore(simEnd7);
                });
    }

    /**
     * Looks up the product info for the phone number and compares the tail of the returned SIM_NO
     * with what the user typed. On a match it locks the SIM field and builds the offer list. Every
     * failure path clears the check flag and hides the offer group.
     */
    private void sQrySimByBindNo(String phone) {
        showWaitDialog("查询中...");
        DzgProvider.getDzgRestService()
                .getProductInfoByNewCard(UserCache.get().getUserEmpCode(),
                        phone, UserCache.get().getCityCodeId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> body) {
                        dismissWaitDialog();
                        // The list is replaced before it is parsed, so repeated checks never add
                        // to an older list.
                        mQueryKKs = new JsonArray();
                        if (body.successfully()) {
                            JsonObject data = body.body();
                            JsonObject userInfo = data.get("responseInfo").getAsJsonObject();
                            String end7 = JsonHelper.getString(userInfo, "SIM_NO");

                            int length = end7.length();
                            // A SIM_NO shorter than seven characters cannot give a tail to
                            // compare, so it is treated as no valid SIM.
                            if (InputHelper.isEmpty(end7) || length < 7) {
                                simEnd7Checked = false;
                                mBinding.kkGroup.setVisibility(View.GONE);
                                showErrorDialog("无有效的SIM卡号！", () -> mBinding.end7View.setTextTxt(null));
                                return;
                            }

                            // Keeps the last seven characters. For a 20-character SIM_NO,
                            // substring(13, 20) gives characters 14 to 20.
                            end7 = end7.substring(length - 7, length);

                            // The comparison ignores case. A match disables the SIM field and its
                            // action, so the checked value cannot be edited afterwards.
                            if (InputHelper.equalsIgnoreCase(end7, InputHelper.toString(mBinding.end7View))) {
                                mBinding.end7View.setEnabled(false);
                                mBinding.end7View.setActionEnabled(false);
                                simEnd7Checked = true;
                                toast("校验成功");

                                // Records an analytics step for this phone number; the same call
                                // with other numbers follows a successful submit.
                                Analytics.with(mContext).process(
                                        new ProcessProps(mInputPhone, true, 35, 12)
                                );

                                // kunKaiInfo is read only after a match. A missing or null
                                // MEANS_LIST simply hides the offer group and still counts as a
                                // passed check.
                                JsonObject gDetail = data.get("kunKaiInfo").getAsJsonObject();
                                Timber.d("kunKaiInfo: %s", gDetail);
                                JsonElement elementKK = gDetail.get("MEANS_LIST");
                                if (JsonHelper.isJsonNull(elementKK)
                                        || JsonHelper.isJsonNull(elementKK.getAsJsonArray())) {
                                    mBinding.kkGroup.setVisibility(View.GONE);
                                } else {

                                    JsonArray arrayKK = elementKK.getAsJsonArray();

                                    StringBuilder text = new StringBuilder();
                                    // Each offer adds one line with its name to the visible text.
                                    // For two offers named A and B, the label reads "A\nB\n", and
                                    // mQueryKKs gets two objects.
                                    for (int i = 0; i < arrayKK.size(); i++) {
                                        JsonObject itemKK = arrayKK.get(i).getAsJsonObject();
                                        String MEANS_ID = JsonHelper.getString(itemKK, "MEANS_ID");
                                        String MEANS_NAME = JsonHelper.getString(itemKK, "MEANS_NAME");
                                        String MEANS_DESC = JsonHelper.getString(itemKK, "MEANS_DESC");

                                        text.append(MEANS_NAME).append("\n");

                                        JsonObject kkItem = new JsonObject();
                                        kkItem.addProperty("businessCode", MEANS_ID);
                                        kkItem.addProperty("businessName", MEANS_NAME);
                                        kkItem.addProperty("businessDetail", MEANS_DESC);

                                        mQueryKKs.add(kkItem);
                                    }

                                    mBinding.kkGroup.setVisibility(View.VISIBLE);
                                    mBinding.kkText.setText(text);
                                }
                            } else {
                                // The field is cleared and re-enabled only after the user closes
                                // the dialog. The offer list built at the start of this method
                                // stays empty.
                                showErrorDialog("SIM后七位输入错误，请重新输入。", () -> {
                                    simEnd7Checked = false;
                                    mBinding.end7View.setEnabled(true);
                                    mBinding.end7View.setActionEnabled(true);
                                    mBinding.end7View.setTextTxt(null);
                                    mBinding.kkGroup.setVisibility(View.GONE);
                                });
                            }
                        } else {
                            // The server reported an error, so the error text is shown and the SIM
                            // field is cleared once the dialog closes.
                            simEnd7Checked = false;
                            mBinding.kkGroup.setVisibility(View.GONE);
                            showErrorDialog(body.error(), () -> mBinding.end7View.setTextTxt(null));
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // A transport failure also drops the offer list, in case an earlier
                        // successful check had filled it.
                        simEnd7Checked = false;
                        dismissWaitDialog();
                        mQueryKKs = new JsonArray();
                        mBinding.kkGroup.setVisibility(View.GONE);
                        showErrorDialog(throwable.getMessage(), () -> mBinding.end7View.setTextTxt(null));
                    }
                });
    }


    /**
     * Must be called only after mRealname is set. The full opening payload is turned into a string
     * first and kept for the store screen. A shorter order request is then built from the same
     * identity data and posted.
     */
    private void addStore(String simNo) {
        showWaitDialog("提交中...");
        mSubmitJson = JsonHelper.toJson(getOpenCardJson(simNo));

        // ID_TYPE "1" is the document type sent with the identity number, and the same value
        // appears in CUST_REAL_INFO and in getOpenCardJson.
        JsonObject request = new JsonObject();
        request.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        request.addProperty("SIM_NO", simNo);
        request.addProperty("PHONE_NO", mInputPhone);
        request.addProperty("ID_TYPE", "1");
        request.addProperty("ID_ICCID", mRealname.getIdentification_number());
        request.addProperty("CUST_NAME", mRealname.getName());
        request.addProperty("ID_ADDRESS", mRealname.getAddress());
        request.addProperty("PORTRAIT_ID", mPortraitAccept);
        request.addProperty("GAOTDX_FLAG", "");
        request.addProperty("GAOTLH_FLAG", "");
        request.addProperty("PROD_EFF_TIME", "");

        JsonObject verifyInfo = new JsonObject();
        verifyInfo.addProperty("CONTACT_NAME", mRealname.getName());
        verifyInfo.addProperty("CONTACT_IDTYPE", "1");
        verifyInfo.addProperty("CONTACT_IDICCID", mRealname.getIdentification_number());
        verifyInfo.addProperty("CONTACT_IDADDR", mRealname.getAddress());
        request.add("CUST_REAL_INFO", verifyInfo);

        DzgProvider.getDzgRestService()
                .openCardBusinessAdd(RestConstant.parseJson(request))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> body) {
                        dismissWaitDialog();
                        if (body.successfully()) {
                            Analytics.with(mContext).process(
                                    new ProcessProps(mInputPhone, true, 70, 12)
                            );

                            // PAYBILL_ID is read from the reply body and passed to the store
                            // screen as "id".
                            String id = JsonHelper.getString(body.body(), "PAYBILL_ID");
                            // Navigation happens only after the user closes the success dialog.
                            // The current activity is then finished, so going back does not return
                            // to this filled-in form.
                            showAlertDialog("添加至购物车成功！", () -> {
                                ActivityHelper.go(mActivity, OpenCardStoreActivity.class,
                                        Bundler.start()
                                                .put("id", id)
                                                .put("phone_number", mInputPhone)
                                                .put("campus_submit_json", mSubmitJson)
                                                .put("secret", mPortraitSecret)
                                                .put("campus_sign_json", getSignJson())
                                                .end()
                                );
                                mActivity.supportFinishAfterTransition();
                            });
                        } else {
                            showErrorDialog(body.message());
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
     * Builds the signing data handed to the store screen. The fixed fields describe the business,
     * and the identity part depends on whether verification returned a secret.
     */
    private String getSignJson() {
        JsonObject json = new JsonObject();
        json.addProperty("agreementMode", "Y");
        json.addProperty("videoName", mVideoAccept);
        json.addProperty("USE_SMALL_PER", mUseSmallPerString);
        json.addProperty("workNoPortraitId", mWorkNoPortraitId);
        json.addProperty("businessName", "");
        json.addProperty("businessCode", "");
        json.addProperty("businessType", "0");
        json.addProperty("dzg_tariff_code", DzgConstant.BUSINESS_CODE_SMKKXYK);
        json.addProperty("special", mSpecialExtra);
        json.addProperty("perusalFlag", "N");
        json.addProperty("BUSINESSDETAIL", "业务名称：实名开卡\n业务详情：校园实名开卡");
        json.addProperty("OPCODE", "1895");
        json.addProperty("TYPE", "1|2|3|4");
        json.addProperty("verifyMode", "读卡并人像");
        json.addProperty("inputModule", "1895");

        // With no secret, the employee code, phone number and plain name, ID number and address
        // are sent. With a secret, only the secret and the portrait id are sent.
        if (InputHelper.isEmpty(mPortraitSecret)) {
            json.addProperty("WORKNO", UserCache.get().getUserEmpCode());
            json.addProperty("PHONENO", mInputPhone);
            json.addProperty("CUST_NAME", mRealname.getName());
            json.addProperty("ID_ICCID", mRealname.getIdentification_number());
            json.addProperty("CUST_ADDRESS", mRealname.getAddress());
        } else {
            json.addProperty("SECRET", mPortraitSecret);
            json.addProperty("portraitId", mPortraitAccept);
        }

        return json.toString();
    }

    /**
     * Builds the HEADER/BODY payload. Phone, SIM, the verified identity, the verification outputs,
     * the checkbox flags and the current location all go into BODY.
     */
    private JsonObject getOpenCardJson(String simNo) {
        JsonObject all = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
        all.add("HEADER", header);

        JsonObject body = new JsonObject();
        body.addProperty("SECRET", mPortraitSecret);
        body.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        body.addProperty("OP_CODE", "1894");
        body.addProperty("PHONE_NO", mInputPhone);
        body.addProperty("SIM_NO", simNo);
        body.addProperty("ID_ADDRESS", mRealname.getAddress());
        body.addProperty("CUST_NAME", mRealname.getName());
        body.addProperty("ID_ICCID", mRealname.getIdentification_number());
        body.addProperty("ID_TYPE", "1");
        body.addProperty("OPR_WAY", UserCache.get().getUserEmpCode());
        // Picks the channel type from the cached city code: "HPH" when it equals "11", otherwise
        // "96".
        body.addProperty("CHN_TYPE", InputHelper.equals("11", UserCache.get().getCityCodeId()) ? "HPH" : "96");
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        body.addProperty("OP_NOTE", "工号" + UserCache.get().getUserEmpCode() + "为号码" + mInputPhone + "办理开户业务");
        body.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
        body.addProperty("USE_SMALL_PER", mUseSmallPerString);

        // The location is read once from the global store, and the longitude and latitude are sent
        // as strings.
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

        // Each checkbox becomes "1" when ticked and "0" otherwise. Both are read from the view at
        // submit time and are disabled after verification, so they still match what was verified.
        body.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1" : "0");
        body.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");

        body.addProperty("fraud_flag", mHighRiskFlag);
        body.addProperty("type", "2");

        JsonObject realInfo = new JsonObject();
        realInfo.addProperty("CONTACT_NAME", mRealname.getName());
        realInfo.addProperty("CONTACT_IDTYPE", "1");
        realInfo.addProperty("CONTACT_IDICCID", mRealname.getIdentification_number());
        realInfo.addProperty("CONTACT_IDADDR", mRealname.getAddress());

        body.add("CUST_REAL_INFO", realInfo);

        all.add("BODY", body);
        return all;
    }

    @Override
    public void callback(int requestCode, VerifiedExtra extra) {
        // Keeps every value the verification step returned; the submit guard, both JSON builders
        // and the store screen read them later.
        mRealname = extra.getResult();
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

        // Detaching the watcher keeps the SIM check and offers from being cleared after
        // verification. Phone, SIM and both checkboxes are then locked until selected() resets the
        // form.
        mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
        mBinding.inputPhone.setEnabled(false);
        mBinding.inputPhone.setActionClickEnabled(false);
        mBinding.end7View.setEnabled(false);
        mBinding.end7View.setActionEnabled(false);
        mBinding.hkmtSmsCheck.setEnabled(false);
        mBinding.hkmtCallCheck.setEnabled(false);
    }

    // A tap on the right-hand drawable of a checkbox shows its tip
    private void touchListener() {

        // Index 2 of getCompoundDrawables() is the right-hand drawable. A release within its width
        // of the right edge counts as a tip tap: for a width of 600 and a drawable 48 wide, that
        // means x >= 552.
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (v.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                    if (InputHelper.isEmpty(mHKMTSmsTip)) {
                        getSystemTip(false);
                    } else {
                        showAlertDialog(mHKMTSmsTip);
                    }
                    // Returning true consumes the tap, so touching the tip icon does not toggle
                    // the checkbox.
                    return true;
                }
            }

            // Any other touch returns false, so the checkbox handles it and toggles as usual.
            return false;
        });

        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (v.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width())) {
                    if (InputHelper.isEmpty(mHKMTCallTip)) {
                        getSystemTip(true);
                    } else {
                        showAlertDialog(mHKMTCallTip);
                    }
                    return true;
                }
            }

            return false;
        });
    }

    /**
     * One request fetches both tip texts and caches them together. Only the tip for the box that
     * was tapped is shown: the call tip when isPhone is true, the SMS tip otherwise.
     */
    private void getSystemTip(boolean isPhone) {
        showWaitDialog();
        DzgProvider.getDzgRestService()
                .getSystemTip()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> body) {
                        dismissWaitDialog();
                        if (body.successfully()) {
                            JsonObject obj = body.body();
                            mHKMTSmsTip = JsonHelper.getString(obj, "tipGangAoTaiSms");
                            mHKMTCallTip = JsonHelper.getString(obj, "tipGangAoTaiPhone");
                            // Both tips are cached before this dialog, so a later tap on the other
                            // checkbox shows its tip from the cache.
                            showAlertDialog(isPhone ? mHKMTCallTip : mHKMTSmsTip);
                        } else {
                            showErrorDialog(body.error());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding here makes selected() do nothing until a new view exists;
        // subscriptions tied to the view lifecycle have already ended by this point.
        mBinding = null;
    }
}
