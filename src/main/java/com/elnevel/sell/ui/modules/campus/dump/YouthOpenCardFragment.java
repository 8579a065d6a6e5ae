/*
 * Runs a one-screen order flow that opens a phone line for a student, using identity verification
 * read from the parent's card. The operator enters a phone number and the last two SIM digits,
 * checks them against the SIM lookup, and can then pick products and, only in dump mode, Xyb
 * packages and their services. After that, verification runs, invoke stores its results and locks
 * the inputs, and getPayInfo fetches the amount and the payment methods. The payment button then
 * builds the submit body, and for paid orders it goes on to goPay. Every step shares the mutable
 * fields below, and an edit to the phone number clears everything that was derived from the old
 * number.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentDumpYouthOpencardBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.opencard.SelectOpenCardPkgActivity;
import com.elnevel.sell.ui.modules.opencard.SelectPkgItem;
import com.elnevel.sell.ui.modules.simcard.PaymentWebActivity;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.PayModeItem;
import com.obmemex.model.SmallPerItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;
import com.lxj.xpopup.interfaces.OnCancelListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * The class implements Function1 so that it can be passed to verifiedView.emitRead as the callback
 * that receives the verification result in invoke.
 */
public class YouthOpenCardFragment extends Base2Fragment implements Function1<VerifiedExtra, Unit> {

    /**
     * The binding is set in onCreateView and set back to null in onDestroyView. selected() returns
     * early while it is null.
     */
    private FragmentDumpYouthOpencardBinding mBinding;

    /**
     * These strings come from three sources: the SIM lookup (isUSim, mGroupId, mMainPrcid and the
     * mQry values), the product and Xyb pickers (mSelected values and mSceneId), and the
     * verification callback (the video, portrait, sign, token, secret and risk values).
     * getSubmitBody copies all of them into the request.
     */
    String isUSim;
    /**
     * This field starts as "" rather than null, and selected() resets it to "" as well.
     */
    String mEleToken = "";
    String mGroupId;
    String mHighRiskFlag;
    String mInputPhone;
    String mMainPrcid;
    String mPortraitAccept;
    String mPortraitSecret;
    String mQryISimNo;
    String mQrySimNo;
    String mQrySimNo7;
    /**
     * A null value means verification has not completed. The payment button refuses to continue
     * while it is null, because getSubmitBody and getPayInfo both read fields from it without a
     * null check.
     */
    IdentityCard mRealname;
    String mSceneId;
    String mSelectedMarketCodes;
    String mSelectedSubPrcids;
    String mSignAccept;
    String mUseSmallPerString;
    String mVerificationVideoMode;
    String mVideoAccept;
    String mVideoPortraitVerification;
    String mVideoVoiceVerification;

    /**
     * The value is read from the arguments in onCreate, and it defaults to true when they are
     * missing. It selects the tariff code, the OP_CODE ("1006" or "1894"), the submit endpoints,
     * the type field and whether the Xyb section appears.
     */
    boolean dumpModule = true;
    String moduleName;
    /**
     * These permission flags are set only by logPdomChkService, which runs only when dumpModule is
     * false. Until its response arrives, all of them stay false.
     */
    boolean is4584f;
    boolean is1895a;
    boolean is1895c;
    boolean isA882;
    boolean isOwnChannels;
    /**
     * A value of -1 means not known, and setAmountText(-1) resets both fields to it. mOrderAmount
     * is in hundredths: setAmountText divides it by 100 for display, so 2550 is shown as 25.5
     * before formatting.
     */
    int mPayPlat = -1;
    int mOrderAmount = -1;
    /**
     * This is the index of the chosen scene in the last Xyb list. It is reset to -1 when the phone
     * changes, and it is passed back to the list dialog as the current choice.
     */
    int mSelectXybIndex;

