/*
 * Drives a screen where staff open a phone number for a student after verifying a parent's
 * identity. On view creation it fetches permission flags that decide whether the student's name
 * and ID can be typed. The user then enters the number and the SIM's last seven digits, and
 * sQrySimByBindNo checks them against the server before verifiedView may run. The verification
 * result arrives in callback, which stores the parent record and secrets, locks the identity
 * inputs and fills the address. Submitting runs doOpenCard, which re-checks the SIM over RPC
 * before sending the open request and, on success, uploads portrait records.
 * YouthOpenCardFragment$$StateSaver saves the package-private state fields; the business list, tip
 * cache, binding and animator are not saved.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentYouthOpencardBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.data.dao.BossPortraitRecord;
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
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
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
import com.nineoldandroids.animation.ValueAnimator;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Implementing OnVerifiedCallback lets verifiedView.run(mInputPhone, this) deliver its result to
 * callback below.
 */
public class YouthOpenCardFragment extends Base2Fragment implements OnVerifiedCallback {

    /**
     * These are set only from the permission response in logPdomChkService. They stay false until
     * it succeeds, so doSmallPer keeps the name and ID fields disabled until then. They are
     * package-private so the state saver can read and write them.
     */
    boolean is1895a, is1895c, is4584f, isA882, isOwnChannels;

    /**
     * mSignAccept and mEleToken start as empty strings and mPortraitSecret as null; callback
     * replaces all three with values from the verification result.
     */
    String mPortraitSecret, mSignAccept = "", mEleToken = ""; // 实名认证返回的secret
    String mVideoVoiceVerification, mVerificationVideoMode, mVideoPortraitVerification; // 如果是视频认证，三个字段
    private FragmentYouthOpencardBinding mBinding;
    /**
     * Holds the parent's verified record. It stays null until callback runs, and selected sets it
     * back to null. The submit handler refuses to continue while it is null, which doOpenCard
     * depends on because it reads the name, ID and address from it.
     */
    Realname mRealname;
    String mUseSmallPerString; // 小权限，用于提交
    String mHighRiskFlag; // 高风险客户标记
    String mInputPhone, mInputSimEnd7; // 办理号码、SIM末七位
    /**
     * Becomes true only when the server's SIM number ends with the typed seven characters. Phone
     * edits, selected and every failed or mismatched query set it back to false.
     */
    boolean simEnd7Checked = false; // SIM末七位是否成功校验
    /**
     * Rebuilt on each SIM query and handed to verifiedView through setSpecialExtra. It is not
     * saved with the instance state, so after recreation it is empty until the SIM is queried
     * again.
     */
    private JsonArray mQueryKKs = new JsonArray(); // 查询到的卡卡业务列表
    /**
     * Created in onViewCreated and started only by callback. It is cancelled on submit, on reset
     * and in onDestroyView so it does not keep animating a view that is gone.
     */
    private AnimatorSet mAnimatorSet;


    /**
     * Cached after the first successful getSystemTip call; while empty, a tap on a checkbox's icon
     * triggers a fetch instead of showing a dialog.
     */
    private String mHKMTSmsTip, mHKMTCallTip; // 港澳台开机提示语

    /**
     * Stores the caller's string under the argument key "extra".
     */
    static YouthOpenCardFragment newInstance(String extra) {
        YouthOpenCardFragment fragment = new YouthOpenCardFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra", extra);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator targets tipsImg inside the binding, so it is cancelled before the binding
        // reference is dropped.
        if (mAnimatorSet != null) mAnimatorSet.cancel();
        // Clearing the binding makes the null check in selected skip its reset once the view is
        // gone.
        mBinding = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent container; the root view is returned for the fragment host to
        // attach.
        mBinding = FragmentYouthOpencardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and assumes the view exists, which holds between onViewCreated and
        // onDestroyView.
        mBinding.inputPhone.refreshPhone();
    }

