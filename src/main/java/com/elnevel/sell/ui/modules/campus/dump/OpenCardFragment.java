/*
 * Runs a phone-order screen in one of two modes, picked by the dump_module argument. The mode
 * changes the request codes, the submit endpoint, the SIM number format and whether campus-package
 * (XY) options are shown. The operator enters a phone number and the SIM's last two digits, then
 * checks the SIM through sQrySimByBindNo. The operator may then pick products in
 * SelectOpenCardPkgActivity (request 23) and campus packages, and runs identity verification in
 * verifiedView, which reports back through invoke. invoke locks the inputs and calls getPayInfo;
 * the payment button then calls submit, and a paid order goes on to goPay and a payment web page.
 * selected() and the phone text watcher clear the shared fields together.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentDumpOpencardBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.opencard.SelectOpenCardPkgActivity;
import com.elnevel.sell.ui.modules.opencard.SelectPkgItem;
import com.elnevel.sell.ui.modules.simcard.PaymentWebActivity;
import com.lorritia.core.data.PortraitRecordBuilder;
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
import com.obmemex.model.VerifiedExtra;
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
 * Implements Function1 so the fragment itself can be handed to verifiedView.emitRead as the
 * callback that receives the verification result.
 */
public class OpenCardFragment extends Base2Fragment implements Function1<VerifiedExtra, Unit> {

    /**
     * Null from onDestroyView until the next onCreateView. selected() checks for that, while the
     * network callbacks rely on their subscriptions being disposed before it happens.
     */
    private FragmentDumpOpencardBinding mBinding;
    /**
     * Set in viewCreated and used by addXYViews and addPayViews, which inflate child rows without
     * a parent.
     */
    private LayoutInflater mLayoutInflater;

    String mEleToken = "";
    /**
     * Defaults to the dump mode until onCreate reads the arguments; when no arguments are present,
     * this default stays.
     */
    boolean dumpModule = true;
    String moduleName;

    String mInputPhone; // 输入框的业务号码
    String mQrySimNo; // SIM 卡号
    String mQrySimNo7; //SIM 后7位
    String mQryISimNo; // 查询到的SIM 卡的 IMSI 号
    /**
     * -1 means no payment method has been chosen. addPayViews sets it from a radio button's tag,
     * and getPayInfo sets it directly for zero-amount orders.
     */
    int mPayPlat = -1;
    /**
     * -1 means the amount has not been fetched. Any other value is PAY_AMOUNT as returned by the
     * server, which setAmountText divides by 100 for display.
     */
    int mOrderAmount = -1;
    String mGroupId; // 号卡查询后的 GROUP_ID
    String mMainPrcid;// 号卡查询后的 主资费
    String isUSim; // 号卡查询后的 是否U卡
    boolean simEnd7Checked = false; // 是否已经校验过 SIM 卡号

    // 实名认证相关
    IdentityCard mRealname;
    String mSecret;
    String mHighRiskFlag;
    String mUseSmallPerString;
    String mVideoAccept;
    String mPortraitAccept;
    String mSignAccept;
    String mVideoVoiceVerification;
    String mVerificationVideoMode;
    String mVideoPortraitVerification;

    /**
     * SCENE_ID of the campus package picked in the list dialog; it is sent with the package query
     * and with dump-mode submits.
     */
    String mSceneId;
    /**
     * Position picked in the campus-package dialog, passed back to the next dialog as its selected
     * index; the phone text watcher sets it to -1.
     */
    int mSelectXybIndex;
    /**
     * Pipe-joined codes of the picked products with business type 1 (and, in the next field, type
     * 2), built in onActivityResult and sent to the pay-amount query.
     */
    String mSelectedSubPrcids;
    String mSelectedMarketCodes;
    /**
     * Tip texts for the two checkbox info icons, filled together by the first getSystemTip
     * response and then shown directly without another request.
     */
    private String mHKMTSmsTip;
    private String mHKMTCallTip;
    /**
     * Product codes as {prod_prcid} objects, sent as "products" in the submit body.
     */
    private JsonArray mSelectedProducts = new JsonArray();
    /**
     * Name and code pairs for the picked products; they go to verifiedView.setSpecialExtra, not to
     * the submit body.
     */
    private JsonArray mSelectedActivities = new JsonArray();
    /**
     * Campus-package entries reshaped to businessCode, businessName, businessType and
     * businessDetail, for verifiedView.setSpecialExtra.
     */
    private JsonArray mSelectedXYActivities = new JsonArray();

    /**
     * Entries built from MEANS_LIST in the SIM query response; they are passed to setSpecialExtra
     * as the binds.
     */
    private JsonArray mSelectedBinds = new JsonArray();
    /**
     * Raw campus-package objects from the server, sent unchanged as XY_PKG_INFO_LIST in dump mode.
     */
    private JsonArray mSelectedXYBnss = new JsonArray();

    /**
     * Stores both values as arguments rather than fields, so onCreate can read them again when the
     * system recreates the fragment.
     */
    static OpenCardFragment newInstance(String moduleName, boolean dumpModule) {
        OpenCardFragment f = new OpenCardFragment();
        Bundle b = new Bundle();
        b.putString("module_name", moduleName);
        b.putBoolean("dump_module", dumpModule);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the field initializers stay, which means the dump mode and a null
        // module name.
        Bundle b = getArguments();
        if (b == null) return;
        dumpModule = b.getBoolean("dump_module", true);
        moduleName = b.getString("module_name", "实名开卡");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open wait dialog before the binding goes away, since later callbacks can no
        // longer reach the view.
        dismissWaitDialog();
        mBinding = null;
    }

