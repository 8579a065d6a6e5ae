/*
 * Drives a card opening screen with identity verification. The user enters a phone number and the
 * last seven SIM characters, checks the SIM against the server, runs identity verification and
 * then submits. The SIM check in sQrySimByBindNo sets simEnd7Checked and fills mQueryKKs, which
 * realnameView receives before verification starts. Verification reports back through callback(),
 * which stores its results and locks the phone input. Submit, through getCurrentLocation, queries
 * the SIM by phone again, posts the opening request built from those stored fields and, on
 * success, uploads portrait records.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentOpencardBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.data.dao.BossPortraitRecord;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.helper.DateHelper;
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
import com.lorritia.core.provider.hardware.realname.DraftBoxExtra;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.OnVerifiedCallback;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Implements OnVerifiedCallback so that realnameView.run(..., this) can report its results to
 * callback().
 */
public class OpenCardFragment extends Base2Fragment implements OnVerifiedCallback {
    /**
     * Null from onDestroyView until the next onCreateView; selected() checks this before touching
     * any view.
     */
    private FragmentOpencardBinding mBinding;
    String mVideoVoiceVerification;
    String mVerificationVideoMode;
    String mVideoPortraitVerification;
    Realname mRealname;
    String mUseSmallPerString;
    String mPortraitSecret;
    /**
     * Starts as an empty string rather than null and is overwritten by callback().
     */
    String mSignAccept = "";
    String mEleToken = "";
    String mHighRiskFlag;
    /**
     * Built in createDate, started in callback() and cancelled on confirm, submit, selected() and
     * onDestroyView. Its children repeat forever, so it runs until one of these cancels it.
     */
    private AnimatorSet mAnimatorSet;
    String mInputPhone;
    String mInputSimEnd7;
    boolean simEnd7Checked = false;
    /**
     * Business entries from the SIM check, each an object with businessCode, businessName and
     * businessDetail. On every reset it is replaced, not cleared, and it is passed to
     * realnameView.setSpecialExtra.
     */
    private JsonArray mQueryKKs = new JsonArray();
    /**
     * Tip texts fetched by getSystemTip on first use and then reused from these fields.
     */
    private String mHKMTSmsTip;
    private String mHKMTCallTip;