    /**
     * 实名认证选项重置
     */
    public void selected() {
        try {
            // Skips the reset when there is no view, because every later step touches mBinding.
            if (mBinding == null) return;

            mBinding.verifiedView.reset();

            mRealname = null;
            mQueryKKs = new JsonArray();

            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.kkText.setText(null);

            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);

            mBinding.addressEdit.setEnabled(false);
            mBinding.addressEdit.setTextTxt(null);
            mBinding.addressEdit.setHintTxt("家长实名成功后，自动填写");

            doSmallPer();

            mBinding.iccardEdit.setTextTxt(null);
            mBinding.nameEdit.setTextTxt(null);
            mBinding.tipsImg.setVisibility(View.GONE);

            if (mAnimatorSet != null) mAnimatorSet.cancel();

            mBinding.inputPhone.setEnabled(true);
            // Removing before adding keeps a single registration, whether or not callback removed
            // the watcher earlier.
            mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
            mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
            mBinding.radioHk.setEnabled(true);
            mBinding.radioSfz.setEnabled(true);
            mBinding.hkmtSmsCheck.setEnabled(true);
            // Both international-service checkboxes are unticked and re-enabled, undoing the lock
            // applied in callback.
            mBinding.hkmtSmsCheck.setChecked(false);
            mBinding.hkmtCallCheck.setEnabled(true);
            mBinding.hkmtCallCheck.setChecked(false);

            // 重置被录制头像
            setPortraitRecord();
            mBinding.verifiedView.onCreate(getViewLifecycleOwner());
            // The SIM check is dropped together with the cleared SIM field, and doSmallPer then
            // re-applies the permission-based enablement over the reset fields.
            simEnd7Checked = false;
            doSmallPer();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // 初始化被录制头像
        setPortraitRecord();

        mBinding.verifiedView.setBusinessExtra("业务名称：实名开卡\n业务详情：实名开卡");
        // 提示图标动画
        mAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mBinding.tipsImg, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mBinding.tipsImg, "scaleY", 1f, 1.1f, 1f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet.setDuration(3000);
        mAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // The address stays read-only until callback fills it from the parent's verified record.
        mBinding.addressEdit.setEnabled(false);

        mBinding.verifiedView.setTitle("家长身份证");

        // 手机号码监听
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        // 输入改变监听
        mBinding.inputPhone.getInputView().setListener(() -> {
            mBinding.end7View.setTextTxt(null);
        });

        // 智能识别开卡
        mBinding.verifiedView.addLifecycle(this);

        // 点击智能识别开卡触发
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
            mInputSimEnd7 = InputHelper.toString(mBinding.end7View.getInputView());

            String name = InputHelper.toString(mBinding.nameEdit.getInputView());

            // This path checks the phone only by being non-empty and 11 characters long, while the
            // SIM query and submit paths use InputHelper.isPhoneNumber.
            if (InputHelper.isEmpty(mInputPhone) || mInputPhone.length() != 11) {
                showAlertDialog(getString(R.string.error_phone_number));
                return true;
            }
            if (!InputHelper.isSimNoEnd7(mInputSimEnd7)) {
                showAlertDialog("请输入有效的SIM后七位");
                return true;
            }
            // A well-formed SIM suffix is not enough; the server comparison in sQrySimByBindNo
            // must already have succeeded.
            if (!simEnd7Checked) {
                showAlertDialog("请校验SIM卡号后再进行实名认证");
                return true;
            }

            if (InputHelper.isEmpty(name)) {
                showAlertDialog("学生姓名无效");
                return true;
            }
            if (!InputHelper.isIdentificationNumber(InputHelper.toString(mBinding.iccardEdit.getInputView()))) {
                showAlertDialog("学生证件号无效");
                return true;
            }

            mBinding.tipsImg.setVisibility(View.GONE);
            mAnimatorSet.cancel();

            mBinding.verifiedView.setStudentName(name);
            mBinding.verifiedView.setRegNumber(mInputPhone);
            mBinding.verifiedView.setVerifiedMode(VerifiedMode.DEFAULT);
            // Passes the businesses found by the last SIM query; the other two arrays are new and
            // empty.
            mBinding.verifiedView.setSpecialExtra(false, false, new JsonArray(), mQueryKKs, new JsonArray());
            // The result comes back asynchronously through callback, which stores the parent
            // record and locks the form.
            mBinding.verifiedView.run(mInputPhone, this);
            return true;
        });

        // Checks the phone and SIM suffix format locally before spending a server call on the
        // comparison.
        mBinding.end7View.setOnActionClickListener((v, s) -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
            mInputSimEnd7 = InputHelper.toString(mBinding.end7View.getInputView());
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
                return;
            }
            if (!InputHelper.isSimNoEnd7(mInputSimEnd7)) {
                showAlertDialog("请输入有效的SIM后七位");
                return;
            }

            sQrySimByBindNo();
        });

        // 读证功能
        mBinding.nameEdit.setOnActionClickListener((v, s) -> {
            mBinding.verifiedView.only(false, (requestCode, extra) -> {
                @Nullable Realname result = extra.getResult();
                if (result != null) {
                    mBinding.nameEdit.setTextTxt(result.getName());
                    mBinding.iccardEdit.setTextTxt(result.getIdentification_number());
                }
            });
        });
        // Changing the ID type always clears the student's name and ID. Choosing radio_hk disables
        // the read button and is allowed for own channels with 1895c, or otherwise with both a882
        // and 1895c. For example, with isOwnChannels false, isA882 true and is1895c false, the
        // dialog appears, and on dismiss the radio falls back to sfz and both radios are locked.
        mBinding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mBinding.nameEdit.setTextTxt(null);
            mBinding.iccardEdit.setTextTxt(null);
            switch (checkedId) {
                case R.id.radio_hk:
                    mBinding.nameEdit.setActionEnabled(false);
                    if (isOwnChannels) {
                        if (!is1895c) {
                            showAlertDialog("工号需开通1895c权限！", () -> {
                                mBinding.radioSfz.setChecked(true);
                                mBinding.radioHk.setChecked(false);
                                mBinding.radioSfz.setEnabled(false);
                                mBinding.radioHk.setEnabled(false);
                            });
                        } else {
                            mBinding.radioSfz.setEnabled(true);
                            mBinding.radioHk.setEnabled(true);
                        }
                    } else if (isA882 && is1895c) {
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
                    break;
                case R.id.radio_sfz:
                // Returning to the ID card type restores the read button and the permission-based
                // editability.
                default:
                    doSmallPer();
                    break;
            }
        });

        // 办理实名开卡
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    mInputPhone = InputHelper.toString(mBinding.inputPhone.getInputView());
                    mInputSimEnd7 = InputHelper.toString(mBinding.end7View.getInputView());

                    if (!InputHelper.isPhoneNumber(mInputPhone)) {
                        toast(getString(R.string.error_phone_number));
                        return;
                    }

                    if (!InputHelper.isSimNoEnd7(mInputSimEnd7)) {
                        toast("请输入有效的SIM后七位");
                        return;
                    }

                    if (mRealname == null) {
                        toast(getString(R.string.first_realname_verify));
                        return;
                    }

                    if (InputHelper.isEmpty(mBinding.nameEdit.getInputView())) {
                        toast("请输入有效的学生姓名");
                        return;
                    }

                    // The ID number needs at least 15 characters, so 14 is rejected while 15 or 18
                    // passes.
                    if (InputHelper.isEmpty(mBinding.iccardEdit.getInputView()) || InputHelper.toString(mBinding.iccardEdit.getInputView()).length() < 15) {
                        toast("请输入有效的学生身份证号");
                        return;
                    }

                    if (InputHelper.isEmpty(mBinding.addressEdit.getInputView())) {
                        toast("请输入有效的学生户口簿地址");
                        return;
                    }

                    // The pulsing hint that callback started is hidden once the form passes every
                    // check.
                    mBinding.tipsImg.setVisibility(View.GONE);
                    mAnimatorSet.cancel();

                    doOpenCard();
                });

        touchListener();

        // Fetches the permission flags as soon as the view exists, under a blocking wait dialog.
        logPdomChkService();
    }

    /**
     * A tap lands on the icon when ACTION_UP occurs at x ≥ width − the width of the right compound
     * drawable (index 2). For example, a 300px box with a 48px icon reacts at x ≥ 252. Returning
     * true there keeps the box from toggling, and other touches return false so normal checking
     * still happens. The checkboxes must have a right drawable.
     */
    private void touchListener() {
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                    // The first tap fetches the tips; later taps reuse the cached text.
                    if (InputHelper.isEmpty(mHKMTSmsTip)) {
                        getSystemTip(false);
                    } else {
                        showAlertDialog(mHKMTSmsTip);
                    }
                    return true;
                }
            }
            return false;
        });
        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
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
     * 获取全局提示语
     *
     * @param isCall 港澳台开机提示语
     */
    private void getSystemTip(boolean isCall) {
        showWaitDialog();
        DzgProvider.getDzgRestService()
                .getSystemTip()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonObject json = response.body();
                            mHKMTSmsTip = JsonHelper.getString(json, "tipGangAoTaiSms");
                            mHKMTCallTip = JsonHelper.getString(json, "tipGangAoTaiPhone");
                            showAlertDialog(isCall ? mHKMTCallTip : mHKMTSmsTip);
                        } else {
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                    }
                });
    }

    private void logPdomChkService() {
        showWaitDialog();

        // Subscribes on the view lifecycle owner, so the request is dropped when the view is
        // destroyed.
        DzgProvider.getDzgRestService()
                .logPdomChkService(UserCache.get().getUserEmpCode(), DzgConstant.BUSINESS_CODE_SMKKQCK, 1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonArray> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonArray array = response.body();

                            // Each flag reflects whether its key is present in the returned
                            // permission array, as judged by VerifiedConstant.checkSmallPer.
                            isOwnChannels = VerifiedConstant.checkSmallPer(array, "isOwnChannels");
                            is1895a = VerifiedConstant.checkSmallPer(array, "1895a");
                            is1895c = VerifiedConstant.checkSmallPer(array, "1895c");
                            isA882 = VerifiedConstant.checkSmallPer(array, "a882");
                            is4584f = VerifiedConstant.checkSmallPer(array, "4584f");

                            // Re-applies field enablement now that the flags have arrived.
                            doSmallPer();
                        } else {
                            showErrorDialog(response.error(), true);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage(), true);
                    }
                });
    }

    /**
     * The read button is always enabled. For own channels, the student's name and ID are typable
     * with either 1895a or 1895c; otherwise only 1895a counts. For example, non-own with is1895c
     * true and is1895a false leaves both locked, so the read button is the only way to fill them.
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
     * 后七位查询
     */
    private void sQrySimByBindNo() {
        showWaitDialog("查询中...");
        DzgProvider.getDzgRestService()
                .getProductInfoByNewCard(UserCache.get().getUserEmpCode(), mInputPhone, UserCache.get().getCityCodeId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // Emptied before parsing so a failed or mismatched query never leaves
                        // businesses from an earlier number.
                        mQueryKKs = new JsonArray();
                        if (response.successfully()) {
                            JsonObject json = response.body();
                            String simNo = JsonHelper.getString(json.get("responseInfo").getAsJsonObject(), "SIM_NO");

                            int length = simNo.length();
                            if (!InputHelper.isEmpty(simNo) && length >= 7) {
                                // A 20-character SIM_NO gives substring(13, 20), its final seven
                                // characters.
                                String last7 = simNo.substring(length - 7, length);

                                if (InputHelper.equalsIgnoreCase(last7, InputHelper.toString(mBinding.end7View))) {
                                    // The field is locked after a match so the checked value
                                    // cannot change without a reset.
                                    mBinding.end7View.setEnabled(false);
                                    mBinding.end7View.setActionEnabled(false);

                                    simEnd7Checked = true;

                                    toast("校验成功");
                                    Analytics.with(mContext).process(new ProcessProps(mInputPhone, true, 35, 12));

                                    JsonObject kunKaiInfo = json.get("kunKaiInfo").getAsJsonObject();
                                    Timber.d("kunKaiInfo: %s", kunKaiInfo);
                                    // Each MEANS_LIST entry is mapped to businessCode,
                                    // businessName and businessDetail for the verification step.
                                    // The names, one per line, are shown in kkText.
                                    JsonElement kunKais = kunKaiInfo.get("MEANS_LIST");
                                    if (!JsonHelper.isJsonNull(kunKais) && !JsonHelper.isJsonNull(kunKais.getAsJsonArray())) {
                                        JsonArray kunkaiList = kunKais.getAsJsonArray();
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < kunkaiList.size(); i++) {
                                            JsonObject kunKaiObj = kunkaiList.get(i).getAsJsonObject();
                                            String KKCode = JsonHelper.getString(kunKaiObj, "MEANS_ID");
                                            String KKName = JsonHelper.getString(kunKaiObj, "MEANS_NAME");
                                            String KKDesc = JsonHelper.getString(kunKaiObj, "MEANS_DESC");

                                            sb.append(KKName).append("\n");

                                            JsonObject item = new JsonObject();
                                            item.addProperty("businessCode", KKCode);
                                            item.addProperty("businessName", KKName);
                                            item.addProperty("businessDetail", KKDesc);
                                            mQueryKKs.add(item);
                                        }
                                        mBinding.kkGroup.setVisibility(View.VISIBLE);
                                        mBinding.kkText.setText(sb);
                                    } else {
                                        mBinding.kkGroup.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Clears the field and the check only after the user dismisses
                                    // the error.
                                    showErrorDialog("SIM后七位输入错误，请重新输入。", () -> {
                                        simEnd7Checked = false;
                                        mBinding.end7View.setEnabled(true);
                                        mBinding.end7View.setActionEnabled(true);
                                        mBinding.end7View.setTextTxt(null);
                                        mBinding.kkGroup.setVisibility(View.GONE);
                                    });
                                }
                            } else {
                                // A SIM_NO shorter than seven characters, or empty, cannot be
                                // compared and counts as a failed check.
                                simEnd7Checked = false;
                                mBinding.kkGroup.setVisibility(View.GONE);
                                showErrorDialog("无有效的SIM卡号！", () -> mBinding.end7View.setTextTxt(null));
                            }
                        } else {
                            simEnd7Checked = false;
                            mBinding.kkGroup.setVisibility(View.GONE);
                            showErrorDialog(response.error(), () -> mBinding.end7View.setTextTxt(null));
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // Transport failures also clear the check and the business list, just as
                        // server errors do.
                        simEnd7Checked = false;
                        dismissWaitDialog();
                        mQueryKKs = new JsonArray();
                        mBinding.kkGroup.setVisibility(View.GONE);
                        showErrorDialog(e.getMessage(), () -> mBinding.end7View.setTextTxt(null));
                    }
                });
    }

    /**
     * Builds the open request, with HEADER carrying ROUTE_PHONE_NO and BODY carrying the form,
     * location, verification and permission values. An RPC SIM lookup runs first, and only when
     * its SIM_NO ends with mInputSimEnd7 (ignoring case) is the request sent through s1895CfmL.
     * Any mismatch or failure reaches failed as a Throwable whose message is shown.
     */
    private void doOpenCard() {
        showWaitDialog("提交中...");

        JsonObject params = new JsonObject();
        JsonObject head = new JsonObject();
        head.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
        params.add("HEADER", head);

        JsonObject body = new JsonObject();
        body.addProperty("SECRET", mPortraitSecret); // 实名认证返回的secret
        body.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        body.addProperty("OP_CODE", "1894");
        body.addProperty("PHONE_NO", mInputPhone);
        body.addProperty("SIM_NO", mInputSimEnd7);
        body.addProperty("ID_ADDRESS", InputHelper.toString(mBinding.addressEdit));
        body.addProperty("CUST_NAME", InputHelper.toString(mBinding.nameEdit));
        body.addProperty("ID_ICCID", InputHelper.toString(mBinding.iccardEdit));
        // "1" is sent when the ID-card radio is checked; any other type sends "7".
        body.addProperty("ID_TYPE", mBinding.radioSfz.isChecked() ? "1" : "7");
        body.addProperty("OPR_WAY", UserCache.get().getUserEmpCode());
        // City code "11" selects channel "HPH"; every other city, including a null code if
        // InputHelper.equals treats it as unequal, gets "96".
        body.addProperty("CHN_TYPE", InputHelper.equals("11", UserCache.get().getCityCodeId()) ? "HPH" : "96");
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        body.addProperty("OP_NOTE", "工号" + UserCache.get().getUserEmpCode() + "为号码" + mInputPhone + "办理开户业务");

        // 定位信息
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

        // Each international option is sent as "1" when its checkbox is ticked and "0" otherwise;
        // callback locks the boxes, so these reflect the choice made before verification.
        body.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1" : "0");
        body.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");

        body.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
        // 小权限办理提交
        body.addProperty("USE_SMALL_PER", mUseSmallPerString);
        body.addProperty("fraud_flag", mHighRiskFlag);

        body.addProperty("SIGN_ACCEPT", mSignAccept);
        body.addProperty("eleToken", mEleToken);
        body.addProperty("type", "3");

        // The contact is the verified parent from mRealname, always sent with ID type "1", while
        // CUST_NAME and ID_ICCID above carry the student.
        JsonObject custReal = new JsonObject();
        custReal.addProperty("CONTACT_NAME", mRealname.getName());
        custReal.addProperty("CONTACT_IDTYPE", "1");
        custReal.addProperty("CONTACT_IDICCID", mRealname.getIdentification_number());
        custReal.addProperty("CONTACT_IDADDR", mRealname.getAddress());
        body.add("CUST_REAL_INFO", custReal);

        params.add("BODY", body);

        JsonObject simQueryParam = new JsonObject();
        JsonObject simQueryBody = new JsonObject();
        JsonObject requestInfo = new JsonObject();
        requestInfo.addProperty("PHONE_NO", mInputPhone);
        requestInfo.addProperty("RES_STA", "1");
        simQueryBody.add("REQUEST_INFO", requestInfo);
        // The same HEADER object is added to both requests, so both route through the same phone
        // value.
        simQueryParam.add("HEADER", head);
        simQueryParam.add("BODY", simQueryBody);

        RpcProvider.getRpcRestService()
                .sQrySimByBindNo(RestConstant.parseJson(simQueryParam.toString())) // 调用sQrySimByBindNo获取后七位
                .flatMap(rspn -> {
                    if (rspn.body.successfully()) {
                        JsonObject outData = rspn.body.OUT_DATA();
                        String simNo = outData.get("OUT_DATA_LIST").getAsJsonObject()
                                .get("OUT_DATA").getAsJsonObject()
                                .get("SIM_NO").getAsString();
                        int length = simNo.length();
                        if (!InputHelper.isEmpty(simNo) && length >= 7) {
                            String last7 = simNo.substring(length - 7, length);
                            if (last7.equalsIgnoreCase(mInputSimEnd7)) {
                                return RpcProvider.getRpcRestService()
                                        .s1895CfmL(RestConstant.parseJson(params));
                            } else {
                                return Observable.error(new Throwable("SIM卡号校验失败，请输入有效的SIM卡号后7位！"));
                            }
                        } else {
                            return Observable.error(new Throwable("SIM卡号校验失败，请输入有效的SIM卡号后7位！"));
                        }
                    }
                    // A lookup the server reports as unsuccessful ends the chain with the server's
                    // MESSAGE as the error text.
                    return Observable.error(new Throwable(rspn.body.MESSAGE()));
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<RpcResponse>(false) {
                    @Override
                    public void successfully(RpcResponse response) {
                        dismissWaitDialog();
                        // Even when the transport succeeds, the RPC body must report success
                        // before the portraits are uploaded and success is shown.
                        if (response.body.successfully()) {
                            // 学生实名开卡
                            portraitRecord();
                            Analytics.with(mContext).process(new ProcessProps(mInputPhone, true, 70, 12));
                            showAlertDialog("恭喜，实名开卡成功。", true);
                        } else {
                            showErrorDialog(response.body.MESSAGE());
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
     * 被录制头像
     */
    private void portraitRecord() {
        JsonObject json = new JsonObject();
        json.add("PORTRAIT_LIST", new Gson().toJsonTree(DzgGlobal.get().getBossPortraitRecords(),
                new TypeToken<List<BossPortraitRecord>>() {
                }.getType()).getAsJsonArray());

        DzgProvider.getDzgRestService()
                .portraitRecord(RestConstant.parseJson(json))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                }, throwable -> Timber.e(throwable));
    }

    /**
     * Tags later portrait records with this business code and user type "B"; this runs on view
     * creation and on every reset.
     */
    private void setPortraitRecord() {
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKQCK);
        DzgGlobal.get().setPortraitRecordUserType("B");
    }

    @Override
    public void callback(int requestCode, @Nullable VerifiedExtra extra) {
        // A null extra leaves every field and the form untouched.
        if (extra == null) return;
        mVideoVoiceVerification = extra.getVoiceVerification();
        mVerificationVideoMode = extra.getVerVideoMode();
        mVideoPortraitVerification = extra.getPortraitVerification();
        // From here on mRealname is read without a null check, so the extra must carry a result.
        mRealname = extra.getResult();
        mUseSmallPerString = extra.getUseSmallPer();
        mPortraitSecret = extra.getSecret();
        mSignAccept = extra.getSignAccept();
        mEleToken = extra.getEleToken();

        // Removing the watcher means later phone changes no longer clear the SIM check; the phone
        // input is also disabled just below.
        mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);

        mBinding.addressEdit.setTextTxt(mRealname.getAddress());

        mBinding.inputPhone.setEnabled(false);

        mBinding.iccardEdit.setEnabled(false);
        mBinding.nameEdit.setEnabled(false);
        mBinding.nameEdit.setActionClickEnabled(false);
        // The address becomes editable only now, prefilled from the parent's verified record for
        // correction.
        mBinding.addressEdit.setEnabled(true);

        mBinding.addressEdit.setHintTxt("请务必保证信息正确");
        mBinding.nameEdit.setVisibility(View.VISIBLE);
        mBinding.iccardEdit.setVisibility(View.VISIBLE);
        mBinding.addressEdit.setVisibility(View.VISIBLE);

        mBinding.hkmtSmsCheck.setEnabled(false);
        mBinding.hkmtCallCheck.setEnabled(false);

        mBinding.radioHk.setEnabled(false);
        mBinding.radioSfz.setEnabled(false);

        // 动画
        mBinding.tipsImg.setVisibility(View.VISIBLE);
        // Starts the pulse that hints at the submit step; the submit handler cancels it once
        // validation passes.
        mAnimatorSet.start();
    }

    /**
     * Every change to the phone number cancels the SIM check and the business list and unlocks the
     * SIM field, so a new number must be checked again before verification or submit.
     */
    TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            // 通知信息更改，需要重新校验
            simEnd7Checked = false;
            mQueryKKs = new JsonArray();
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.kkText.setText(null);
        }
    };
}