    /**
     * Resets the screen and all order fields for a new order on the same view. Any exception is
     * swallowed, so a failure part-way leaves the fields reset only up to that step.
     */
    public void selected() {
        try {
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
            mSelectedBinds = new JsonArray();
            mSelectedXYBnss = new JsonArray();
            mSelectedProducts = new JsonArray();
            mSelectedActivities = new JsonArray();
            mSelectedXYActivities = new JsonArray();

            // Runs after reset() so the verification view starts again bound to the current view
            // lifecycle.
            mBinding.verifiedView.onCreate(getViewLifecycleOwner());
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);

            mBinding.inputPhone.setEnabled(true);
            mBinding.inputPhone.refreshPhone();
            // invoke removes this watcher when verification succeeds, so it is added back here.
            // Without it, later phone edits would no longer clear the SIM check.
            mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);

            mBinding.selectText.setText(null);
            mBinding.selectText.setVisibility(View.GONE);
            mBinding.selectedTitle.setVisibility(View.GONE);
            mBinding.findBtn.setEnabled(true);

            // A negative amount also sets mPayPlat and mOrderAmount to -1 and hides the payment
            // group.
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
        } catch (Exception ignore) {
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentDumpOpencardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated();
    }

    private void viewCreated() {
        // The business text differs by mode; the verification view receives it before any read
        // starts.
        mBinding.verifiedView.setBusinessExtra(dumpModule ?
                "业务名称：帮战甩单\n业务详情：帮战甩单" :
                "业务名称：实名开卡\n业务详情：实名开卡");
        mLayoutInflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setAmountText(-1);
        mBinding.xybGroup.setVisibility(dumpModule ? View.VISIBLE : View.GONE);
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        // Clears the SIM-digits field when the input view's listener fires, so an old SIM check
        // does not carry over.
        mBinding.inputPhone.getInputView().setListener(() -> mBinding.end7View.setTextTxt(null));
        // Runs the checks in order: phone format, then the two SIM digits, then whether the SIM
        // has been checked. Only when all pass does it set the tariff code for the mode, pass the
        // checkbox states and selections to verifiedView and start the read. Returning true in
        // every case marks the click as handled.
        mBinding.verifiedView.setOnUseClickListener(view -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone);
            String simNo7 = InputHelper.toString(mBinding.end7View);

            if (!InputHelper.isPhoneNumber(mInputPhone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd2(simNo7)) {
                showAlertDialog("请输入有效的SIM后2位");
            } else if (!simEnd7Checked) {
                showAlertDialog("请校验SIM卡号后再进行实名认证");
            } else {
                DzgGlobal.get().setDzgTariffCode(dumpModule
                        ? DzgConstant.BUSINESS_CODE_BZSD_PT
                        : DzgConstant.BUSINESS_CODE_SMKK_YX);
                mBinding.verifiedView.setSpecialExtra(
                        mBinding.hkmtSmsCheck.isChecked(),
                        mBinding.hkmtCallCheck.isChecked(),
                        false,
                        mSelectedActivities,
                        mSelectedBinds,
                        mSelectedXYActivities
                );
                mBinding.verifiedView.emitRead(this, mInputPhone, this);
            }
            return true;
        });
        // The action button on the SIM-digits field only starts sQrySimByBindNo after the phone
        // and the two digits pass the same format checks used elsewhere.
        mBinding.end7View.setOnActionClickListener((view, s) -> {
            mInputPhone = InputHelper.toString(mBinding.inputPhone);
            String simNo7 = InputHelper.toString(mBinding.end7View);
            if (!InputHelper.isPhoneNumber(mInputPhone))
                showAlertDialog(getString(R.string.error_phone_number));
            else if (!InputHelper.isSimNoEnd2(simNo7)) showAlertDialog("请输入有效的SIM后2位");
            else sQrySimByBindNo(mInputPhone);
        });

        // throttleFirst keeps the first tap and drops further taps for 3 seconds, so a double tap
        // cannot submit twice. The subscription ends at the fragment's ON_DESTROY.
        RxView.clicks(mBinding.paymentBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Checks run in order and stop at the first failure: phone, SIM digits,
                    // verification result, fetched amount, chosen method. A missing amount offers
                    // getPayInfo and otherwise sets mOrderAmount back to -1. For example, a
                    // verified order with amount 1250 and mPayPlat -1 stops at the payment-method
                    // alert.
                    mInputPhone = InputHelper.toString(mBinding.inputPhone);
                    String simNo7 = InputHelper.toString(mBinding.end7View);
                    if (!InputHelper.isPhoneNumber(mInputPhone))
                        Toaster.show(getString(R.string.error_phone_number));
                    else if (!InputHelper.isSimNoEnd2(simNo7)) Toaster.show("请输入有效的SIM后2位");
                    else if (mRealname == null)
                        Toaster.show(getString(R.string.first_realname_verify));
                    else if (mOrderAmount < 0)
                        showAlertDialog("未获取到支付金额，无法提交订单！是否立即获取？", this::getPayInfo, (OnCancelListener) () -> mOrderAmount = -1);
                    else if (mPayPlat < 0) showAlertDialog("未选择有效的支付方式，无法提交订单！");
                    else submit();
                });

        // Only requires the SIM-digits field to hold text, not a passed SIM check. The 23 given to
        // ActivityHelper.go is the request code that onActivityResult waits for.
        RxView.clicks(mBinding.findBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    mInputPhone = InputHelper.toString(mBinding.inputPhone);
                    if (!InputHelper.isPhoneNumber(mInputPhone))
                        Toaster.show(getString(R.string.error_phone_number));
                    else if (InputHelper.isEmpty(mBinding.end7View))
                        showAlertDialog("请查询SIM卡号后再查询产品");
                    else
                        ActivityHelper.go(OpenCardFragment.this, SelectOpenCardPkgActivity.class,
                                Bundler.start().put("phone_number", mInputPhone).end(), 23);
                });

        // Requires mGroupId, which only a successful SIM query fills. The picked XY lists are
        // cleared before each new package query, so stale picks are never sent.
        RxView.clicks(mBinding.selectXybBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    mInputPhone = InputHelper.toString(mBinding.inputPhone);
                    if (!InputHelper.isPhoneNumber(mInputPhone))
                        Toaster.show(getString(R.string.error_phone_number));
                    else if (InputHelper.isEmpty(mGroupId))
                        showAlertDialog("请查询SIM卡号后再查询校园包");
                    else {
                        mSelectedXYActivities = new JsonArray();
                        mSelectedXYBnss = new JsonArray();
                        sqlQryAoSvcQry(mInputPhone);
                    }
                });

        touchListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void touchListener() {
        // Returning true on an ACTION_UP over the icon consumes the release, so the box does not
        // toggle and only the tip appears. Other touches return false and toggle the box as usual.
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Counts the release as an icon tap when its X lies within the icon's width of
                // the box's right edge. Each layout checkbox must have a right compound drawable
                // (index 2), or getBounds() is called on null.
                if (event.getX() >= (v.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                    // The first tap fetches both tips; later taps show the cached text.
                    if (InputHelper.isEmpty(mHKMTSmsTip)) getSystemTip(false);
                    else showAlertDialog(mHKMTSmsTip);
                    return true;
                }
            }
            return false;
        });
        // Same icon-tap handling as the SMS box, for the call tip; getSystemTip(true) selects the
        // call text.
        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (v.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width())) {
                    if (InputHelper.isEmpty(mHKMTCallTip)) getSystemTip(true);
                    else showAlertDialog(mHKMTCallTip);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Both tip fields are filled from one response, so a tap on either box caches the other box's
     * tip as well; c only chooses which tip to show now.
     */
    private void getSystemTip(boolean c) {
        showWaitDialog();
        RestProvider.getNormalApiService().getSystemTip()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> t) {
                        dismissWaitDialog();
                        JsonObject body = t.getBody();
                        mHKMTSmsTip = JsonHelper.getString(body, "tipGangAoTaiSms");
                        mHKMTCallTip = JsonHelper.getString(body, "tipGangAoTaiPhone");
                        showAlertDialog(c ? mHKMTCallTip : mHKMTSmsTip);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * 依据手机号 查询关联的sim卡信息
     */
    private void sQrySimByBindNo(String bindNo) {
        // Cleared first, so a failed or mismatched query never leaves an older SIM number in place
        // for submit.
        mQrySimNo = "";
        mQrySimNo7 = "";
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService()
                .getProductInfoByNewCard(UserPrefs.getEmpCode(), bindNo, UserPrefs.cityCodeId())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> t) {
                        dismissWaitDialog();
                        // Rebuilt from this response's MEANS_LIST, so binds from an earlier number
                        // are dropped.
                        mSelectedBinds = new JsonArray();

                        JsonObject body = t.getBody();
                        JsonObject responseInfo = body.get("responseInfo").getAsJsonObject();

                        mQryISimNo = JsonHelper.getString(responseInfo, "IMSI_NO");
                        mGroupId = JsonHelper.getString(responseInfo, "GROUP_ID");
                        mMainPrcid = JsonHelper.getString(responseInfo, "BILL_CODE");
                        isUSim = JsonHelper.getString(responseInfo, "ISUSIM");
                        String simNoQ = JsonHelper.getString(responseInfo, "SIM_NO");

                        // SIM_NO must hold at least 7 characters, because mQrySimNo7 takes its
                        // last seven; a shorter or empty value clears the group, the tariff and
                        // the check.
                        if (InputHelper.isEmpty(simNoQ) || simNoQ.length() < 7) {
                            mGroupId = "";
                            mMainPrcid = "";
                            simEnd7Checked = false;
                            mBinding.kkGroup.setVisibility(View.GONE);
                            showAlertDialog("无有效的SIM卡号！", () -> mBinding.end7View.setTextTxt(null));
                            return;
                        }
                        // Compares the last two characters, ignoring case, with what the operator
                        // typed. With SIM_NO "89860012345678" and input "78", the check passes,
                        // mQrySimNo becomes the full number and mQrySimNo7 becomes "2345678".
                        String end2 = simNoQ.substring(simNoQ.length() - 2);
                        String end = InputHelper.toString(mBinding.end7View);
                        if (InputHelper.equalsIgnoreCase(end2, end)) {
                            mQrySimNo = simNoQ;
                            mQrySimNo7 = simNoQ.substring(simNoQ.length() - 7);
                            simEnd7Checked = true;
                            // Locks the digits field once checked; only a phone change, selected()
                            // or a mismatch reopens it.
                            mBinding.end7View.setEnabled(false);
                            mBinding.end7View.setActionEnabled(false);
                            Toaster.show("校验成功");
                            Analytics.with(mContext).process(new ProcessProps(20, "校验SIM卡号"));
                            JsonObject kunKaiInfo = body.get("kunKaiInfo").getAsJsonObject();
                            Timber.d("kunKaiInfo: %s", kunKaiInfo);
                            JsonElement json = kunKaiInfo.get("MEANS_LIST");
                            if (JsonHelper.isJsonNull(json) || JsonHelper.isJsonNull(json.getAsJsonArray())) {
                                mBinding.kkGroup.setVisibility(View.GONE);
                            } else {
                                JsonArray array = json.getAsJsonArray();
                                StringBuilder builder = new StringBuilder();
                                // Each MEANS_LIST entry adds one line with its name to the shown
                                // text and one bind object with its id, name and description.
                                for (int i = 0, length = array.size(); i < length; i++) {
                                    JsonObject object = array.get(i).getAsJsonObject();
                                    String id = JsonHelper.getString(object, "MEANS_ID");
                                    String name = JsonHelper.getString(object, "MEANS_NAME");
                                    String detail = JsonHelper.getString(object, "MEANS_DESC");
                                    builder.append(name).append("\n");

                                    JsonObject obj = new JsonObject();
                                    obj.addProperty("businessCode", id);
                                    obj.addProperty("businessName", name);
                                    obj.addProperty("businessDetail", detail);
                                    mSelectedBinds.add(obj);
                                }
                                mBinding.kkGroup.setVisibility(View.VISIBLE);
                                mBinding.kkText.setText(builder);
                            }
                        } else {
                            // On a mismatch, the reset of the stored SIM values and the reopening
                            // of the field run in the lambda given to the dialog, not before it.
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
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // A failure clears the group and tariff as well as the check, so the
                        // campus-package and product steps are blocked until a new query succeeds.
                        mGroupId = "";
                        mMainPrcid = "";
                        simEnd7Checked = false;
                        dismissWaitDialog();
                        mSelectedBinds = new JsonArray();
                        mBinding.kkGroup.setVisibility(View.GONE);
                        mBinding.end7View.setTextTxt(null);
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * 校园包业务
     */
    private void sqlQryAoSvcQry(String phoneNo) {
        // Lists the campus packages available for the phone and the GROUP_ID from the SIM query;
        // picking one leads to qryUrPreOpenInfoXy.
        showWaitDialog("查询中...");
        JsonObject object = new JsonObject();
        object.addProperty("REGION_ID", UserPrefs.cityCodeId());
        object.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        object.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        object.addProperty("PHONE_NO", phoneNo);
        RestProvider.getNormalApiService().sqlQryAoSvcQry(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> t) {
                        dismissWaitDialog();
                        JsonElement je = t.getBody().get("LIST");
                        // A null or missing LIST counts as no packages, and the package area is
                        // hidden.
                        if (JsonHelper.isJsonNull(je)) {
                            showAlertDialog("无可用校园包可选", () -> {
                                mBinding.xybLine.setVisibility(View.GONE);
                                mBinding.selectXyywTitle.setVisibility(View.GONE);
                                mBinding.selectXyywView.setVisibility(View.GONE);
                                mBinding.selectXybBtn.setText(null);
                            });
                        } else {
                            JsonArray jsonArray = je.getAsJsonArray();
                            // strs lines up index for index with jsonArray, so the picked index
                            // reads the matching SCENE_ID.
                            String[] strs = new String[jsonArray.size()];
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject obj = jsonArray.get(i).getAsJsonObject();
                                String sceneName = JsonHelper.getString(obj, "SCENE_NAME");
                                sceneName = InputHelper.clearSpace(sceneName);
                                strs[i] = sceneName;
                            }
                            // The last stored index is passed back as the dialog's current
                            // selection; picking a package stores the new index and starts the
                            // query for that scene.
                            SharedDialog.showList(mContext, "可选校园包", strs, (dialog, index) -> {
                                String selectSceneName;
                                mSelectXybIndex = index;

                                selectSceneName = strs[mSelectXybIndex];
                                mBinding.selectXybBtn.setText(selectSceneName);

                                JsonObject selectItem = jsonArray.get(mSelectXybIndex).getAsJsonObject();
                                Timber.d("selectItem %s", selectItem);
                                mSceneId = JsonHelper.getString(selectItem, "SCENE_ID");
                                qryUrPreOpenInfoXy(phoneNo, mSceneId);
                                return Unit.INSTANCE;
                            }, mSelectXybIndex);
                        }

                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        mBinding.xybLine.setVisibility(View.GONE);
                        mBinding.selectXyywTitle.setVisibility(View.GONE);
                        mBinding.selectXyywView.setVisibility(View.GONE);
                        mBinding.selectXybBtn.setText(null);
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * Fetches the packages inside the chosen scene and shows them as checkboxes; nothing counts as
     * picked until a box is checked.
     */
    private void qryUrPreOpenInfoXy(String phoneNo, String sceneId) {
        showWaitDialog("查询中...");
        JsonObject object = new JsonObject();
        object.addProperty("REGION_ID", UserPrefs.cityCodeId());
        object.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        object.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        object.addProperty("SCENE_ID", sceneId);
        object.addProperty("PHONE_NO", phoneNo);

        RestProvider.getNormalApiService().qryUrPreOpenInfoXy(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> t) {
                        dismissWaitDialog();
                        JsonElement je = t.getBody().get("XY_PKG_INFO_LIST");
                        // A null or missing XY_PKG_INFO_LIST is shown as "no business available"
                        // and hides the header and line.
                        if (JsonHelper.isJsonNull(je)) {
                            showAlertDialog("无可用业务", () -> {
                                mBinding.xybLine.setVisibility(View.GONE);
                                mBinding.selectXyywTitle.setVisibility(View.GONE);
                            });
                        } else {
                            mBinding.xybLine.setVisibility(View.VISIBLE);
                            mBinding.selectXyywTitle.setVisibility(View.VISIBLE);
                            mBinding.selectXyywView.setVisibility(View.VISIBLE);
                            addXYViews(je.getAsJsonArray());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        mBinding.xybLine.setVisibility(View.GONE);
                        mBinding.selectXyywTitle.setVisibility(View.GONE);
                        mBinding.selectXyywView.setVisibility(View.GONE);
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * Rebuilds the checkbox list from scratch. Each box keeps its own item through the lambda, so
     * toggling updates both selection arrays in step.
     */
    private void addXYViews(JsonArray array) {
        Analytics.with(mContext).process(new ProcessProps(4 * 10, "选择校园包"));
        mBinding.selectXyywView.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            JsonObject obj = array.get(i).getAsJsonObject();
            String type = JsonHelper.getString(obj, "BUSI_TYPE");
            String code = JsonHelper.getString(obj, "BUSI_CODE");
            String name = JsonHelper.getString(obj, "BUSI_NAME");
            String detail = JsonHelper.getString(obj, "BUSI_DESC");
            // Inflated without a parent, so the row's root layout parameters do not apply until
            // addView gives it the container's defaults.
            View childView = mLayoutInflater.inflate(R.layout.xyb_child_view, null);
            AppCompatCheckBox box = childView.findViewById(R.id.check_view);
            box.setText(InputHelper.toNA(name));
            box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("businessCode", code);
                jsonObject.addProperty("businessName", name);
                jsonObject.addProperty("businessType", type);
                jsonObject.addProperty("businessDetail", detail);

                // Checking adds both forms of the item; unchecking removes one equal element of
                // each.
                if (isChecked) {
                    mSelectedXYActivities.add(jsonObject);
                    mSelectedXYBnss.add(obj);
                } else {
                    // Gson compares JsonObjects by content, so a freshly built object with the
                    // same four properties matches the one added on check.
                    // mSelectedXYBnss.remove(obj) removes the same instance that was added.
                    mSelectedXYActivities.remove(jsonObject);
                    mSelectedXYBnss.remove(obj);
                }
            });
            mBinding.selectXyywView.addView(childView);
        }
    }

    /**
     * Sends the order through the mode- and amount-specific endpoint from getSubmitObservable. A
     * zero-amount order ends here; a paid order needs an orderInfo in the response and goes on to
     * goPay.
     */
    private void submit() {
        showWaitDialog("提交中...");
        getSubmitObservable()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> t) {
                        // An amount of zero or less ends the flow with a success dialog and no
                        // payment step, matching the "0" endpoints chosen in getSubmitObservable.
                        if (mOrderAmount <= 0) {
                            dismissWaitDialog();
                            Analytics.with(mContext).process(new ProcessProps(10 * 10, "提交订单"));
                            // 0 元甩单 不生成二维码
                            showAlertDialog("办理成功！", true);
                            return;
                        }
                        // Only these four mPayPlat values continue to payment; any other value
                        // shows an invalid-method alert with the value.
                        if (30 == mPayPlat || 31 == mPayPlat ||
                                41 == mPayPlat || 42 == mPayPlat) {
                            JsonObject body = t.getBody();
                            if (JsonHelper.isJsonNull(body) || !body.has("orderInfo")) {
                                dismissWaitDialog();
                                showAlertDialog("支付失败，缺少必要参数！" + body);
                            } else {
                                JsonObject orderInfo = body.get("orderInfo").getAsJsonObject();
                                String orderId = orderInfo.get("orderId").getAsString();
                                // The wait dialog stays open here, and goPay replaces it with its
                                // own.
                                goPay(orderId, body);
                            }
                        } else {
                            dismissWaitDialog();
                            showAlertDialog("无效的支付方式！" + mPayPlat);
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
     * Picks one of four endpoints by mode and amount. For example, dump mode with mOrderAmount 0
     * uses submitDump0, while open-card mode with 1250 uses submitOpenCard.
     */
    private Observable<DzgResponse<JsonObject>> getSubmitObservable() {
        if (dumpModule)
            if (mOrderAmount <= 0)
                return RestProvider.getNormalApiService().submitDump0(RestConstant.parseJson(getSubmitBody()));
            else
                return RestProvider.getNormalApiService().submitDump(RestConstant.parseJson(getSubmitBody()));
        else if (mOrderAmount <= 0)
            return RestProvider.getNormalApiService().submitOpenCard0(RestConstant.parseJson(getSubmitBody()));
        else
            return RestProvider.getNormalApiService().submitOpenCard(RestConstant.parseJson(getSubmitBody()));
    }

    /**
     * Builds the HEADER/BODY request from the current fields, the verification result, user prefs
     * and the stored location. It dereferences mRealname, so it must only run after verification
     * has set it, which the payment button checks first.
     */
    private JsonObject getSubmitBody() {
        JsonObject root = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        root.add("HEADER", header);

        JsonObject body = new JsonObject();
        body.addProperty("SECRET", mSecret);
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        body.addProperty("OP_CODE", dumpModule ? "1006" : "1894");
        body.addProperty("PHONE_NO", mInputPhone);
        // Dump mode sends the full SIM number from the query, while the open-card mode sends only
        // its last seven characters.
        body.addProperty("SIM_NO", dumpModule ? mQrySimNo : mQrySimNo7);
        body.addProperty("IMSI_NO", mQryISimNo);
        body.addProperty("ISUSIM", isUSim);
        body.addProperty("CUST_NAME", mRealname.getName());
        body.addProperty("ID_ADDRESS", mRealname.getAddress());
        body.addProperty("ID_ICCID", mRealname.getIdentityNumber());

        body.addProperty("ID_TYPE", mRealname.getIdType());
        body.addProperty("ID_APPLYDATE", VerifiedConstant.getValidityPeriod(true, mRealname.getValidityPeriod()));
        body.addProperty("ID_VALIDDATE", VerifiedConstant.getValidityPeriod(false, mRealname.getValidityPeriod()));
        body.addProperty("CUST_SEX", mRealname.getGender());
        body.addProperty("CUST_NATION", mRealname.getEthnic());
        body.addProperty("CUST_BIRTHDAY", mRealname.getBirthday());
        body.addProperty("VISA_DEPART", mRealname.getIssued());
        body.addProperty("CUST_COUNTRY", mRealname.getNationality());

        body.addProperty("OPR_WAY", UserPrefs.getEmpCode());
        // Chooses between two fixed channel codes depending on whether the city code id equals
        // "11".
        body.addProperty("CHN_TYPE", InputHelper.equals("11", UserPrefs.cityCodeId()) ? "HPH" : "96");
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        body.addProperty("OP_NOTE", "工号" + UserPrefs.getEmpCode() + "为号码" + mInputPhone + "办理开户业务");
        body.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
        body.addProperty("USE_SMALL_PER", mUseSmallPerString);
        body.addProperty("type", dumpModule ? "16" : "2");

        LocationDao dao = DzgGlobal.get().getLocationDao();
        body.addProperty("LONGITUDE", dao.getLongitude());
        body.addProperty("LATITUDE", dao.getLatitude());
        body.addProperty("DETAIL_ADDRESS", dao.getAddress());
        body.addProperty("province", dao.getProvince());
        body.addProperty("CITY_NAME", dao.getCity());
        body.addProperty("citycode", dao.getCityCode());
        body.addProperty("district", dao.getDistrict());
        body.addProperty("adCode", dao.getAdCode());

        // payPlat and orderAmount go as strings, while FEE_SUM carries the same amount as a
        // number.
        body.addProperty("payPlat", String.valueOf(mPayPlat));
        body.addProperty("orderAmount", String.valueOf(mOrderAmount));
        body.addProperty("payChannel", String.valueOf(2));
        body.addProperty("FEE_SUM", mOrderAmount);
        body.addProperty("VIDEO_ACCEPT", InputHelper.toEmpty(mVideoAccept));
        body.addProperty("PORTRAIT_ACCEPT", InputHelper.toEmpty(mPortraitAccept));
        body.addProperty("SIGN_ACCEPT", InputHelper.toEmpty(mSignAccept));
        body.addProperty("eleToken", InputHelper.toEmpty(mEleToken));
        body.addProperty("portrait_id", mPortraitAccept);

        // Only dump mode sends the scene and the raw package list; the other mode leaves both out.
        if (dumpModule) {
            body.addProperty("SCENE_ID", InputHelper.toEmpty(mSceneId));
            // Adds the live array, not a copy, so the body reflects the selections as they are
            // when it is built.
            body.add("XY_PKG_INFO_LIST", mSelectedXYBnss);
        }

        body.addProperty("MAIN_PRCID", InputHelper.toEmpty(mMainPrcid));
        body.add("products", mSelectedProducts);
        body.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        body.addProperty("REGION_ID", UserPrefs.cityCodeId());
        body.addProperty("CONTACT_ID", "");

        // 双录
        body.addProperty("video_voice_verification", mVideoVoiceVerification);
        body.addProperty("verification_video_mode", mVerificationVideoMode);
        body.addProperty("video_portrait_verification", mVideoPortraitVerification);
        body.addProperty("fraud_flag", mHighRiskFlag);

        // 港澳台短信、通话
        body.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1" : "0");
        // Reads the checkbox states at submit time; invoke disables both boxes, so they cannot
        // change after verification.
        body.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");

        // 客户信息
        JsonObject cust = new JsonObject();
        // Repeats the identity-card name, type, number and address as the contact details in
        // CUST_REAL_INFO.
        cust.addProperty("CONTACT_NAME", mRealname.getName());
        cust.addProperty("CONTACT_IDTYPE", mRealname.getIdType());
        cust.addProperty("CONTACT_IDICCID", mRealname.getIdentityNumber());
        cust.addProperty("CONTACT_IDADDR", mRealname.getAddress());
        body.add("CUST_REAL_INFO", cust);
        root.add("BODY", body);
        return root;
    }

    /**
     * 非0元开户启动支付
     */
    private void goPay(String orderId, JsonObject body) {
        // Receives the submit response body unchanged and sends it to payOrder; orderInfo from the
        // same body later supplies the price and description.
        showWaitDialog("启动支付...");

        // Unlike the other requests, AutoDispose is given no explicit end event here, so it picks
        // the end event from the fragment's current lifecycle state.
        RestProvider.getNormalApiService().payOrder(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> t) {
                        dismissWaitDialog();
                        JsonObject responseBody = t.getBody();
                        // The PaymentURL returned by payOrder is not opened directly; it is
                        // URL-encoded into the u parameter of a local /qrpay page.
                        String PaymentURL = responseBody.get("PaymentURL").getAsString();
                        if (InputHelper.isEmpty(orderId) || InputHelper.isEmpty(PaymentURL)) {
                            showAlertDialog("支付异常，无效的支付二维码！");
                            return;
                        }
                        Analytics.with(mContext).process(new ProcessProps(10 * 10, "提交订单"));
                        JsonObject orderInfo = body.get("orderInfo").getAsJsonObject();
                        // For example, phone 13800000000 and order 42 with PaymentURL x give
                        // "/qrpay?p=13800000000&o=42&a=<price>&m_name=<moduleName>&u=x&t=<mPayPlat>&...",
                        // with u and pkg_name encoded by Uri.encode.
                        PaymentURL = "/qrpay?p=" + mInputPhone + "&o=" + orderId +
                                "&a=" + JsonHelper.getString(orderInfo, "price") +
                                "&m_name=" + moduleName + "&u=" + Uri.encode(PaymentURL) + "&t=" +
                                mPayPlat + "&m_id=10&pkg_name=" + Uri.encode(JsonHelper.getString(orderInfo, "desc")) +
                                "&client=1&qryType=b2&phoneNo=" + mInputPhone;
                        PaymentURL = H5Helper.parseWebUrl(PaymentURL);
                        ActivityHelper.go(mActivity, PaymentWebActivity.class,
                                Bundler.start().put("web_url", PaymentURL).put("extra", "扫码支付")
                                        .put("id", orderId).put("show_exit_dialog", false).end());
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // The retry calls goPay again with the same order id and body, so no new
                        // order is submitted.
                        showAlertDialog(throwable.getMessage() + "是否重试？",
                                () -> goPay(orderId, body), null);
                    }
                });
    }

    /**
     * 选择产品回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result for request 23 that carries data is handled. The old product
        // selection is cleared first, so the new list replaces it rather than adding to it.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (Activity.RESULT_OK == resultCode && 23 == requestCode) {
            mSelectedSubPrcids = "";
            mSelectedMarketCodes = "";
            mBinding.selectText.setText(null);
            mSelectedProducts = new JsonArray();
            mSelectedActivities = new JsonArray();
            String str = data.getStringExtra("extra");
            List<SelectPkgItem> list = JsonHelper.fromJsonClass(str, SelectPkgItem.class);
            // An empty list clears the amount too, because setAmountText(-1) resets mOrderAmount
            // and mPayPlat.
            if (list.isEmpty()) {
                setAmountText(-1);
                mBinding.selectText.setVisibility(View.GONE);
                mBinding.selectedTitle.setVisibility(View.GONE);
                return;
            }
            StringBuilder subPrcids = new StringBuilder();
            StringBuilder marketCodes = new StringBuilder();
            StringBuilder selectedText = new StringBuilder();
            // Items become product objects, activity objects and a display line, and their codes
            // go into the pipe lists by business type. Items of a type other than 1 or 2 appear
            // only in the text and the product arrays.
            for (SelectPkgItem item : list) {
                JsonObject obj = new JsonObject();
                obj.addProperty("prod_prcid", InputHelper.toEmpty(item.getBusiness_code()));
                mSelectedProducts.add(obj);

                obj = new JsonObject();
                obj.addProperty("businessName", InputHelper.toEmpty(item.getBusiness_name()));
                obj.addProperty("businessCode", InputHelper.toEmpty(item.getBusiness_code()));
                mSelectedActivities.add(obj);

                selectedText.append(item.getBusiness_name()).append("（").append(item.getBusiness_code()).append("）").append("\n");
                if (item.getBusiness_type() == 1)
                    subPrcids.append(item.getBusiness_code()).append("|");
                if (item.getBusiness_type() == 2)
                    marketCodes.append(item.getBusiness_code()).append("|");
            }
            // Drops the trailing pipe. For example, type-1 codes A and C produce "A|C|", which
            // becomes "A|C"; with no type-1 items the field stays "".
            if (!InputHelper.isEmpty(subPrcids))
                mSelectedSubPrcids = subPrcids.substring(0, subPrcids.length() - 1);
            if (!InputHelper.isEmpty(marketCodes))
                mSelectedMarketCodes = marketCodes.substring(0, marketCodes.length() - 1);
            mBinding.selectText.setVisibility(View.VISIBLE);
            mBinding.selectedTitle.setVisibility(View.VISIBLE);
            // The list is non-empty here, so at least one line was added and cutting the final
            // newline is always in range.
            mBinding.selectText.setText(selectedText.substring(0, selectedText.length() - 1));
            Analytics.with(mContext).process(new ProcessProps(3 * 10, "选择产品"));
        }
    }

    /**
     * 查询支付金额
     */
    private void getPayInfo() {
        // Asks for PAY_AMOUNT and then, when it is above zero, for the payment methods. It reads
        // mRealname, so callers reach it only after verification: from invoke, from the payment
        // button's missing-amount prompt, or from its own retry.
        showWaitDialog("查询中...");

        JsonObject input = new JsonObject();
        input.addProperty("REGION_ID", UserPrefs.cityCodeId());
        input.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        input.addProperty("OP_CODE", dumpModule ? "1006" : "1894");
        input.addProperty("OP_NOTE", dumpModule ? "帮战甩单" : "实名开卡");
        input.addProperty("PHONE_NO", mInputPhone);
        input.addProperty("ID_ICCID", mRealname.getIdentityNumber());
        input.addProperty("GROUP_ID", InputHelper.toEmpty(mGroupId));
        input.addProperty("SUB_PRCIDS", InputHelper.toEmpty(mSelectedSubPrcids));
        input.addProperty("MAIN_PRCID", InputHelper.toEmpty(mMainPrcid));
        input.addProperty("MARKET_CODES", InputHelper.toEmpty(mSelectedMarketCodes));

        RestProvider.getNormalApiService()
                .qryUrPreOpenInfo(RestConstant.parseJson(input))
                .flatMap(t -> {
                    JsonObject body = t.getBody();
                    // A body without PAY_AMOUNT ends the chain as an error, which goes to failed
                    // and its retry prompt.
                    if (body.get("PAY_AMOUNT") == null)
                        return Observable.error(new Throwable("查询结果解析异常！" + body));
                    mOrderAmount = body.get("PAY_AMOUNT").getAsInt();
                    // A zero amount needs no payment method: mPayPlat is set to 30 and a local
                    // response with an empty Data list stands in for getPaymentList, so
                    // successful() still runs and hides the payment group.
                    if (mOrderAmount == 0) {
                        mPayPlat = 30;
                        JsonObject json = new JsonObject();
                        json.addProperty("ResultCode", 1000);
                        json.addProperty("Message", "[GOh63mb8]");
                        json.add("Data", new JsonArray());
                        return Observable.just((DzgResponse<List<PayModeItem>>) Objects.requireNonNull(JsonHelper.fromJson(json,
                                new TypeToken<DzgResponse<List<PayModeItem>>>() {
                                })));
                    }
                    // Reached only for an amount other than zero; the wait text changes while the
                    // payment-method list is fetched.
                    showWaitDialog("获取支付方式...");
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("moduleId", 10);
                    map.put("userId", UserPrefs.storeMasterId());
                    map.put("storeId", UserPrefs.storeId());
                    map.put("type", "dzg");
                    return RestProvider.getNormalApiService().getPaymentList(map);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<PayModeItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<PayModeItem>> t) {
                        dismissWaitDialog();
                        setAmountText(mOrderAmount);
                        // For an amount of zero or less the payment group stays hidden, whatever
                        // list came back.
                        if (mOrderAmount <= 0) {
                            mBinding.payGroup.setVisibility(View.GONE);
                        } else {
                            List<PayModeItem> body = t.getBody();
                            // A null or empty list offers a retry that first clears the amount and
                            // method, then asks again from the start.
                            if (body == null || body.isEmpty()) {
                                showAlertDialog("无可用支付方式，是否重试？", () -> {
                                    setAmountText(-1);
                                    getPayInfo();
                                }, null);
                            } else addPayViews(body);
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage() + "\n【是否重试？】", () -> {
                            setAmountText(-1);
                            getPayInfo();
                        }, null);
                    }
                });
    }

    /**
     * Any edit of the phone number cancels everything tied to the old number: the SIM check, the
     * group, the scene, the product and package picks, and their views. mMainPrcid and the fetched
     * amount are left as they are.
     */
    TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            simEnd7Checked = false;
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mSceneId = "";
            mGroupId = "";
            // -1 is the index later handed to the campus-package dialog as its selection.
            mSelectXybIndex = -1;
            mSelectedSubPrcids = "";
            mSelectedMarketCodes = "";

            mBinding.selectText.setText(null);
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
        }
    };

    /**
     * A negative amount clears the amount and method fields and hides the payment group; other
     * values only change the text. Callers use -1 to reset the screen.
     */
    private void setAmountText(int amount) {
        String str;
        if (amount < 0) {
            mPayPlat = -1;
            mOrderAmount = -1;
            mBinding.payGroup.setVisibility(View.GONE);
            str = "总费用：-";
        } else {
            // The amount is divided by 100.0 before formatting, so 1250 becomes 12.5 and 0 becomes
            // 0.0. Zero shows a price rather than "-".
            str = "总费用：" + "¥" + (InputHelper.formatFee(amount / 100.0)) + "元";
        }
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor(str, 4));
    }

    /**
     * Replaces the radio rows with one per method; the method code kept in each row's tag becomes
     * mPayPlat when that row is checked.
     */
    private void addPayViews(List<PayModeItem> list) {
        mBinding.payView.removeAllViews();
        mBinding.payGroup.setVisibility(View.VISIBLE);
        for (int j = 0; j < list.size(); j++) {
            PayModeItem item = list.get(j);
            AppCompatRadioButton radioButton = (AppCompatRadioButton) mLayoutInflater.inflate(R.layout.pay_child_view, null);
            // The tag is read back through String.valueOf and Integer.parseInt, so getPayMode must
            // give a value whose text parses as an int.
            radioButton.setTag(item.getPayMode());
            radioButton.setText(InputHelper.toNA(item.getName()));
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mPayPlat = Integer.parseInt(String.valueOf(buttonView.getTag()));
                }
                Timber.d("onCheckedChanged " + buttonView.getText() + " getTag " + buttonView.getTag() + " mPayPlat " + mPayPlat + " isChecked " + isChecked);
            });
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                    .asDrawable()
                    .load(item.getImgUrl());
            // Each icon is requested at 82 by 82 with the same drawable for placeholder, error and
            // fallback. The listener returns false in both cases, so Glide's own handling still
            // runs.
            requestBuilder.override(82, 82)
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
                            // The row is updated through uiHandler: the loaded icon goes on the
                            // left, the radio indicator on the right, and the row is stretched to
                            // the full width.
                            uiHandler.post(() -> {
                                radioButton.setCompoundDrawablesWithIntrinsicBounds(resource, null, mContext.getDrawable(R.drawable.pay_radio_button), null);
                                radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            });
                            return false;
                        }
                    }).submit();
            // Rows are added right away; their icons arrive later through the listener.
            mBinding.payView.addView(radioButton);
        }
    }

    /**
     * 实名成功
     */
    @Override
    public Unit invoke(VerifiedExtra t) {
        // Stores the verification outputs that getSubmitBody and getPayInfo read later, then locks
        // every input that affects the order, so the submitted data matches what was verified.
        mVideoVoiceVerification = t.getVoiceVerification();
        mVerificationVideoMode = t.getVerVideoMode();
        mVideoPortraitVerification = t.getPortraitVerification();
        mRealname = t.getIdentityCard();
        mUseSmallPerString = t.getBusinessExtra().getUseSmallPer();
        mVideoAccept = t.getVideoAccept();
        mPortraitAccept = t.getPortraitAccept();
        mSignAccept = t.getSignAccept();
        mEleToken = t.getEleToken();
        mSecret = t.getSecret();
        mHighRiskFlag = t.getHighRiskFlag();

        // Removing the watcher keeps the disable and any later programmatic change from clearing
        // the checked SIM and the selections; selected() adds it back.
        mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
        mBinding.inputPhone.setEnabled(false);
        mBinding.inputPhone.setActionEnabled(false);
        mBinding.findBtn.setEnabled(false);
        mBinding.hkmtSmsCheck.setEnabled(false);
        mBinding.hkmtCallCheck.setEnabled(false);
        mBinding.selectXybBtn.setEnabled(false);
        // Each package row's root is assumed to be a ConstraintLayout holding a check_view box, as
        // inflated in addXYViews; the boxes are disabled so the picks sent to verification stay
        // fixed.
        for (int i = 0; i < mBinding.selectXyywView.getChildCount(); i++) {
            ConstraintLayout layout = (ConstraintLayout) mBinding.selectXyywView.getChildAt(i);
            AppCompatCheckBox checkBox = layout.findViewById(R.id.check_view);
            checkBox.setEnabled(false);
        }

        PortraitRecordBuilder.builderPortrait(mInputPhone, t);
        // Fetches the amount right after verification, because the payment button needs a
        // non-negative mOrderAmount before it will submit.
        getPayInfo();
        return Unit.INSTANCE;
    }
}