    static OpenCardFragment newInstance(String flag) {
        OpenCardFragment fragment = new OpenCardFragment();
        Bundle bundle = new Bundle();
        // The flag is stored in the fragment's arguments under the key "extra".
        bundle.putString("extra", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // Releases the view binding; selected() returns early while it is null.
        mBinding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentOpencardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    /**
     * Returns the form to its starting state for a new card. It clears the verification result,
     * the SIM check and the business list, re-enables the inputs that callback() locked, reapplies
     * the business settings and re-attaches the phone listener that callback() removed. Any
     * exception is swallowed, so a failure midway leaves the form partly reset.
     */
    public void selected() {
        try {
            if (mBinding == null) return;
            mBinding.realnameView.reset();
            mRealname = null;
            // A new array rather than a cleared one; this fresh instance is what setSpecialExtra
            // receives further down.
            mQueryKKs = new JsonArray();
            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.kkText.setText(null);
            mBinding.inputPhone.refreshPhone();
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mBinding.tipsImg.setVisibility(View.GONE);
            if (mAnimatorSet != null) mAnimatorSet.cancel();
            // callback() disabled these after verification.
            mBinding.inputPhone.setEnabled(true);
            mBinding.inputPhone.setActionClickEnabled(true);
            mBinding.hkmtSmsCheck.setEnabled(true);
            mBinding.hkmtSmsCheck.setChecked(false);
            mBinding.hkmtCallCheck.setEnabled(true);
            mBinding.hkmtCallCheck.setChecked(false);
            //------------------初始化基本设置----
            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);//设置办理的业务类型
            DzgGlobal.get().setPortraitRecordUserType("A");//上传写卡流水时的userType
            // Passes the view's lifecycle owner rather than the fragment, so the component follows
            // the current view.
            mBinding.realnameView.onCreate(getViewLifecycleOwner());//认证组件初始化
            //每个页面需要设置特例
            mBinding.realnameView.setSpecialExtra(false, false, new JsonArray(), mQueryKKs, new JsonArray());
            //添加手机号输入监听
            mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
            // With the flag cleared, confirming verification is refused until the SIM suffix is
            // checked again.
            simEnd7Checked = false;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the binding exists, since createDate dereferences mBinding throughout.
        createDate();
    }

    /**
     * Wires the screen once per view: business settings, the SIM hint, the pulse animation and the
     * listeners for confirm, SIM check, checkbox tips and submit. The animator must be built
     * before any of these listeners can start or cancel it.
     */
    private void createDate() {
        //------------------初始化基本设置----
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);//设置办理的业务类型
        DzgGlobal.get().setPortraitRecordUserType("A");//上传写卡流水时的userType
        mBinding.realnameView.setBusinessExtra("业务名称：实名开卡\n业务详情：实名开卡");

        mBinding.simTipsTxt.setText(getString(R.string.sim_number_hint));
        mBinding.simTipsTxt.setVisibility(View.VISIBLE);

        mAnimatorSet = new AnimatorSet();
        // Each axis scales 1 → 1.1 → 1. The set's 3000 ms duration applies to both, so one pulse
        // takes three seconds, and the infinite repeat loops it until cancel.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mBinding.tipsImg, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mBinding.tipsImg, "scaleY", 1f, 1.1f, 1f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorSet.setDuration(3000L);
        mAnimatorSet.play(animatorX)
                .with(animatorY);

        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        mBinding.inputPhone.getInputView().setListener(() -> mBinding.end7View.setTextTxt(null));

        //添加生命周期管理
        mBinding.realnameView.addLifecycle(this);
        //用户点击确认实名信息
        mBinding.realnameView.setOnUseClickListener(view -> {
            // Values are read fresh from the inputs on every click and stored for later steps. The
            // checks run in order (phone, suffix format, completed SIM check), and only the first
            // failure is shown.
            mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
            mInputSimEnd7 = InputHelper.toString(mBinding.end7View.getInputView());
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd7(mInputSimEnd7)) {
                showAlertDialog("请输入有效的SIM后七位");
            } else if (!simEnd7Checked) {
                showAlertDialog("请校验SIM卡号后再进行实名认证");
            } else {
                mBinding.tipsImg.setVisibility(View.GONE);
                mAnimatorSet.cancel();
                // Registers the phone number and the business list from the SIM check before
                // starting, so verification sees what the server returned.
                mBinding.realnameView.setRegNumber(mInputPhone);
                mBinding.realnameView.setSpecialExtra(false, false, new JsonArray(), mQueryKKs, new JsonArray());
                mBinding.realnameView.setVerifiedMode(VerifiedMode.DEFAULT);
                // Passing this makes the verification component report to callback() when it
                // finishes.
                mBinding.realnameView.run(mInputPhone, this);
            }
            // The listener returns true in every branch, including validation failures.
            return true;
        });
        // The action button starts the server check only after both inputs pass the local format
        // checks. A format failure shows a dialog and leaves simEnd7Checked unchanged.
        mBinding.end7View.setOnActionClickListener((view, text) -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
            mInputSimEnd7 = InputHelper.toString(mBinding.end7View.getInputView());
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd7(mInputSimEnd7)) {
                showAlertDialog("请输入有效的SIM后七位");
            } else {
                sQrySimByBindNo();
            }
        });
        touchListener();
        // throttleFirst passes the first click and drops any others for three seconds. Taps at 0
        // s, 1 s and 2.5 s send one submit; a further tap at 3.2 s sends a second. The
        // subscription is disposed at ON_DESTROY.
        RxView.clicks(mBinding.submitBtn).throttleFirst(3L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((unit) -> {
                    mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
                    mInputSimEnd7 = InputHelper.toString(mBinding.end7View.getInputView());
                    if (!InputHelper.isPhoneNumber(mInputPhone)) {
                        toast(getString(R.string.error_phone_number));
                    } else if (!InputHelper.isSimNoEnd7(mInputSimEnd7)) {
                        toast("请输入有效的SIM后七位");
                    } else if (mRealname == null) {
                        toast(getString(R.string.first_realname_verify));
                    } else {
                        mBinding.tipsImg.setVisibility(View.GONE);
                        mAnimatorSet.cancel();
                        getCurrentLocation();
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void touchListener() {
        // Each checkbox treats a release on its right-hand drawable as a request for its tip
        // instead of a toggle.
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only a release over the right-hand compound drawable counts. For example, with
                // a width of 600 and a drawable 48 wide, X must be at least 552. The checkbox
                // needs a right drawable set, or index 2 is null.
                if (event.getX() >= (mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                    // The first tap fetches both tips and shows one; later taps show the cached
                    // text without a request.
                    if (InputHelper.isEmpty(mHKMTSmsTip)) {
                        getSystemTip(false);
                    } else {
                        showAlertDialog(mHKMTSmsTip);
                    }
                    // Consuming the event keeps the checkbox from toggling when its icon is
                    // tapped.
                    return true;
                }
            }
            // Any other touch falls through to normal checkbox handling.
            return false;
        });
        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Same hit test as the SMS checkbox: the right drawable's width is measured from
                // the right edge, and index 2 must be set.
                if (event.getX() >= (mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width())) {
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
     * Any change to the phone number invalidates the earlier SIM check. The flag is cleared, the
     * business list is replaced, and the suffix field is emptied and unlocked.
     */
    TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence charSequence) {
            simEnd7Checked = false;
            mQueryKKs = new JsonArray();
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.kkText.setText(null);
        }
    };

    /**
     * One request returns both tips and both are cached. call picks which one is shown: true for
     * the call tip, false for the SMS tip.
     */
    private void getSystemTip(boolean call) {
        showWaitDialog();
        DzgProvider.getDzgRestService().getSystemTip()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> result) {
                        dismissWaitDialog();
                        if (result.successfully()) {
                            JsonObject body = result.body();
                            mHKMTSmsTip = JsonHelper.getString(body, "tipGangAoTaiSms");
                            mHKMTCallTip = JsonHelper.getString(body, "tipGangAoTaiPhone");
                            showAlertDialog(call ? mHKMTCallTip: mHKMTSmsTip);
                        } else {
                            // A failed response caches nothing, so the next tap requests again.
                            showErrorDialog(result.error());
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
     * Looks up the new-card product info for the entered phone and matches the last seven
     * characters of the returned SIM number against the suffix field. A match locks the suffix
     * field, sets simEnd7Checked, attaches a draft box extra and loads the business list from
     * MEANS_LIST. Every other outcome clears the flag and hides the list.
     */
    private void sQrySimByBindNo() {
        showWaitDialog("查询中...");
        DzgProvider.getDzgRestService().getProductInfoByNewCard(UserCache.get().getUserEmpCode(), mInputPhone, UserCache.get().getCityCodeId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> result) {
                        dismissWaitDialog();
                        // Cleared before parsing so that a failed or mismatched result keeps no
                        // entries from an earlier query.
                        mQueryKKs = new JsonArray();
                        if (result.successfully()) {
                            JsonObject body = result.body();
                            JsonObject responseInfo = body.get("responseInfo").getAsJsonObject();
                            String serverSimNo = JsonHelper.getString(responseInfo, "SIM_NO");
                            int length = serverSimNo.length();
                            if (!InputHelper.isEmpty(serverSimNo) && length >= 7) {
                                // The comparison ignores case and uses the last seven characters;
                                // a 20-character server SIM, for example, is compared through
                                // substring(13, 20).
                                if (InputHelper.equalsIgnoreCase(serverSimNo.substring(length - 7, length),
                                        InputHelper.toString(mBinding.end7View))) {
                                    // Locking the field stops the verified suffix from being
                                    // edited; textChanged or selected() unlocks it.
                                    mBinding.end7View.setEnabled(false);
                                    mBinding.end7View.setActionEnabled(false);
                                    simEnd7Checked = true;
                                    toast("校验成功");
                                    // the draft the read saves resumes as a store open card, checked by the SIM's last 2 digits
                                    DraftBoxExtra draftBoxExtra = new DraftBoxExtra();
                                    // For example, a SIM number ending in "1234" stores "34".
                                    draftBoxExtra.setSimNo(serverSimNo.substring(length - 2));
                                    draftBoxExtra.setOccupyTime(DateHelper.getNow());
                                    mBinding.realnameView.addDraftBoxExtra(draftBoxExtra);
                                    Analytics.with(mContext).process(new ProcessProps(mInputPhone, true, 35, 12));
                                    JsonObject kunKaiInfo = body.get("kunKaiInfo").getAsJsonObject();
                                    Timber.d("kunKaiInfo: %s", kunKaiInfo);
                                    JsonElement kksArrayElement = kunKaiInfo.get("MEANS_LIST");
                                    // A missing or JSON-null MEANS_LIST hides the label and leaves
                                    // mQueryKKs empty.
                                    if (JsonHelper.isJsonNull(kksArrayElement) || JsonHelper.isJsonNull(kksArrayElement.getAsJsonArray())) {
                                        mBinding.kkGroup.setVisibility(View.GONE);
                                    } else {
                                        JsonArray kksArray = kksArrayElement.getAsJsonArray();
                                        StringBuilder kks = new StringBuilder();
                                        // Each entry adds its name plus a newline to the label and
                                        // one business object to mQueryKKs. Two entries named A
                                        // and B, for example, show "A\nB\n" and add two objects.
                                        for (int i = 0; i < kksArray.size(); i++) {
                                            JsonObject kk = kksArray.get(i).getAsJsonObject();
                                            String MEANS_ID = JsonHelper.getString(kk, "MEANS_ID");
                                            String MEANS_NAME = JsonHelper.getString(kk, "MEANS_NAME");
                                            String MEANS_DESC = JsonHelper.getString(kk, "MEANS_DESC");
                                            kks.append(MEANS_NAME).append("\n");
                                            JsonObject business = new JsonObject();
                                            business.addProperty("businessCode", MEANS_ID);
                                            business.addProperty("businessName", MEANS_NAME);
                                            business.addProperty("businessDetail", MEANS_DESC);
                                            mQueryKKs.add(business);
                                        }
                                        mBinding.kkGroup.setVisibility(View.VISIBLE);
                                        mBinding.kkText.setText(kks);
                                    }
                                } else {
                                    // The reset is passed as the dialog's callback and reopens the
                                    // suffix field for another attempt.
                                    showErrorDialog("SIM后七位输入错误，请重新输入。", () -> {
                                        simEnd7Checked = false;
                                        mBinding.end7View.setEnabled(true);
                                        mBinding.end7View.setActionEnabled(true);
                                        mBinding.end7View.setTextTxt(null);
                                        mBinding.kkGroup.setVisibility(View.GONE);
                                    });
                                }
                            } else {
                                // An empty SIM number, or one shorter than seven characters,
                                // counts as no valid SIM.
                                simEnd7Checked = false;
                                mBinding.kkGroup.setVisibility(View.GONE);
                                showErrorDialog("无有效的SIM卡号！", () -> mBinding.end7View.setTextTxt(null));
                            }
                        } else {
                            simEnd7Checked = false;
                            mBinding.kkGroup.setVisibility(View.GONE);
                            showErrorDialog(result.error(), () -> mBinding.end7View.setTextTxt(null));
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // A request or parsing failure also clears the flag and the list.
                        simEnd7Checked = false;
                        dismissWaitDialog();
                        mQueryKKs = new JsonArray();
                        mBinding.kkGroup.setVisibility(View.GONE);
                        showErrorDialog(throwable.getMessage(), () -> mBinding.end7View.setTextTxt(null));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getCurrentLocation() {
        showWaitDialog();
        JsonObject route = new JsonObject();
        route.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());

        JsonObject head = new JsonObject();
        JsonObject body = new JsonObject();
        JsonObject request = new JsonObject();
        request.addProperty("PHONE_NO", mInputPhone);
        request.addProperty("RES_STA", "1");
        body.add("REQUEST_INFO", request);
        // Both requests use the same envelope: HEADER carries ROUTE_PHONE_NO and BODY carries the
        // payload.
        head.add("HEADER", route);
        head.add("BODY", body);

        RpcProvider.getRpcRestService().sQrySimByBindNo(RestConstant.parseJson(head.toString()))
                .flatMap(result -> {
                    if (result.body.successfully()) {
                        // Walks OUT_DATA_LIST, then OUT_DATA, then SIM_NO. A missing key throws
                        // inside flatMap and is delivered to failed() as an error.
                        String simNo = result.body.OUT_DATA().get("OUT_DATA_LIST").getAsJsonObject()
                                .get("OUT_DATA").getAsJsonObject().get("SIM_NO").getAsString();
                        int length = simNo.length();
                        if (InputHelper.isEmpty(simNo) || length < 7 ||
                                !InputHelper.equalsIgnoreCase(mInputSimEnd7,
                                        simNo.substring(length - 7, length))) {
                            // This message reaches the user through failed(), which shows
                            // throwable.getMessage().
                            return Observable.error(new Throwable("SIM卡号校验失败，请输入有效的SIM卡号后7位！"));
                        }
                    } else {
                        return Observable.error(new Throwable(result.body.MESSAGE()));
                    }
                    JsonObject param = new JsonObject();
                    JsonObject header = new JsonObject();
                    header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                    param.add("HEADER", header);
                    JsonObject bodyContent = new JsonObject();
                    bodyContent.addProperty("SECRET", mPortraitSecret);
                    bodyContent.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
                    bodyContent.addProperty("OP_CODE", "1894");
                    bodyContent.addProperty("PHONE_NO", mInputPhone);
                    bodyContent.addProperty("SIM_NO", mInputSimEnd7);
                    // Submit checks that mRealname is non-null before calling this method.
                    bodyContent.addProperty("ID_ADDRESS", mRealname.getAddress());
                    bodyContent.addProperty("CUST_NAME", mRealname.getName());
                    bodyContent.addProperty("ID_ICCID", mRealname.getIdentification_number());
                    bodyContent.addProperty("ID_TYPE", "1");
                    bodyContent.addProperty("OPR_WAY", UserCache.get().getUserEmpCode());
                    // City code "11" sends "HPH"; any other value sends "96".
                    bodyContent.addProperty("CHN_TYPE", InputHelper.equals("11", UserCache.get().getCityCodeId()) ? "HPH" : "96");
                    bodyContent.addProperty("FILE_NAME", "");
                    bodyContent.addProperty("IS_CHG_FLAG", "N");
                    bodyContent.addProperty("PREOPEN_FLAG", "Y"); //是否预开户标识
                    // Added as a number rather than a string, unlike the other flags.
                    bodyContent.addProperty("WRITE_CARD_DEVICE", 1);
                    bodyContent.addProperty("OP_NOTE", "工号" + UserCache.get().getUserEmpCode() +
                            "为号码" + mInputPhone + "办理开户业务");
                    bodyContent.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
                    bodyContent.addProperty("USE_SMALL_PER", mUseSmallPerString);
                    //定位信息
                    LocationDao locationDao = DzgGlobal.get().getLocationDao();
                    bodyContent.addProperty("LONGITUDE", String.valueOf(locationDao.getLongitude()));//当前经度
                    bodyContent.addProperty("LATITUDE", String.valueOf(locationDao.getLatitude()));//当前纬度
                    bodyContent.addProperty("DETAIL_ADDRESS", locationDao.getAddress());
                    bodyContent.addProperty("province", locationDao.getProvince());
                    bodyContent.addProperty("CITY_NAME", locationDao.getCity());
                    bodyContent.addProperty("citycode", locationDao.getCityCode());
                    bodyContent.addProperty("district", locationDao.getDistrict());
                    bodyContent.addProperty("adCode", locationDao.getAdCode());
                    // These come from callback() and stay null if verification never set them.
                    bodyContent.addProperty("video_voice_verification", mVideoVoiceVerification);
                    bodyContent.addProperty("verification_video_mode", mVerificationVideoMode);
                    bodyContent.addProperty("video_portrait_verification", mVideoPortraitVerification);
                    // Checkbox states become "1" for checked and "0" for unchecked.
                    bodyContent.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1": "0");
                    bodyContent.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");
                    bodyContent.addProperty("fraud_flag", mHighRiskFlag);
                    bodyContent.addProperty("SIGN_ACCEPT", mSignAccept);
                    bodyContent.addProperty("eleToken", mEleToken);
                    bodyContent.addProperty("type", "2");
                    /**------------------联系人实名信息  start------------------*/
                    JsonObject realInfo = new JsonObject();
                    // The contact block repeats the customer's own name, ID number and address.
                    realInfo.addProperty("CONTACT_NAME", mRealname.getName());
                    realInfo.addProperty("CONTACT_IDTYPE", "1");
                    realInfo.addProperty("CONTACT_IDICCID", mRealname.getIdentification_number());
                    realInfo.addProperty("CONTACT_IDADDR", mRealname.getAddress());
                    bodyContent.add("CUST_REAL_INFO", realInfo);
                    /**------------------联系人实名信息  end------------------*/
                    param.add("BODY", bodyContent);
                    // Returning this observable makes the opening request start only after the
                    // lookup passed; the subscriber receives its response.
                    return RpcProvider.getRpcRestService().s1895CfmL(RestConstant.parseJson(param));
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<RpcResponse>(false) {
                    @Override
                    public void successfully(RpcResponse result) {
                        dismissWaitDialog();
                        // On success the portrait upload is fired without waiting for it, and then
                        // the success dialog is shown.
                        if (result.body.successfully()) {
                            portraitRecord();
                            Analytics.with(mContext).process(new ProcessProps(mInputPhone, true, 70, 12));
                            showAlertDialog("恭喜，实名开卡成功。", true);
                        } else {
                            showErrorDialog(result.body.MESSAGE());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage());
                    }
                });
    }

    private void portraitRecord() {
        JsonObject root = new JsonObject();
        // Serialises the global BossPortraitRecord list with an explicit list type; two records,
        // for example, become a two-element array under PORTRAIT_LIST.
        JsonArray portraitArray = new Gson().toJsonTree(DzgGlobal.get().getBossPortraitRecords(),
                new TypeToken<List<BossPortraitRecord>>(){}.getType())
                .getAsJsonArray();
        root.add("PORTRAIT_LIST", portraitArray);
        // The response is ignored and errors are only logged, so a failed upload does not change
        // the success dialog already shown.
        DzgProvider.getDzgRestService().portraitRecord(RestConstant.parseJson(root))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                }, throwable -> Timber.e(throwable));
    }
    /*
    **************************************  实名认证回调  ************************************
     */

    @Override
    public void callback(int event, VerifiedExtra extra) {
        //视频话术音频标识
        mVideoVoiceVerification = extra.getVoiceVerification();
        //核验视频录制模式
        mVerificationVideoMode = extra.getVerVideoMode();
        //后台核验接口人脸参数
        mVideoPortraitVerification = extra.getPortraitVerification();

        // A non-null result here is what lets submit proceed.
        mRealname = extra.getResult();
        mUseSmallPerString = extra.getUseSmallPer();
        // The secret and flags are kept for the opening request body.
        mPortraitSecret = extra.getSecret();
        mHighRiskFlag = extra.getHighRiskFlag();
        mSignAccept = extra.getSignAccept();
        mEleToken = extra.getEleToken();

        // Removing the listener and disabling the phone input keep the verified number from being
        // changed; selected() re-adds the listener and re-enables these views.
        mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
        mBinding.inputPhone.setEnabled(false);
        mBinding.inputPhone.setActionClickEnabled(false);
        mBinding.hkmtSmsCheck.setEnabled(false);
        mBinding.hkmtCallCheck.setEnabled(false);
        mBinding.tipsImg.setVisibility(View.VISIBLE);
        // The pulsing tip stays visible until confirm, submit, selected() or onDestroyView cancels
        // it.
        mAnimatorSet.start();
    }
}