    /**
     * This listener runs on every edit of the phone input and throws away everything that belonged
     * to the previous number: the SIM check, group, Xyb scene and services, products, bind list
     * and student fields. Without it, data for one number could be submitted with another. invoke
     * detaches it once verification succeeds, so a verified order is not wiped.
     */
    TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            // A new number needs a new SIM lookup before verification can start, because the
            // use-click handler checks this flag.
            simEnd7Checked = false;
            mSceneId = "";
            mGroupId = "";
            mSelectXybIndex = -1;
            mSelectedSubPrcids = "";
            mSelectedMarketCodes = "";
            mBinding.selectText.setText(null);
            // Fresh arrays are created here rather than clearing the old ones in place.
            mSelectedBinds = new JsonArray();
            mSelectedXYBnss = new JsonArray();
            mSelectedProducts = new JsonArray();
            mSelectedActivities = new JsonArray();
            mSelectedXYActivities = new JsonArray();
            mBinding.kkText.setText(null);
            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.selectXyywView.removeAllViews();
            mBinding.selectXyywView.setVisibility(View.GONE);
            mBinding.selectedTitle.setVisibility(View.GONE);
            mBinding.selectText.setVisibility(View.GONE);
            mBinding.selectText.setText(null);
            mBinding.xybLine.setVisibility(View.GONE);
            mBinding.selectXyywTitle.setVisibility(View.GONE);
            mBinding.selectXybBtn.setText(null);
            mBinding.nameEdit.setTextTxt(null);
            mBinding.iccardEdit.setTextTxt(null);
            mBinding.addressEdit.setTextTxt(null);
        }
    };

    /**
     * The two tips are fetched from the server on the first tap of either info icon and reused
     * after that.
     */
    private String mHKMTSmsTip;
    private String mHKMTCallTip;

    private LayoutInflater mLayoutInflater;

    /**
     * Product choices are filled from the picker result in onActivityResult. The products go into
     * the submit body as "products", and the activities are handed to verification as special
     * extras.
     */
    private JsonArray mSelectedProducts = new JsonArray();
    private JsonArray mSelectedActivities = new JsonArray();
    /**
     * Bind entries are rebuilt from MEANS_LIST each time a SIM lookup matches the typed digits.
     */
    private JsonArray mSelectedBinds = new JsonArray();

    /**
     * Each checked Xyb service adds entries to both arrays. mSelectedXYActivities holds a reduced
     * object with code, name, type and detail for verification, and mSelectedXYBnss holds the raw
     * response object that is sent as XY_PKG_INFO_LIST.
     */
    private JsonArray mSelectedXYActivities = new JsonArray();
    private JsonArray mSelectedXYBnss = new JsonArray();

    /**
     * The factory stores the name and mode under "module_name" and "dump_module", the same keys
     * that onCreate reads back.
     */
    static YouthOpenCardFragment newInstance(String name, boolean dump) {
        YouthOpenCardFragment fragment = new YouthOpenCardFragment();
        Bundle args = new Bundle();
        args.putString("module_name", name);
        args.putBoolean("dump_module", dump);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the field defaults stay in place: dumpModule stays true and moduleName
        // stays null.
        if (arguments == null) return;
        dumpModule = arguments.getBoolean("dump_module", true);
        // The default name applies only when the key is absent. The value ends up in the payment
        // URL as m_name.
        moduleName = arguments.getString("module_name", "实名开卡");
    }

    /**
     * Resets the screen for a new order while keeping the permission flags from the last fetch.
     * Any exception is caught and ignored, so a partial reset fails silently.
     */
    public void selected() {
        try {
            Timber.e("selected dumpModule= %s", dumpModule);
            if (mBinding == null) return;
            mBinding.verifiedView.reset();
            mRealname = null;
            simEnd7Checked = false;
            mSelectedSubPrcids = "";
            mSelectedMarketCodes = "";
            mPortraitAccept = "";
            mVideoAccept = "";
            mSignAccept = "";
            mEleToken = "";
            mOrderAmount = -1;
            mPayPlat = -1;
            mGroupId = "";
            mMainPrcid = "";
            mSelectedProducts = new JsonArray();
            mSelectedActivities = new JsonArray();
            mSelectedBinds = new JsonArray();
            mSelectedXYActivities = new JsonArray();
            mSelectedXYBnss = new JsonArray();

            mBinding.verifiedView.onCreate(getViewLifecycleOwner());
            mBinding.inputPhone.setEnabled(true);
            mBinding.inputPhone.refreshPhone();
            // invoke detaches the phone listener after verification, so it is attached again here
            // to restore the reset-on-edit behaviour.
            mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
            mBinding.end7View.setTextTxt(null);

            mBinding.addressEdit.setEnabled(false);
            mBinding.addressEdit.setTextTxt(null);
            mBinding.addressEdit.setHintTxt("家长实名成功后，自动填写");
            mBinding.iccardEdit.setTextTxt(null);
            mBinding.nameEdit.setTextTxt(null);
            mBinding.radioHk.setEnabled(true);
            mBinding.radioSfz.setEnabled(true);
            mBinding.selectText.setText(null);
            mBinding.selectText.setVisibility(View.GONE);
            mBinding.selectedTitle.setVisibility(View.GONE);
            mBinding.findBtn.setEnabled(true);

            // Passing -1 also clears mPayPlat and mOrderAmount and hides the payment group.
            setAmountText(-1);
            mBinding.hkmtSmsCheck.setEnabled(true);
            mBinding.hkmtCallCheck.setEnabled(true);
            mBinding.hkmtSmsCheck.setChecked(false);
            mBinding.hkmtCallCheck.setChecked(false);

            mBinding.xybLine.setVisibility(View.GONE);
            mBinding.selectXyywTitle.setVisibility(View.GONE);
            mBinding.selectXyywView.removeAllViews();
            mBinding.selectXyywView.setVisibility(View.GONE);
            mBinding.selectXybBtn.setText(null);
            mBinding.selectXybBtn.setEnabled(true);
            mBinding.kkGroup.setVisibility(View.GONE);
            mBinding.kkText.setText(null);

            // In dump mode the student fields are always editable and card reading is on.
            // Otherwise doSmallPer decides this from the permission flags.
            if (dumpModule) {
                mBinding.nameEdit.setActionEnabled(true);
                mBinding.nameEdit.setActionEnabled(true);
                mBinding.nameEdit.setEnabled(true);
                mBinding.nameEdit.setActionTxt("读证");
                mBinding.iccardEdit.setEnabled(true);
            } else {
                doSmallPer();
            }
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentDumpYouthOpencardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated();
    }

    private void viewCreated() {
        mBinding.verifiedView.setBusinessExtra(dumpModule ?
                "业务名称：帮战甩单\n业务详情：帮战甩单"
                :
                "业务名称：实名开卡\n业务详情：实名开卡"
        );
        // This inflater builds the Xyb checkboxes and the payment radio buttons further down.
        mLayoutInflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setAmountText(-1);

        // The Xyb package section exists only in dump mode. In the other mode, mGroupId-based
        // package queries are never reachable from the UI.
        mBinding.xybGroup.setVisibility(dumpModule ? View.VISIBLE : View.GONE);
        mBinding.addressEdit.setEnabled(false);

        mBinding.verifiedView.setTitle("家长身份证");
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        // When the phone input's own listener fires, the SIM digits are cleared.
        mBinding.inputPhone.getInputView().setListener(() -> mBinding.end7View.setTextTxt(null));
        // Checks run in a fixed order: phone, two SIM digits, the SIM-checked flag, student name
        // and student ID, and the first failure shows its dialog. Only when all pass does it set
        // the tariff code, pass the student name, ID and SIM digits plus the HKMT choices and the
        // selected activities, binds and Xyb services, and start verification with this fragment
        // as the callback. The handler returns true in every branch.
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone);
            String end7 = InputHelper.toString(mBinding.end7View);
            String name = InputHelper.toString(mBinding.nameEdit);
            String code = InputHelper.toString(mBinding.iccardEdit);
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd2(end7)) {
                showAlertDialog("请输入有效的SIM后2位");
            } else if (!simEnd7Checked) {
                showAlertDialog("请校验SIM卡号后再进行实名认证");
            } else if (InputHelper.isEmpty(name)) {
                showAlertDialog("学生姓名无效");
            } else if (!InputHelper.isIdentificationNumber(code)) {
                showAlertDialog("学生证件号无效");
            } else {
                // The global tariff code is set before verification starts, and its value depends
                // on the mode.
                DzgGlobal.get().setDzgTariffCode(dumpModule ? DzgConstant.BUSINESS_CODE_BZSD_DB : DzgConstant.BUSINESS_CODE_SMKK_YX_DB);
                mBinding.verifiedView.setTariffExtra(new TariffExtra(), false, name, code, "", "", "", DateHelper.getNow(), end7);
                mBinding.verifiedView.setSpecialExtra(mBinding.hkmtSmsCheck.isChecked(), mBinding.hkmtCallCheck.isChecked(), false, mSelectedActivities, mSelectedBinds, mSelectedXYActivities);
                mBinding.verifiedView.emitRead(this, mInputPhone, this);
            }
            return true;
        });
        // The SIM check re-reads both inputs instead of trusting mInputPhone, because the phone
        // may have been edited since the last action.
        mBinding.end7View.setOnActionClickListener((v, text) -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone);
            String end7 = InputHelper.toString(mBinding.end7View);
            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd2(end7)) {
                showAlertDialog("请输入有效的SIM后2位");
            } else {
                sQrySimByBindNo(mInputPhone);
            }
        });

        // Reading a card here only fills the student name and ID. It does not count as
        // verification and does not set mRealname.
        mBinding.nameEdit.setOnActionClickListener((v, text) -> {
            mBinding.verifiedView.emitOnly(this, identityCard -> {
                mBinding.nameEdit.setTextTxt(identityCard.getName());
                mBinding.iccardEdit.setTextTxt(identityCard.getIdentityNumber());
                return Unit.INSTANCE;
            });
        });
        // Changing the ID type always clears the student fields. In dump mode, card reading is on
        // only for radio_sfz. In the other mode, choosing radio_hk turns reading off and is
        // accepted only with 1895c, or, for other channels, with both a882 and 1895c. For example,
        // a non-own channel with a882 set and 1895c unset reaches the last branch, gets the
        // dialog, and is forced back to radio_sfz with both radios locked.
        mBinding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mBinding.nameEdit.setTextTxt(null);
            mBinding.iccardEdit.setTextTxt(null);
            if (dumpModule) {
                mBinding.nameEdit.setActionEnabled(checkedId == R.id.radio_sfz);
                mBinding.nameEdit.setActionTxt("读证");
            } else {
                if (checkedId == R.id.radio_hk) {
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
                } else {
                    // Switching back to radio_sfz re-applies the permission-based editability.
                    doSmallPer();
                }
            }
        });

        //---------------事件监听---------------

        //---Find---
        RxView.clicks(mBinding.findBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    // throttleFirst lets at most one click through every two seconds. This button
                    // needs only some text in the SIM field, not a passed SIM check. It opens the
                    // product picker with request code 0x17, and onActivityResult handles the
                    // result.
                    mInputPhone = InputHelper.toString(mBinding.inputPhone);
                    if (InputHelper.isPhoneNumber(mInputPhone)) {
                        if (InputHelper.isEmpty(mBinding.end7View)) {
                            showAlertDialog("请查询SIM卡号后再查询产品");
                        } else {
                            ActivityHelper.go(this, SelectOpenCardPkgActivity.class,
                                    Bundler.start()
                                            .put("phone_number", mInputPhone)
                                            .end(), 0x17);
                        }
                    } else {
                        Toaster.show(getString(R.string.error_phone_number));
                    }
                });
        //---Payment---
        RxView.clicks(mBinding.paymentBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    // Payment checks run in order and stop at the first failure: phone, SIM
                    // digits, verification done, amount known, pay platform chosen, student name,
                    // student ID, then address. A free order passes the platform check because
                    // getPayInfo sets mPayPlat to 30 when the amount is 0.
                    mInputPhone = InputHelper.toString(mBinding.inputPhone);
                    String end7 = InputHelper.toString(mBinding.end7View);
                    if (!InputHelper.isPhoneNumber(mInputPhone)) {
                        Toaster.show(getString(R.string.error_phone_number));
                    } else if (!InputHelper.isSimNoEnd2(end7)) {
                        Toaster.show("请输入有效的SIM后2位");
                    } else if (mRealname == null) {
                        Toaster.show(getString(R.string.first_realname_verify));
                    } else if (mOrderAmount < 0) {
                        // Confirming the dialog fetches the amount again, and cancelling keeps the
                        // amount at -1.
                        showAlertDialog("未获取到支付金额，无法提交订单！是否立即获取？", this::getPayInfo, (OnCancelListener) () -> mOrderAmount = -1);
                    } else if (mPayPlat < 0) {
                        showAlertDialog("未选择有效的支付方式，无法提交订单！");
                    } else if (InputHelper.isEmpty(mBinding.nameEdit)) {
                        Toaster.show("请输入有效的学生姓名");
                    } else if (!InputHelper.isIdentificationNumber(InputHelper.toString(mBinding.iccardEdit))) {
                        Toaster.show("请输入有效的学生证件号");
                    } else if (InputHelper.isEmpty(mBinding.addressEdit)) {
                        Toaster.show("请输入有效的学生户口簿地址");
                    } else {
                        submit();
                    }
                });
        //---SelectXyb---
        RxView.clicks(mBinding.selectXybBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    // mGroupId comes only from a SIM lookup, so this is the gate that makes the
                    // SIM check come before any package query. The Xyb selections are emptied
                    // before the new query.
                    mInputPhone = InputHelper.toString(mBinding.inputPhone);
                    if (InputHelper.isPhoneNumber(mInputPhone)) {
                        if (InputHelper.isEmpty(mGroupId)) {
                            showAlertDialog("请查询SIM卡号后再查询校园包");
                        } else {
                            mSelectedXYActivities = new JsonArray();
                            mSelectedXYBnss = new JsonArray();
                            sqlQryAoSvcQry(mInputPhone);
                        }
                    } else {
                        Toaster.show(getString(R.string.error_phone_number));
                    }
                });

        // In non-dump mode the permissions are fetched right away, and the resulting doSmallPer
        // call replaces any editability set before the response arrives.
        if (dumpModule) {
            mBinding.nameEdit.setActionEnabled(true);
            mBinding.nameEdit.setActionTxt("读证");
        } else {
            logPdomChkService();
        }

        touchListener();
    }

    /**
     * Each hkmt checkbox has an icon at its right end (compound drawable index 2). A release
     * inside the strip measured back from the view's right edge by the icon width shows the tip and consumes
     * the touch, so the box does not toggle. Every other touch falls through to normal checking.
     */
    private void touchListener() {
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The icon strip is measured from the right edge. For example, a width of 600 with
                // a 48-pixel icon means a release at x of 552 or more shows the tip. Index 2 is
                // the right compound drawable, so each checkbox must have one set.
                if (event.getX() >= (mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                    // The first tap fetches the tips, and getSystemTip both caches them and shows
                    // the matching one. Later taps show the cached text.
                    if (InputHelper.isEmpty(mHKMTSmsTip)) getSystemTip(false);
                    else showAlertDialog(mHKMTSmsTip);
                    return true;
                }
            }
            return false;
        });

        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width())) {
                    if (InputHelper.isEmpty(mHKMTCallTip)) getSystemTip(true);
                    else showAlertDialog(mHKMTCallTip);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Both tips arrive in one response and both are cached. call set to true shows the phone tip,
     * and false shows the SMS tip.
     */
    private void getSystemTip(boolean call) {
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getSystemTip()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject object = response.getBody();
                        mHKMTSmsTip = JsonHelper.getString(object, "tipGangAoTaiSms");
                        mHKMTCallTip = JsonHelper.getString(object, "tipGangAoTaiPhone");

                        showAlertDialog(call ? mHKMTCallTip : mHKMTSmsTip);
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t);
                    }
                });
    }

    /**
     * The request asks for the current employee's permissions under BUSINESS_CODE_SMKKQCK. Each
     * flag is set by looking its key up in the returned list, and doSmallPer then applies the
     * flags to the student fields.
     */
    private void logPdomChkService() {
        showWaitDialog();
        RestProvider.getNormalApiService().getUserPermissions(UserPrefs.getEmpCode(), DzgConstant.BUSINESS_CODE_SMKKQCK, 1)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<SmallPerItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<SmallPerItem>> response) {
                        dismissWaitDialog();
                        List<SmallPerItem> list = response.getBody();
                        isOwnChannels = VerifiedConstant.checkSmallPer(list, "isOwnChannels");
                        is1895a = VerifiedConstant.checkSmallPer(list, "1895a");
                        is1895c = VerifiedConstant.checkSmallPer(list, "1895c");
                        isA882 = VerifiedConstant.checkSmallPer(list, "a882");
                        is4584f = VerifiedConstant.checkSmallPer(list, "4584f");
                        doSmallPer();
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t, true);
                    }
                });
    }

    /**
     * Card reading is always turned on. Manual entry in the student fields requires 1895a or 1895c
     * for own channels, but only 1895a for other channels. For example, a non-own channel with
     * only 1895c leaves both fields locked.
     */
    private void doSmallPer() {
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
     * The flag is set only by a SIM lookup whose last two digits match. Phone edits, mismatches,
     * lookup failures and selected() all clear it.
     */
    boolean simEnd7Checked = false;

    /**
     * The previous SIM numbers are cleared before the request so that a failed or mismatched
     * lookup never leaves them set. The employee code, phone number and city code id are sent.
     */
    private void sQrySimByBindNo(@NonNull String mobile) {
        mQrySimNo = "";
        mQrySimNo7 = "";
        showWaitDialog();
        RestProvider.getNormalApiService().getProductInfoByNewCard(UserPrefs.getEmpCode(), mobile, UserPrefs.cityCodeId())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // The bind list is rebuilt on every lookup, and it fills again only when
                        // the digits match and MEANS_LIST is present.
                        mSelectedBinds = new JsonArray();
                        JsonObject body = response.getBody();
                        // The IMSI, group, bill code (stored as the main price id) and USIM flag
                        // are taken before the digit comparison, so they are set even when the
                        // digits do not match.
                        JsonObject info = body.get("responseInfo").getAsJsonObject();
                        mQryISimNo = JsonHelper.getString(info, "IMSI_NO");
                        mGroupId = JsonHelper.getString(info, "GROUP_ID");
                        mMainPrcid = JsonHelper.getString(info, "BILL_CODE");
                        isUSim = JsonHelper.getString(info, "ISUSIM");
                        String simNo = JsonHelper.getString(info, "SIM_NO");
                        // A SIM number shorter than seven characters is treated like a missing
                        // one, because the code below takes its last seven characters.
                        if (!InputHelper.isEmpty(simNo) && simNo.length() >= 7) {
                            // The comparison ignores case. For SIM_NO "89860012345678" the typed
                            // digits must be "78", and mQrySimNo7 becomes "2345678".
                            if (InputHelper.equalsIgnoreCase(simNo.substring(simNo.length() - 2), InputHelper.toString(mBinding.end7View))) {
                                mQrySimNo = simNo;
                                mQrySimNo7 = simNo.substring(simNo.length() - 7);
                                // A matched SIM locks the digit field so the checked number cannot
                                // change afterwards. Only a phone edit or selected() unlocks it.
                                mBinding.end7View.setEnabled(false);
                                mBinding.end7View.setActionEnabled(false);
                                simEnd7Checked = true;
                                Toaster.show("校验成功");
                                Analytics.with(mContext).process(new ProcessProps(20, "校验SIM卡号"));

                                // Each MEANS_LIST entry becomes a bind with a code, name and
                                // detail, and the names are listed one per line in kkText. A null
                                // list hides the group.
                                JsonObject kunKai = body.get("kunKaiInfo").getAsJsonObject();
                                JsonElement elementList = kunKai.get("MEANS_LIST");
                                if (JsonHelper.isJsonNull(elementList)
                                        || JsonHelper.isJsonNull(elementList.getAsJsonArray())) {
                                    mBinding.kkGroup.setVisibility(View.GONE);
                                } else {
                                    JsonArray array = elementList.getAsJsonArray();
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < array.size(); ++i) {
                                        JsonObject child = array.get(i).getAsJsonObject();
                                        String id = JsonHelper.getString(child, "MEANS_ID");
                                        String name = JsonHelper.getString(child, "MEANS_NAME");
                                        String detail = JsonHelper.getString(child, "MEANS_DESC");
                                        builder.append(name).append("\n");

                                        JsonObject bind = new JsonObject();
                                        bind.addProperty("businessCode", id);
                                        bind.addProperty("businessName", name);
                                        bind.addProperty("businessDetail", detail);
                                        mSelectedBinds.add(bind);
                                    }
                                    mBinding.kkGroup.setVisibility(View.VISIBLE);
                                    mBinding.kkText.setText(builder);
                                }

                            } else {
                                // The state is cleared only when the dialog callback runs, and
                                // until then the field stays as typed.
                                showAlertDialog("SIM后2位输入错误，请重新输入。", () -> {
                                    mQrySimNo = "";
                                    mQrySimNo7 = "";
                                    simEnd7Checked = false;
                                    mBinding.end7View.setEnabled(true);
                                    mBinding.end7View.setActionEnabled(true);
                                    mBinding.end7View.setTextTxt(null);
                                    mBinding.kkGroup.setVisibility(View.GONE);
                                });
                            }
                        } else {
                            mGroupId = "";
                            mMainPrcid = "";
                            simEnd7Checked = false;
                            mBinding.kkGroup.setVisibility(View.GONE);
                            showAlertDialog("无有效的SIM卡号！", () -> mBinding.end7View.setTextTxt(null));
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // A failed lookup clears the group and the main price id, so neither the
                        // package query nor the submit body can use values from an earlier number.
                        mGroupId = "";
                        mMainPrcid = "";
                        simEnd7Checked = false;
                        dismissWaitDialog();
                        mBinding.kkGroup.setVisibility(View.GONE);
                        mBinding.end7View.setTextTxt(null);
                        showErrorDialog(throwable);
                    }
                });
    }

    private void sqlQryAoSvcQry(@NonNull String phoneNo) {
        // Region, login, group and phone are sent. Each LIST entry is offered by its SCENE_NAME,
        // and picking one stores its index and SCENE_ID and loads that scene's services.
        showWaitDialog("查询中...");
        JsonObject body = new JsonObject();
        body.addProperty("REGION_ID", UserPrefs.cityCodeId());
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        body.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        body.addProperty("PHONE_NO", phoneNo);
        RestProvider.getNormalApiService().sqlQryAoSvcQry(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject object = response.getBody();
                        JsonElement LIST = object.get("LIST");
                        if (JsonHelper.isJsonNull(LIST)) {
                            showAlertDialog("无可用校园包可选", () -> {
                                mBinding.xybLine.setVisibility(View.GONE);
                                mBinding.selectXyywTitle.setVisibility(View.GONE);
                                mBinding.selectXyywView.setVisibility(View.GONE);
                                mBinding.selectXybBtn.setText(null);
                            });

                        } else {
                            JsonArray array = LIST.getAsJsonArray();
                            // items is filled by position from array, so the dialog's `which`
                            // index points back to the same JSON entry.
                            String[] items = new String[array.size()];
                            for (int i = 0; i < array.size(); ++i) {
                                items[i] = JsonHelper.getString(array.get(i).getAsJsonObject(), "SCENE_NAME");
                            }
                            SharedDialog.showList(mContext, "可选校园包", items, (dialog, which) -> {
                                mSelectXybIndex = which;
                                mBinding.selectXybBtn.setText(items[which]);

                                JsonObject object1 = array.get(mSelectXybIndex).getAsJsonObject();
                                Timber.d("selectItem %s", object1);
                                mSceneId = JsonHelper.getString(object1, "SCENE_ID");
                                qryUrPreOpenInfoXy(phoneNo, mSceneId);
                                return Unit.INSTANCE;
                            }, mSelectXybIndex);
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        mBinding.xybLine.setVisibility(View.GONE);
                        mBinding.selectXyywTitle.setVisibility(View.GONE);
                        mBinding.selectXyywView.setVisibility(View.GONE);
                        mBinding.selectXybBtn.setText(null);
                        showErrorDialog(t);
                    }
                });
    }

    /**
     * The query repeats the package request and adds the chosen SCENE_ID. A non-null
     * XY_PKG_INFO_LIST shows the section and builds one checkbox per service.
     */
    private void qryUrPreOpenInfoXy(@NonNull String phoneNo, @NonNull String sceneId) {
        showWaitDialog("查询中...");
        JsonObject body = new JsonObject();
        body.addProperty("REGION_ID", UserPrefs.cityCodeId());
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        body.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        body.addProperty("SCENE_ID", sceneId);
        body.addProperty("PHONE_NO", phoneNo);
        RestProvider.getNormalApiService().qryUrPreOpenInfoXy(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        JsonElement list = body.get("XY_PKG_INFO_LIST");
                        if (JsonHelper.isJsonNull(list)) {
                            showAlertDialog("无可用业务", () -> {
                                mBinding.xybLine.setVisibility(View.GONE);
                                mBinding.selectXyywTitle.setVisibility(View.GONE);
                            });
                        } else {
                            mBinding.xybLine.setVisibility(View.VISIBLE);
                            mBinding.selectXyywTitle.setVisibility(View.VISIBLE);
                            mBinding.selectXyywView.setVisibility(View.VISIBLE);
                            addXYViews(list.getAsJsonArray());
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        mBinding.xybLine.setVisibility(View.GONE);
                        mBinding.selectXyywTitle.setVisibility(View.GONE);
                        mBinding.selectXyywView.setVisibility(View.GONE);
                        showErrorDialog(t);
                    }
                });
    }

    /**
     * Old checkboxes are removed first. Selections start empty because the button click that led
     * here created fresh arrays.
     */
    private void addXYViews(JsonArray array) {
        Analytics.with(mContext).process(new ProcessProps(40, "选择校园包"));
        mBinding.selectXyywView.removeAllViews();
        for (int i = 0; i < array.size(); ++i) {
            JsonObject object = array.get(i).getAsJsonObject();
            String busiType = JsonHelper.getString(object, "BUSI_TYPE");
            String busiCode = JsonHelper.getString(object, "BUSI_CODE");
            String busiName = JsonHelper.getString(object, "BUSI_NAME");
            String busiDesc = JsonHelper.getString(object, "BUSI_DESC");

            // invoke later casts each child to ConstraintLayout, so the root of xyb_child_view
            // must be a ConstraintLayout.
            View childView = mLayoutInflater.inflate(R.layout.xyb_child_view, null);
            AppCompatCheckBox checkBox = childView.findViewById(R.id.check_view);
            checkBox.setText(InputHelper.toNA(busiName));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // A new object is built on each toggle. Gson's JsonObject equality compares
                // members, so on uncheck, remove still finds the equal object added when the box
                // was checked.
                JsonObject bnsl = new JsonObject();
                bnsl.addProperty("businessCode", busiCode);
                bnsl.addProperty("businessName", busiName);
                bnsl.addProperty("businessType", busiType);
                bnsl.addProperty("businessDetail", busiDesc);
                if (isChecked) {
                    mSelectedXYActivities.add(bnsl);
                    mSelectedXYBnss.add(object);
                } else {
                    mSelectedXYActivities.remove(bnsl);
                    mSelectedXYBnss.remove(object);
                }
            });
            mBinding.selectXyywView.addView(childView);
        }
    }

    /**
     * What happens after a successful submit depends on the amount and platform. An amount of 0 or
     * less is finished at once. Platforms 30, 31, 41 and 42 go to goPay with orderInfo.orderId and
     * the whole response body. Any other platform shows an error.
     */
    private void submit() {
        showWaitDialog("提交中...");
        getSubmitObservable()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (mOrderAmount <= 0) {
                            Analytics.with(mContext).process(new ProcessProps(100, "提交订单"));
                            showAlertDialog("办理成功！", true);
                        } else if (30 == mPayPlat || 31 == mPayPlat || 41 == mPayPlat || 42 == mPayPlat) {
                            JsonObject body = response.getBody();
                            String orderId = JsonHelper.getString(JsonHelper.getJsonObject(body, "orderInfo"), "orderId");
                            goPay(orderId, body);
                        } else {
                            showErrorDialog(new Throwable("无效的支付方式！" + mPayPlat), true);
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * There are four endpoints, chosen by mode and by whether the amount is above zero. For
     * example, dump mode with an amount of 0 uses submitDump0. The body is built here, when the
     * observable is created.
     */
    private Observable<DzgResponse<JsonObject>> getSubmitObservable() {
        showWaitDialog("提交中...");
        if (dumpModule) {
            return mOrderAmount <= 0 ?
                    RestProvider.getNormalApiService().submitDump0(RestConstant.parseJson(getSubmitBody()))
                    :
                    RestProvider.getNormalApiService().submitDump(RestConstant.parseJson(getSubmitBody()));
        }
        return mOrderAmount <= 0 ?
                RestProvider.getNormalApiService().submitOpenCard0(RestConstant.parseJson(getSubmitBody()))
                :
                RestProvider.getNormalApiService().submitOpenCard(RestConstant.parseJson(getSubmitBody()));

    }

    /**
     * The request wraps a HEADER that carries the route phone and a BODY. The BODY mixes the
     * student's typed name, ID and address with the verified card's details and the current
     * location. mRealname must be non-null, which the payment button guarantees.
     */
    private JsonObject getSubmitBody() {
        JsonObject root = new JsonObject();

        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        root.add("HEADER", header);

        JsonObject body = new JsonObject();
        body.addProperty("SECRET", mPortraitSecret);
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        body.addProperty("OP_CODE", dumpModule ? "1006" : "1894");
        body.addProperty("PHONE_NO", mInputPhone);
        // Dump mode sends the full SIM number, and the other mode sends only its last seven
        // characters.
        body.addProperty("SIM_NO", dumpModule ? mQrySimNo : mQrySimNo7);
        body.addProperty("IMSI_NO", mQryISimNo);
        body.addProperty("ISUSIM", isUSim);
        body.addProperty("ID_ADDRESS", InputHelper.toString(mBinding.addressEdit));
        body.addProperty("CUST_NAME", InputHelper.toString(mBinding.nameEdit));
        body.addProperty("ID_ICCID", InputHelper.toString(mBinding.iccardEdit));
        // radio_sfz maps to ID type "1", and every other choice maps to "7".
        body.addProperty("ID_TYPE", mBinding.radioSfz.isChecked() ? "1" : "7");
        // The same validity period string feeds both dates: true for the apply date and false for
        // the valid-until date.
        body.addProperty("ID_APPLYDATE", VerifiedConstant.getValidityPeriod(true, mRealname.getValidityPeriod()));
        body.addProperty("ID_VALIDDATE", VerifiedConstant.getValidityPeriod(false, mRealname.getValidityPeriod()));
        body.addProperty("CUST_BIRTHDAY", mRealname.getBirthday());
        body.addProperty("CUST_SEX", mRealname.getGender());
        body.addProperty("CUST_NATION", mRealname.getEthnic());
        body.addProperty("CUST_COUNTRY", mRealname.getNationality());
        body.addProperty("VISA_DEPART", mRealname.getIssued());
        body.addProperty("OPR_WAY", UserPrefs.getEmpCode());
        // The channel type depends on the city code id. For example, "11" gives "HPH", and
        // anything else gives "96".
        body.addProperty("CHN_TYPE", InputHelper.equals("11", UserPrefs.cityCodeId()) ? "HPH" : "96");
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        body.addProperty("OP_NOTE", "工号" + UserPrefs.getEmpCode() + "为号码" + mInputPhone + "办理开户业务");

        body.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
        body.addProperty("USE_SMALL_PER", mUseSmallPerString);
        body.addProperty("type", dumpModule ? "17" : "3");

        LocationDao dao = DzgGlobal.get().getLocationDao();
        body.addProperty("LONGITUDE", dao.getLongitude());
        body.addProperty("LATITUDE", dao.getLatitude());
        body.addProperty("DETAIL_ADDRESS", dao.getAddress());

        body.addProperty("province", dao.getProvince());
        body.addProperty("CITY_NAME", dao.getCity());
        body.addProperty("citycode", dao.getCityCode());
        body.addProperty("district", dao.getDistrict());
        body.addProperty("adCode", dao.getAdCode());

        // The amount appears twice: as the string orderAmount here and as the number FEE_SUM
        // below.
        body.addProperty("payPlat", String.valueOf(mPayPlat));
        body.addProperty("orderAmount", String.valueOf(mOrderAmount));
        body.addProperty("payChannel", String.valueOf(2));

        body.addProperty("FEE_SUM", mOrderAmount);
        body.addProperty("VIDEO_ACCEPT", InputHelper.toEmpty(mVideoAccept));
        body.addProperty("PORTRAIT_ACCEPT", InputHelper.toEmpty(mPortraitAccept));
        body.addProperty("SIGN_ACCEPT", InputHelper.toEmpty(mSignAccept));
        body.addProperty("eleToken", InputHelper.toEmpty(mEleToken));
        body.addProperty("portrait_id", mPortraitAccept);

        // The scene and the raw Xyb service objects are sent only in dump mode.
        if (dumpModule) {
            body.addProperty("SCENE_ID", InputHelper.toEmpty(mSceneId));
            body.add("XY_PKG_INFO_LIST", mSelectedXYBnss);
        }
        body.addProperty("MAIN_PRCID", InputHelper.toEmpty(mMainPrcid));
        body.add("products", mSelectedProducts);
        body.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        body.addProperty("REGION_ID", UserPrefs.cityCodeId());
        body.addProperty("CONTACT_ID", "");

        body.addProperty("video_voice_verification", mVideoVoiceVerification);
        body.addProperty("verification_video_mode", mVerificationVideoMode);
        body.addProperty("video_portrait_verification", mVideoPortraitVerification);
        body.addProperty("fraud_flag", mHighRiskFlag);
        body.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1" : "0");
        body.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");

        // CUST_REAL_INFO carries the verified card holder's details, while CUST_NAME and ID_ICCID
        // above come from the typed student fields.
        JsonObject smallPer = new JsonObject();
        smallPer.addProperty("CONTACT_NAME", mRealname.getName());
        smallPer.addProperty("CONTACT_IDTYPE", mRealname.getIdType());
        smallPer.addProperty("CONTACT_IDICCID", mRealname.getIdentityNumber());
        smallPer.addProperty("CONTACT_IDADDR", mRealname.getAddress());
        body.add("CUST_REAL_INFO", smallPer);
        root.add("BODY", body);
        return root;
    }

    /**
     * The submit response body is sent to payOrder. The payment page opens only when both orderId
     * and PaymentURL are non-empty. A failed request offers a retry with the same arguments.
     */
    private void goPay(@NonNull String orderId, @NonNull JsonObject inputBody) {
        showWaitDialog("启动支付...");
        RestProvider.getNormalApiService().payOrder(RestConstant.parseJson(inputBody))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        String PaymentURL = response.getBody().get("PaymentURL").getAsString();
                        if (!InputHelper.isEmpty(orderId) && !InputHelper.isEmpty(PaymentURL)) {
                            Analytics.with(mContext).process(new ProcessProps(100, "提交订单"));
                            JsonObject info = inputBody.get("orderInfo").getAsJsonObject();
                            // Only the payment URL and the package description are URI-encoded,
                            // because they can contain characters such as & and = that would break
                            // the query. The price and description are taken from the body's
                            // orderInfo.
                            String webUrl = H5Helper.parseWebUrl(new StringBuilder()
                                    .append("/qrpay?p=")
                                    .append(mInputPhone)
                                    .append("&o=")
                                    .append(orderId)
                                    .append("&a=")
                                    .append(JsonHelper.getString(info, "price"))
                                    .append("&m_name=")
                                    .append(moduleName)
                                    .append("&u=")
                                    .append(Uri.encode(PaymentURL))
                                    .append("&t=")
                                    .append(mPayPlat)
                                    .append("&m_id=10")
                                    .append("&pkg_name=")
                                    .append(Uri.encode(JsonHelper.getString(info, "desc")))
                                    .append("&client=1")
                                    .append("&qryType=b2")
                                    .append("&phoneNo=" + mInputPhone)
                                    .toString()
                            );

                            ActivityHelper.go(mActivity,
                                    PaymentWebActivity.class,
                                    Bundler.start()
                                            .put("web_url", webUrl)
                                            .put("extra", "扫码支付")
                                            .put("id", orderId)
                                            .put("show_exit_dialog", false)
                                            .end()
                            );
                        } else {
                            showAlertDialog("支付异常，无效的支付二维码！");
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showAlertDialog(t.getMessage() + "是否重试？", () -> goPay(orderId, inputBody), null);
                    }
                });
    }

    @Override
    public Unit invoke(VerifiedExtra verifiedExtra) {
        // Every value the submit body needs from verification is stored here, before any UI
        // change.
        mVideoVoiceVerification = verifiedExtra.getVoiceVerification();
        mVerificationVideoMode = verifiedExtra.getVerVideoMode();
        mVideoPortraitVerification = verifiedExtra.getPortraitVerification();
        mRealname = verifiedExtra.getIdentityCard();
        mUseSmallPerString = verifiedExtra.getBusinessExtra().getUseSmallPer();
        mVideoAccept = verifiedExtra.getVideoAccept();
        mPortraitAccept = verifiedExtra.getPortraitAccept();
        mSignAccept = verifiedExtra.getSignAccept();
        mEleToken = verifiedExtra.getEleToken();
        mPortraitSecret = verifiedExtra.getSecret();
        mHighRiskFlag = verifiedExtra.getHighRiskFlag();
        // The verified card's address pre-fills the student address field, which becomes editable
        // while the name and ID fields lock.
        mBinding.addressEdit.setTextTxt(mRealname.getAddress());

        mBinding.iccardEdit.setEnabled(false);
        mBinding.nameEdit.setEnabled(false);
        mBinding.nameEdit.setActionEnabled(false);
        mBinding.findBtn.setEnabled(false);
        mBinding.addressEdit.setEnabled(true);
        mBinding.addressEdit.setHintTxt("请务必保证信息正确");
        mBinding.nameEdit.setVisibility(View.VISIBLE);
        mBinding.iccardEdit.setVisibility(View.VISIBLE);
        mBinding.addressEdit.setVisibility(View.VISIBLE);
        // The phone listener is detached so that later changes to the phone input cannot clear the
        // verified state.
        mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
        mBinding.inputPhone.setEnabled(false);
        mBinding.inputPhone.setActionEnabled(false);

        mBinding.hkmtSmsCheck.setEnabled(false);
        mBinding.hkmtCallCheck.setEnabled(false);
        mBinding.radioHk.setEnabled(false);
        mBinding.radioSfz.setEnabled(false);
        mBinding.selectXybBtn.setEnabled(false);
        // The Xyb service checkboxes are locked too, so the services sent for verification cannot
        // change before submit.
        for (int i = 0; i < mBinding.selectXyywView.getChildCount(); ++i) {
            CheckBox checkBox = ((ConstraintLayout) mBinding.selectXyywView.getChildAt(i)).findViewById(R.id.check_view);
            checkBox.setEnabled(false);
        }

        // mRealname is set above before getPayInfo runs, because getPayInfo reads the card's ID
        // number.
        PortraitRecordBuilder.builderYouth(mInputPhone, InputHelper.toString(mBinding.iccardEdit), verifiedExtra);
        getPayInfo();
        return Unit.INSTANCE;
    }

    //选择产品
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && resultCode == Activity.RESULT_OK) {
            // Request 0x17 comes from the find button. An empty result clears the products and
            // hides the amount. Products cannot change after verification because invoke disables
            // the find button, so the ids sent by getPayInfo match the picker's last result.
            if (requestCode == 0x17) {
                List<SelectPkgItem> list = JsonHelper.fromJsonClass(data.getStringExtra("extra"), SelectPkgItem.class);
                if (list.isEmpty()) {
                    setAmountText(-1);
                    mSelectedSubPrcids = "";
                    mSelectedMarketCodes = "";
                    mSelectedProducts = new JsonArray();
                    mSelectedActivities = new JsonArray();

                    mBinding.selectText.setText(null);
                    mBinding.selectText.setVisibility(View.GONE);
                    mBinding.selectedTitle.setVisibility(View.GONE);
                    return;
                }

                mSelectedProducts = new JsonArray();
                mSelectedActivities = new JsonArray();

                StringBuilder subOPrcid = new StringBuilder();
                StringBuilder marketCodes = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (SelectPkgItem item : list) {
                    JsonObject prod = new JsonObject();
                    prod.addProperty("prod_prcid", InputHelper.toEmpty(item.getBusiness_code()));

                    mSelectedProducts.add(prod);

                    JsonObject bnsl = new JsonObject();
                    bnsl.addProperty("businessName", InputHelper.toEmpty(item.getBusiness_name()));
                    bnsl.addProperty("businessCode", InputHelper.toEmpty(item.getBusiness_code()));
                    mSelectedActivities.add(bnsl);

                    // Each name is listed as "name（code）" on its own line. The list is non-empty
                    // here, so cutting the last character below is safe.
                    names.append(item.getBusiness_name()).append("（").append(item.getBusiness_code()).append("）").append("\n");
                    // Type 1 codes and type 2 codes are joined with "|" into separate strings. For
                    // example, A (type 1), B (type 2) and C (type 1) give "A|C" and "B" once the
                    // trailing bar is dropped.
                    if (item.getBusiness_type() == 1) {
                        subOPrcid.append(item.getBusiness_code()).append("|");
                    }
                    if (item.getBusiness_type() == 2) {
                        marketCodes.append(item.getBusiness_code()).append("|");
                    }
                }
                if (!InputHelper.isEmpty(subOPrcid)) {
                    mSelectedSubPrcids = subOPrcid.substring(0, subOPrcid.length() - 1);
                }
                if (!InputHelper.isEmpty(marketCodes)) {
                    mSelectedMarketCodes = marketCodes.substring(0, marketCodes.length() - 1);
                }

                mBinding.selectText.setVisibility(View.VISIBLE);
                mBinding.selectedTitle.setVisibility(View.VISIBLE);
                mBinding.selectText.setText(names.substring(0, names.length() - 1));
                Analytics.with(mContext).process(new ProcessProps(30, "选择产品"));
            }
        }
    }

    //查询开户金额等
    private void getPayInfo() {
        // Sends the order identifiers and collects the amount from PAY_AMOUNT. A missing
        // PAY_AMOUNT becomes an error. A zero amount skips the payment list, and any other amount
        // fetches it. Both failures and an empty list offer a retry that first resets the amount.
        showWaitDialog("查询中...");
        JsonObject body = new JsonObject();
        body.addProperty("REGION_ID", UserPrefs.cityCodeId());
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        body.addProperty("OP_CODE", dumpModule ? "1006" : "1894");
        body.addProperty("OP_NOTE", dumpModule ? "帮战甩单" : "实名开卡");
        body.addProperty("PHONE_NO", mInputPhone);
        body.addProperty("ID_ICCID", mRealname.getIdentityNumber());
        body.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        body.addProperty("SUB_PRCIDS", InputHelper.toEmpty(mSelectedSubPrcids));
        body.addProperty("MAIN_PRCID", InputHelper.toEmpty(mMainPrcid));
        body.addProperty("MARKET_CODES", InputHelper.toEmpty(mSelectedMarketCodes));
        RestProvider.getNormalApiService()
                .qryUrPreOpenInfo(RestConstant.parseJson(body))
                .flatMap(response -> {
                    JsonObject object = response.getBody();
                    JsonElement amount = object.get("PAY_AMOUNT");
                    if (null != amount) {
                        mOrderAmount = object.get("PAY_AMOUNT").getAsInt();
                    } else {
                        return Observable.error(new Throwable("查询结果解析异常！" + object));
                    }
                    // Debuggable builds always use 10 as the amount, which shows as 0.1 after the
                    // division by 100.
                    if (AppHelper.isDebuggable()) mOrderAmount = 10;
                    if (mOrderAmount == 0) {
                        // A free order needs no payment list, so platform 30 is set and a response
                        // with result code 1000 and empty data is built locally. That sends both
                        // paths to the same subscriber.
                        mPayPlat = 30;
                        JsonObject json = new JsonObject();
                        json.addProperty("ResultCode", 1000);
                        json.addProperty("Message", "[GOh63mb8]");
                        json.add("Data", new JsonArray());
                        return Observable.just(Objects.requireNonNull(
                                JsonHelper.fromJson(json, new TypeToken<DzgResponse<List<PayModeItem>>>() {
                                })));
                    } else {
                        showWaitDialog("获取支付方式...");
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("moduleId", 10);
                        params.put("userId", UserPrefs.storeMasterId());
                        params.put("storeId", UserPrefs.storeId());
                        params.put("type", "dzg");
                        return RestProvider.getNormalApiService().getPaymentList(params);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<PayModeItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<PayModeItem>> response) {
                        dismissWaitDialog();
                        // The amount is shown for any value of 0 or more, including 0, and the
                        // payment choices appear only when it is above zero.
                        setAmountText(mOrderAmount);
                        if (mOrderAmount <= 0) {
                            mBinding.payGroup.setVisibility(View.GONE);
                        } else {
                            List<PayModeItem> items = response.getBody();
                            if (null == items || items.isEmpty()) {
                                showAlertDialog("无可用支付方式，是否重试？", () -> {
                                    setAmountText(-1);
                                    getPayInfo();
                                }, null);
                            } else {
                                addPayViews(items);
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showAlertDialog(t.getMessage() + "\n【是否重试？】", () -> {
                            setAmountText(-1);
                            getPayInfo();
                        }, null);
                    }
                });
    }

    /**
     * A negative fee resets the amount and platform to -1 and hides the payment group. Any other
     * fee is shown in hundredths: 2550 becomes 25.5 before formatFee. The 4 equals the length of
     * the label in front of the amount.
     */
    private void setAmountText(int fee) {
        String text;
        if (fee < 0) {
            mPayPlat = -1;
            mOrderAmount = -1;
            mBinding.payGroup.setVisibility(View.GONE);
            text = "总费用：-";
        } else {
            text = "总费用：¥" + InputHelper.formatFee((double) fee / 100) + "元";
        }
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor(text, 4));
    }

    /**
     * Clears earlier options and adds one radio button per payment mode, with the mode stored as
     * the button's tag.
     */
    private void addPayViews(@NonNull List<PayModeItem> items) {
        mBinding.payView.removeAllViews();
        mBinding.payGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.size(); ++i) {
            PayModeItem item = items.get(i);
            final AppCompatRadioButton childView = (AppCompatRadioButton) mLayoutInflater.inflate(R.layout.pay_child_view, null);
            childView.setTag(item.getPayMode());
            childView.setText(InputHelper.toNA(item.getName()));

            childView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The tag must parse as an integer, or parseInt throws. Unchecking a button
                    // does not reset mPayPlat.
                    mPayPlat = Integer.parseInt(String.valueOf(buttonView.getTag()));
                }
                Timber.d("onCheckedChanged " + buttonView.getText() + " getTag " + buttonView.getTag() + " mPayPlat " + mPayPlat + " isChecked " + isChecked);
            });
            // The icon is loaded at 82 by 82 with no view target, so the listener below applies
            // it.
            Glide.with(mContext).asDrawable()
                    .load(item.getImgUrl())
                    .override(82, 82)
                    .error(R.drawable.glide_drawable)
                    .placeholder(R.drawable.glide_drawable)
                    .fallback(R.drawable.glide_drawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The icon goes on the left and the radio mark on the right, and the
                            // button is then stretched to full width. If loading fails, the button
                            // keeps its inflated look.
                            uiHandler.post(() -> {
                                childView.setCompoundDrawablesWithIntrinsicBounds(resource, null, mContext.getDrawable(R.drawable.pay_radio_button), null);
                                childView.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                ));
                            });
                            return false;
                        }
                    })
                    .submit();
            mBinding.payView.addView(childView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view hierarchy, and selected() checks for null before
        // touching any view.
        mBinding = null;
    }
}
