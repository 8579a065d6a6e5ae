/*
 * Runs a store SIM-opening form. The user enters a phone number and the last two SIM characters,
 * and sQrySimByBindNo checks them against the server's SIM record. The verified view then reads
 * the customer's identity, after which invoke locks the inputs and loads optional campus fusion
 * bundles through queryFusion and queryFusionById. Submitting calls addStoreSign, which builds one
 * JSON order, adds it to the cart, may request an electronic signature, caches the result in
 * SpHelper and opens StorePaymentActivity. The fields are shared mutable state: textChanged and
 * selected() clear the SIM check, means values and fusion choice, while submit reads mFusionBody
 * and the checkboxes as they stand.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentStoreOpencardBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.opencard.store.adapter.SelectActivityAdapter;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.BroadbandAddressItem;
import com.obmemex.model.FusionItem;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.OpenCardActivityItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.prefs.SpHelper;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * Implements Function1<VerifiedExtra, Unit> so the fragment itself can be handed over as the
 * verification callback. invoke is the method that receives the result.
 */
public class StoreOpenCardFragment extends Base2Fragment implements Function1<VerifiedExtra, Unit> {
    /**
     * The package-private fields of this class are read and written directly by
     * StoreOpenCardFragment$$StateSaver. They must stay visible to the package for that class to
     * compile.
     */
    String moduleName;
    String mModuleRemark = "";
    /**
     * Holds the identity verification result. It stays null until the verified view reports back
     * or a draft supplies it. Submit and the fusion picker refuse to run while it is null, and
     * addStoreSign reads it without further checks.
     */
    VerifiedExtra mVerifiedExtra;
    /**
     * Empty unless the fragment was opened from a draft. A non-empty value sets the result's draft
     * box mode to 1 and is sent with the result.
     */
    String mDraftBoxId = "";
    String mDraftSimNo = "";
    /**
     * Taken from IS_FORCE_DEAL in the fusion detail. When true, every activity is sent at submit
     * time whether or not it is selected.
     */
    boolean forceSelectActivity;

    private FragmentStoreOpencardBinding mBinding;

    String mInputPhone;
    /**
     * Becomes true only after sQrySimByBindNo matches the last two SIM characters. Any edit to the
     * phone clears it, and the identity read will not start while it is false.
     */
    boolean isSimNumberVerified;
    String mQrySimNo; // 现在的 SIM 卡号，7 位。
    /**
     * BILL_CODE from the SIM query. It becomes the code of the card-opening entry in the cart
     * summary.
     */
    String mBillCode;

    /**
     * Id and name of the chosen fusion bundle. An empty id means no bundle is chosen, which makes
     * queryFusionById return early and blocks submit while the fusion box is checked.
     */
    String mSelectedFusionId = "";
    String mSelectedFusionName = "";
    /**
     * PAYBILL_ID from the cart-add response. If the signature step fails it drives the bill
     * delete, and it is passed as id to the payment screen.
     */
    String mPayBillId;
    String mBizpackId;
    String mElectronicSignMsg; // 电子签名结果异常提示
    /**
     * Install address, either prefilled from the fusion detail or picked in
     * SearchBroadbandAddressActivity. It is sent as ADDRESS_ID and ADDRESS_NAME when broadband is
     * ordered.
     */
    String mBroadbandAddressId;
    String mBroadbandAddressName;

    /**
     * Body of the last fusion-detail response. It is reset to an empty object before each detail
     * query and on phone edits, and submit reads broadband, family price, V-net, all-in-one and
     * fee data from it by key.
     */
    private JsonObject mFusionBody;
    /**
     * Means entries from the SIM query's kunKaiInfo, each shaped as businessCode, businessName and
     * businessDetail. They are handed to the verified view as part of its special extra.
     */
    private JsonArray mKKValues = new JsonArray();
    private List<FusionItem> mFusionItems = new ArrayList<>();
    private SelectActivityAdapter mActivityAdapter;
    /**
     * Cart-summary entries that are cleared and rebuilt on each submit, then stored in the
     * StoreResult.
     */
    private final List<StoreResult.StoreBusiness> mStoreBusinessList = new ArrayList<>();
    /**
     * Means ids, each followed by a comma, for example "A,B," for two activities. Filled only
     * while building the signature request and cleared at the start of each submit.
     */
    private final StringBuilder mMeansIdBuilder = new StringBuilder();

    public StoreOpenCardFragment() {
    }

    /**
     * Starts a fresh session without a verification, SIM suffix or phone. onCreate falls back to
     * empty strings for these.
     */
    public static StoreOpenCardFragment newInstance(String moduleName, String remark) {
        final Bundle bundle = new Bundle();
        bundle.putString("module_name", moduleName);
        bundle.putString("module_remark", remark);

        StoreOpenCardFragment fragment = new StoreOpenCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resumes with an existing verification, a draft SIM suffix and a phone. setupVerified uses
     * them to prefill the form and recheck the SIM.
     */
    public static StoreOpenCardFragment newInstance(String moduleName, String remark,
                                                    VerifiedExtra extra, String sim, String phoneNumber) {
        final Bundle bundle = new Bundle();
        bundle.putString("module_name", moduleName);
        bundle.putString("module_remark", remark);
        bundle.putParcelable("extra", extra);
        bundle.putString("sim_no", sim);
        bundle.putString("phone_number", phoneNumber);

        StoreOpenCardFragment fragment = new StoreOpenCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Without arguments every field keeps its initializer, so moduleName and mVerifiedExtra
        // stay null.
        if (bundle == null) return;

        moduleName = bundle.getString("module_name", "实名开卡");
        mModuleRemark = bundle.getString("module_remark", "");
        mDraftSimNo = bundle.getString("sim_no", "");
        mInputPhone = bundle.getString("phone_number", "");
        // The typed getParcelable overload exists only from API 33. Older releases use the untyped
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mVerifiedExtra = bundle.getParcelable("extra", VerifiedExtra.class);
        } else {
            mVerifiedExtra = bundle.getParcelable("extra");
        }
        // The draft id comes only from the verification extra, not from a separate argument.
        // Without an extra it is empty, which later yields draft box mode 0.
        mDraftBoxId = mVerifiedExtra != null ? mVerifiedExtra.getDraftBoxId() : "";

        Timber.e("mModuleRemark=" + mModuleRemark + "\nmDraftBoxId=" + mDraftBoxId);
    }

    /**
     * Resets the form for a new customer. It drops the verification, clears the SIM check, the
     * means values and all fusion state, and reenables the phone, SIM and marketing inputs. It
     * does nothing before the view exists or after onDestroyView.
     */
    public void selected() {
        if (null == mBinding) return;
        Timber.e("selected");
        mVerifiedExtra = null;
        ViewHelper.setViewGoneRequest(mBinding.youthGroup);
        mBinding.verifiedView.reset();
        isSimNumberVerified = false;
        // Removing the listener before adding it keeps a single registration of textChanged, even
        // though invoke and setupVerified may already have removed it while the form was locked.
        mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        mBinding.inputPhone.setEnabled(true);
        mBinding.end7View.setTextTxt(null);
        mBinding.end7View.setEnabled(true);
        mBinding.end7View.setActionEnabled(true);
        mBinding.dndCheck.setEnabled(true);
        ViewHelper.setViewGoneRequest(mBinding.kkGroup);
        mKKValues = new JsonArray();
        mBinding.kkText.setText(null);
        mBinding.fusionCheck.setChecked(false);
        mBinding.fusionBtn.setText(null);
        ViewHelper.setViewGoneRequest(mBinding.fusionGroup);
        ViewHelper.setViewGoneRequest(mBinding.detailGroup);
        mFusionItems.clear();
        mSelectedFusionId = "";
        mSelectedFusionName = "";
        mFusionBody = new JsonObject();
        mStoreBusinessList.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding exists only from here until onDestroyView, which sets it to null.
        mBinding = FragmentStoreOpencardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated();
    }

    private void viewCreated() {
        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));
        setupVerified();
        // Every edit to the phone runs textChanged, which undoes the SIM check and the fusion
        // choice.
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        mBinding.inputPhone.getInputView().setListener(() -> {
            mBinding.end7View.setTextTxt(null);
        });
        // The SIM field's action button validates the phone format and the two-character suffix
        // before querying. The query itself then compares the suffix with the server's SIM number.
        mBinding.end7View.setOnActionClickListener((v, s) -> {
            final String phone = InputHelper.toString(mBinding.inputPhone);
            final String end2 = InputHelper.toString(mBinding.end7View);
            if (!InputHelper.isPhoneNumber(phone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd2(end2)) {
                showAlertDialog("请输入有效的SIM后2位");
            } else {
                sQrySimByBindNo(phone);
            }
        });
        // throttleFirst drops taps that arrive within one second of the last accepted one, and
        // AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(mBinding.fusionBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Picking a bundle needs both a finished verification and the fusion box
                    // checked. The choice comes back through mSelectedLauncher.
                    if (mVerifiedExtra == null) {
                        showAlertDialog(getString(R.string.first_realname_verify));
                    } else if (!mBinding.fusionCheck.isChecked()) {
                        showAlertDialog("请勾选（开通校园融合业务）后再点击查询");
                    } else {
                        final Intent intent = new Intent(mContext, SelectFusionActivity.class);
                        intent.putExtras(Bundler.start().put("phone_number", mInputPhone).end());
                        mSelectedLauncher.launch(intent);
                    }
                });

        RxView.clicks(mBinding.broadbandAddressBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // The broadband price code must come from the loaded fusion detail. The search
                    // screen receives it as id together with the phone number.
                    final String id = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
                    if (InputHelper.isEmpty(id)) {
                        showAlertDialog("业务包所对应的宽带资费代码无效，请重新选择业务包后再试！");
                    } else {
                        final Intent intent = new Intent(mContext, SearchBroadbandAddressActivity.class);
                        intent.putExtras(Bundler.start()
                                .put("phone_number", mInputPhone)
                                .put("id", id)
                                .end());
                        mSearchLauncher.launch(intent);
                    }
                });

        mActivityAdapter = new SelectActivityAdapter();
        mBinding.recyclerView.setAdapter(mActivityAdapter);
        // Items whose forceDeal is "1" ignore taps and stay selected. Other items toggle their
        // selection, and only that row is redrawn.
        mActivityAdapter.setOnItemClickListener((a, v, p) -> {
            final OpenCardActivityItem item = (OpenCardActivityItem) a.getItem(p);
            if (item == null) return;
            if (!InputHelper.equals("1", item.getForceDeal())) {
                item.setSelected(!item.isSelected());
                mActivityAdapter.notifyItemChanged(p);
            }
        });

        // Checking the box reloads the detail for the current choice, which does nothing if no
        // bundle id is set yet. Unchecking hides the detail and clears the broadband, fee and
        // all-in-one boxes, so their values no longer feed the result.
        mBinding.fusionCheck.setOnCheckedChangeListener((c, ch) -> {
            mBinding.fusionBtn.setEnabled(ch);
            mBinding.fusionBtn.setTextColor(Color.parseColor(ch ? "#333333" : "#999999"));
            if (ch) {
                queryFusionById();
            } else {
                ViewHelper.setViewGone(mBinding.detailGroup);
                mBinding.broadbandCheck.setChecked(false);
                mBinding.costCheck.setChecked(false);
                mBinding.ytjCheck.setChecked(false);
            }
        });
        // The address button and student id field follow the broadband box. Submit requires a
        // non-empty address only when both fusion and broadband are checked.
        mBinding.broadbandCheck.setOnCheckedChangeListener((c, ch) -> {
            ViewHelper.setViewVisible(mBinding.broadbandAddressView, !ch);
            ViewHelper.setViewVisible(mBinding.studentIdEdit, !ch);
        });

        // Checks run in order and only the first failure is shown: phone format, SIM suffix,
        // verification, a chosen bundle when fusion is on, then an install address when broadband
        // is also on. A two-second throttle drops repeated taps.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    final String phone = InputHelper.toString(mBinding.inputPhone);
                    final String end2 = InputHelper.toString(mBinding.end7View);
                    if (!InputHelper.isPhoneNumber(phone)) {
                        showAlertDialog(getString(R.string.error_phone_number));
                    } else if (!InputHelper.isSimNoEnd2(end2)) {
                        showAlertDialog("请输入有效的SIM后2位");
                    } else if (mVerifiedExtra == null) {
                        showAlertDialog(getString(R.string.first_realname_verify));
                    } else if (mBinding.fusionCheck.isChecked() && InputHelper.isEmpty(mSelectedFusionId)) {
                        showAlertDialog("请选择融合业务后再提交");
                    } else if (mBinding.fusionCheck.isChecked() && mBinding.broadbandCheck.isChecked() && InputHelper.isEmpty(mBinding.broadbandAddressBtn)) {
                        showAlertDialog("请选择装机地址后再提交");
                    } else {
                        addStoreSign();
                    }
                });
    }

    /**
     * With a draft extra, this prefills the phone and SIM suffix, rechecks the SIM and locks the
     * inputs. When the extra already holds a name and an id number, it also calls invoke at once,
     * as if verification had just finished. The use-click listener is installed in every case.
     */
    private void setupVerified() {
        if (mVerifiedExtra != null) { // 配置身份证信息
            mBinding.verifiedView.setVerifiedExtra(mVerifiedExtra);
            mBinding.dndCheck.setChecked(InputHelper.equals("1", mVerifiedExtra.getBusinessExtra().isIntercept()));
            mBinding.dndCheck.setEnabled(true);

            mBinding.inputPhone.setTextTxt(mInputPhone);
            mBinding.end7View.setTextTxt(mDraftSimNo);
            // mDraftSimNo has just been put into the suffix field, so the server SIM is compared
            // with the draft's suffix.
            sQrySimByBindNo(mInputPhone);
            mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
            mBinding.inputPhone.setEnabled(false);
            mBinding.inputPhone.setActionEnabled(false);
            mBinding.end7View.setEnabled(false);
            mBinding.end7View.setActionEnabled(false);
            // A name and an id number mark a completed verification. The marketing box is then
            // locked and the results are shown without a new read.
            if (!InputHelper.isEmpty(mVerifiedExtra.getName()) &&
                    !InputHelper.isEmpty(mVerifiedExtra.getIdentityNumber())) {
                mBinding.dndCheck.setEnabled(false);
                mBinding.verifiedView.setResultsUi(mVerifiedExtra.getName(), mVerifiedExtra.getIdentityNumber());
                invoke(mVerifiedExtra);
            }
        }

        mBinding.verifiedView.setBusinessExtra(
                "业务名称：实名开卡\n业务详情：校园实名开卡购物车"
        ).setOnUseClickListener(v -> {
            final String phone = InputHelper.toString(mBinding.inputPhone);
            final String end2 = InputHelper.toString(mBinding.end7View);
            // The identity read is allowed only after a valid phone, a valid suffix and a
            // successful SIM check.
            if (!InputHelper.isPhoneNumber(phone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd2(end2)) {
                showAlertDialog("请输入有效的SIM后2位");
            } else if (!isSimNumberVerified) {
                showAlertDialog("请校验SIM卡号后再进行实名认证");
            } else {
                // 开卡主资费
                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);
                final TariffExtra tariffExtra = new TariffExtra(); // 主套餐
                // The global tariff code has just been set to the campus opening code. The tariff
                // and special extras carry the marketing choice, the current time, the SIM suffix
                // and mKKValues into the read.
                mBinding.verifiedView.setTariffExtra(
                        tariffExtra,
                        mBinding.dndCheck.isChecked(),
                        "",
                        "",
                        "",
                        "", "",
                        DateHelper.getNow(),
                        end2 // SIM 后2位
                );
                mBinding.verifiedView.setSpecialExtra(
                        false,
                        false,
                        mBinding.dndCheck.isChecked(), // dnd_check
                        new JsonArray(),
                        mKKValues // kkValues
                );
                // The fragment is one of the arguments here and implements
                // Function1<VerifiedExtra, Unit>; its invoke is the method that consumes a
                // VerifiedExtra.
                mBinding.verifiedView.emitRead(this, phone, this, "", VerifiedMode.SKIP_ELECTRONIC_SIGN);
            }
            // Returns true from every branch, including those that only show an alert.
            return true;
        });
    }

    private void sQrySimByBindNo(String phone) {
        // Before querying, this clears the bill code, the SIM number, the means values and any
        // cached store_ entry for this phone. A failed or mismatched query therefore leaves
        // nothing behind from an earlier check.
        mBillCode = "";
        mQrySimNo = "";
        mKKValues = new JsonArray();
        SpHelper.removeKey("store_" + phone);
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService().getProductInfoByNewCard(UserPrefs.getEmpCode(), phone, UserPrefs.cityCodeId())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        final JsonObject json = response.getBody();
                        final JsonObject info = json.get("responseInfo").getAsJsonObject();
                        final String simNo = JsonHelper.getString(info, "SIM_NO");
                        // SIM numbers shorter than seven characters are rejected here, which keeps
                        // both substring calls below in range.
                        if (InputHelper.isEmpty(simNo) || simNo.length() < 7) {
                            mBinding.end7View.setTextTxt(null);
                            showAlertDialog("无有效的SIM卡号！");
                            return;
                        }

                        // Only the last two characters are compared, ignoring case. For a server
                        // SIM of ABCDEFGHIJ, both IJ and ij pass.
                        if (!InputHelper.equalsIgnoreCase(simNo.substring(simNo.length() - 2),
                                InputHelper.toString(mBinding.end7View))) {
                            mBinding.end7View.setTextTxt(null);
                            showAlertDialog("SIM后2位输入错误，请重新输入");
                            return;
                        }

                        mBinding.end7View.setEnabled(false);
                        mBinding.end7View.setActionEnabled(false);

                        isSimNumberVerified = true;
                        mInputPhone = phone;
                        // For ABCDEFGHIJ, this keeps the last seven characters, DEFGHIJ.
                        mQrySimNo = simNo.substring(simNo.length() - 7);
                        Toaster.show("SIM卡号校验成功！");
                        Analytics.with(mContext).process(new ProcessProps(20, "校验SIM卡号"));
                        mBillCode = JsonHelper.getString(info, "BILL_CODE");
                        final JsonObject kunKaiInfo = json.get("kunKaiInfo").getAsJsonObject();
                        Timber.d("kunKaiInfo: %s", kunKaiInfo);
                        // Each MEANS_LIST entry adds its name as a line of kkText and a
                        // businessCode, businessName and businessDetail object to mKKValues. A
                        // missing or JSON-null list hides the group instead.
                        final JsonElement element = kunKaiInfo.get("MEANS_LIST");
                        if (JsonHelper.isJsonNull(element) || JsonHelper.isJsonNull(element.getAsJsonArray())) {
                            mBinding.kkGroup.setVisibility(View.GONE);
                        } else {
                            final JsonArray array = element.getAsJsonArray();
                            final StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < array.size(); i++) {
                                final JsonObject object = array.get(i).getAsJsonObject();
                                final String meansId = JsonHelper.getString(object, "MEANS_ID");
                                final String meansName = JsonHelper.getString(object, "MEANS_NAME");
                                final String meansDesc = JsonHelper.getString(object, "MEANS_DESC");
                                builder.append(meansName).append("\n");

                                final JsonObject item = new JsonObject();
                                item.addProperty("businessCode", meansId);
                                item.addProperty("businessName", meansName);
                                item.addProperty("businessDetail", meansDesc);
                                mKKValues.add(item);
                            }
                            mBinding.kkGroup.setVisibility(View.VISIBLE);
                            mBinding.kkText.setText(builder);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // A failed query clears the suffix field, so the user has to enter it
                        // again.
                        dismissWaitDialog();
                        mBinding.end7View.setTextTxt(null);
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * Runs on every phone edit and undoes all state that depends on the phone: the SIM check, the
     * means values and the fusion choice. The SIM field is reenabled so that a new suffix can be
     * checked.
     */
    private final TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            isSimNumberVerified = false;
            // mInputPhone is set again only by a successful SIM query, and later requests send
            // this value.
            mInputPhone = null;
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            ViewHelper.setViewGoneRequest(mBinding.kkGroup);
            mKKValues = new JsonArray();
            mBinding.kkText.setText(null);

            mBinding.fusionCheck.setChecked(false);
            mBinding.fusionBtn.setText(null);
            ViewHelper.setViewGoneRequest(mBinding.fusionGroup);
            ViewHelper.setViewGoneRequest(mBinding.detailGroup);
            mFusionItems.clear();
            mSelectedFusionId = "";
            mSelectedFusionName = "";
            mFusionBody = new JsonObject();
        }
    };

    /**
     * Loads the bundles available for the phone. With exactly one bundle, that bundle is chosen
     * automatically, its detail is loaded and the picker button is disabled. With zero or several
     * bundles, the button stays enabled.
     */
    private void queryFusion(String phone) {
        mFusionItems.clear();
        mSelectedFusionId = "";
        mSelectedFusionName = "";
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService().queryFusionList(UserPrefs.getEmpCode(), phone)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<FusionItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<FusionItem>> response) {
                        dismissWaitDialog();
                        mFusionItems = response.getBody();
                        // A null body is treated as an empty list.
                        mFusionItems = mFusionItems == null ? new ArrayList<>() : mFusionItems;
                        ViewHelper.setViewVisible(mBinding.fusionGroup, mFusionItems.isEmpty());

                        // In the XYSMKK module the fusion box follows whether any bundle exists.
                        // Checking it fires the box listener, whose queryFusionById call runs
                        // before the single-item id is set below and so returns early. The
                        // explicit call after setting the id does the actual load.
                        if (InputHelper.equalsIgnoreCase(mModuleRemark, DzgConstant.MODULE_CODE_XYSMKK)) {
                            mBinding.fusionCheck.setChecked(!mFusionItems.isEmpty());
                        }
                        // Exactly one bundle disables the picker, because there is nothing else to
                        // choose.
                        mBinding.fusionBtn.setEnabled(mFusionItems.size() != 1);
                        mBinding.fusionBtn.setTextColor(Color.parseColor(mFusionItems.size() != 1 ? "#333333" : "#999999"));
                        if (mFusionItems.size() == 1) {
                            final FusionItem item = mFusionItems.get(0);
                            mSelectedFusionId = item.getId();
                            mSelectedFusionName = item.getName();
                            mBinding.fusionBtn.setText(mSelectedFusionName);
                            queryFusionById();
                        }

                        Analytics.with(mContext).process(new ProcessProps(80, "查询融合业务"));
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Retry reruns the whole list query for the same phone.
                        showAlertDialog(e.getMessage(), "重试", () -> {
                            queryFusion(phone);
                        }, "确定", null);
                    }
                });
    }

    private void queryFusionById() {
        // The old detail and fee box are cleared first, so a missing bundle id leaves an empty
        // detail rather than the previous one.
        mFusionBody = new JsonObject();
        mBinding.costCheck.setChecked(false);
        if (InputHelper.isEmpty(mSelectedFusionId)) return;

        showWaitDialog("查询中...");
        RestProvider.getNormalApiService().queryFusionDetail(UserPrefs.getEmpCode(), mInputPhone, mSelectedFusionId)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        ViewHelper.setViewVisible(mBinding.detailGroup, !response.successfully());

                        mFusionBody = response.getBody();
                        // When IS_FORCE_DEAL is "1", every activity is marked forced, which makes
                        // it selected and locked against taps. Otherwise only items the server
                        // already marked forced start out selected.
                        forceSelectActivity = InputHelper.equals("1", JsonHelper.getString(mFusionBody, "IS_FORCE_DEAL"));
                        final List<OpenCardActivityItem> items = JsonHelper.fromJsonClass(JsonHelper.getJsonArray(mFusionBody, "MEANS_LIST"),
                                OpenCardActivityItem.class);
                        final List<OpenCardActivityItem> activityItems = new ArrayList<>();
                        for (OpenCardActivityItem item : items) {
                            if (forceSelectActivity) {
                                item.setForceDeal("1");
                            }
                            item.setSelected(InputHelper.equals("1", item.getForceDeal()));
                            activityItems.add(item);
                        }
                        mActivityAdapter.setNewInstance(activityItems);
                        ViewHelper.setViewVisible(mBinding.activityTitle, items.isEmpty());
                        ViewHelper.setViewVisible(mBinding.recyclerView, items.isEmpty());
                        ViewHelper.setViewVisible(mBinding.activityTips, !forceSelectActivity);

                        // 缴费项
                        final String payFeeStr = JsonHelper.getString(mFusionBody, "FAM_PAY_FEE");
                        // The fee box is checked only for a positive amount. A FAM_PAY_FEE of "30"
                        // checks it and puts 30 into the label, while "0" or a missing value
                        // leaves it unchecked.
                        final boolean show = !InputHelper.isEmpty(payFeeStr)
                                && InputHelper.toDouble(payFeeStr) > 0.0;
                        ViewHelper.setViewVisible(mBinding.costCheck, !show);
                        mBinding.costCheck.setChecked(show);
                        if (show) {
                            final String html = "缴费：<font color='#0089C8'><b>"
                                    + payFeeStr
                                    + "</b></font>元";
                            mBinding.costCheck.setText(InputHelper.fromHtml(html));
                        }

                        dismissWaitDialog();

                        // 装机地址
                        final String kdPrcId = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
                        // A broadband price code checks the broadband box, which also runs that
                        // box's listener with the new state.
                        mBinding.broadbandCheck.setChecked(!InputHelper.isEmpty(kdPrcId));
                        ViewHelper.setViewVisible(mBinding.broadbandCheck, InputHelper.isEmpty(kdPrcId));
                        ViewHelper.setViewVisible(mBinding.broadbandAddressView, InputHelper.isEmpty(kdPrcId));
                        ViewHelper.setViewVisible(mBinding.studentIdEdit, InputHelper.isEmpty(kdPrcId));
                        mBroadbandAddressId = JsonHelper.getString(mFusionBody, "ADDRESS_ID");
                        mBroadbandAddressName = JsonHelper.getString(mFusionBody, "ADDRESS_NAME");
                        // When the detail already gives an address with both an id and a name, the
                        // address button is disabled and that address is used.
                        final boolean disable = !InputHelper.isEmpty(mBroadbandAddressId)
                                && !InputHelper.isEmpty(mBroadbandAddressName);
                        mBinding.broadbandAddressBtn.setEnabled(!disable);
                        mBinding.broadbandAddressBtn.setText(mBroadbandAddressName);
                        // Without a broadband price code, the student id is cleared so an old
                        // value is not sent.
                        if (InputHelper.isEmpty(kdPrcId)) {
                            mBinding.studentIdEdit.setTextTxt(null);
                        }

                        // 一体机
                        final String ytjName = JsonHelper.getString(mFusionBody, "YTJ_NAME");
                        final String ytjPrc = JsonHelper.getString(mFusionBody, "YTJ_PRC");
                        // The all-in-one box is checked only when both the name and the price are
                        // present.
                        final boolean ytj = !InputHelper.isEmpty(ytjName) && !InputHelper.isEmpty(ytjPrc);
                        mBinding.ytjCheck.setChecked(ytj);
                        ViewHelper.setViewVisible(mBinding.ytjCheck, !ytj);
                        ViewHelper.setViewVisible(mBinding.ytjLine, !ytj);

                        // 校园 V 网
                        final String vpmnCustNo = JsonHelper.getString(mFusionBody, "VPMN_CUST_NO");
                        final String vpmnPkgType = JsonHelper.getString(mFusionBody, "VPMN_PKG_TYPE");
                        final String vpmnName = JsonHelper.getString(mFusionBody, "VPMN_NAME");
                        final String vpmnPrcName = JsonHelper.getString(mFusionBody, "VPMN_PRC_NAME");
                        mBinding.campusVBtn.setText(InputHelper.toNA(vpmnName));
                        // The V-net view depends on all four fields. addStoreSign checks the same
                        // four before ordering the V-net.
                        final boolean campus = !InputHelper.isEmpty(vpmnCustNo)
                                && !InputHelper.isEmpty(vpmnPkgType)
                                && !InputHelper.isEmpty(vpmnName)
                                && !InputHelper.isEmpty(vpmnPrcName);
                        ViewHelper.setViewVisible(mBinding.campusVView, !campus);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // On failure the detail is hidden and retry reloads the same bundle id.
                        ViewHelper.setViewGone(mBinding.detailGroup);
                        showAlertDialog(e.getMessage(), "重试", () -> {
                            queryFusionById();
                        }, "确定", null);
                    }
                });
    }

    /**
     * Registered in a field initializer because the Activity Result API needs registration before
     * the fragment is created. A returned FusionItem replaces the chosen bundle and reloads its
     * detail; a cancel or a missing extra changes nothing.
     */
    ActivityResultLauncher<Intent> mSelectedLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent == null) return;
                    final FusionItem extra;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extra = intent.getParcelableExtra("extra", FusionItem.class);
                    } else {
                        extra = intent.getParcelableExtra("extra");
                    }
                    if (extra == null) return;
                    mSelectedFusionId = extra.getId();
                    mSelectedFusionName = extra.getName();
                    mBinding.fusionBtn.setText(mSelectedFusionName);
                    mBinding.fusionBtn.setText(mSelectedFusionName);
                    queryFusionById();
                }
            });

    /**
     * A returned BroadbandAddressItem replaces the install address and its label. A cancel or a
     * missing extra keeps the current one.
     */
    ActivityResultLauncher<Intent> mSearchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent == null) return;
                    final BroadbandAddressItem extra;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extra = intent.getParcelableExtra("extra", BroadbandAddressItem.class);
                    } else {
                        extra = intent.getParcelableExtra("extra");
                    }
                    if (extra == null) return;
                    mBroadbandAddressId = extra.getAddressId();
                    mBroadbandAddressName = extra.getAddressName();
                    mBinding.broadbandAddressBtn.setText(mBroadbandAddressName);
                }
            });

    /**
     * Receives a finished verification, either from the verified view or directly from
     * setupVerified. It stores the result, locks the phone, SIM and marketing inputs, records the
     * portrait against mInputPhone and loads the fusion bundles. Any exception is reported through
     * AppHelper.postCrash instead of reaching the caller.
     */
    @Override
    public Unit invoke(VerifiedExtra verifiedExtra) {
        try {
            mVerifiedExtra = verifiedExtra;
            /*
             禁止用户点击
             */
            mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
            mBinding.inputPhone.setEnabled(false);
            mBinding.inputPhone.setActionEnabled(false);
            mBinding.end7View.setEnabled(false);
            mBinding.end7View.setActionEnabled(false);
            mBinding.dndCheck.setEnabled(false);
            // save user portrait
            PortraitRecordBuilder.builderPortrait(mInputPhone, verifiedExtra);
            // 查询融合业务
            queryFusion(mInputPhone);
        } catch (Exception e) {
            AppHelper.postCrash(e, getClass().getSimpleName()
                    + " isDetach:" + isDetach() + " mBinding:" + mBinding);
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the cart order from the verification, the SIM query and the fusion choices. It then
     * runs cart add, the optional electronic signature and result caching as one Rx chain. The
     * summary list, means builder, sign message and pay bill id are reset first so that a second
     * submit starts clean.
     */
    private void addStoreSign() {
        mStoreBusinessList.clear();
        mMeansIdBuilder.setLength(0);
        mElectronicSignMsg = null;
        mPayBillId = null;
        // Every identity field in the order and its contact block comes from the verification's
        // identity card.
        final IdentityCard card = mVerifiedExtra.getIdentityCard();

        final JsonObject params = new JsonObject();
        params.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        params.addProperty("SIM_NO", mQrySimNo);
        params.addProperty("PHONE_NO", mInputPhone);
        params.addProperty("ID_TYPE", card.getIdType()); // 证件类型
        params.addProperty("ID_ICCID", card.getIdentityNumber());
        params.addProperty("CUST_NAME", card.getName());
        params.addProperty("ID_ADDRESS", card.getAddress());
        params.addProperty("PORTRAIT_ID", mVerifiedExtra.getPortraitAccept());
        params.addProperty("GAOTDX_FLAG", "");
        params.addProperty("GAOTLH_FLAG", "");
        params.addProperty("PROD_EFF_TIME", "");
        final JsonObject contactInfo = new JsonObject();
        contactInfo.addProperty("CONTACT_NAME", card.getName());
        contactInfo.addProperty("CONTACT_IDTYPE", card.getIdType());
        contactInfo.addProperty("CONTACT_IDICCID", card.getIdentityNumber());
        contactInfo.addProperty("CONTACT_IDADDR", card.getAddress());
        params.add("CUST_REAL_INFO", contactInfo);

        // 开卡
        mStoreBusinessList.add(new StoreResult.StoreBusiness("实名开卡办理", mBillCode));

        // 融合业务
        if (mBinding.fusionCheck.isChecked()) {
            // The card-opening entry is always first in the summary. The bundle entry and any
            // extras follow only when the fusion box is checked.
            mStoreBusinessList.add(new StoreResult.StoreBusiness(mSelectedFusionName, mSelectedFusionId));

            final JsonObject busi = new JsonObject();
            final JsonObject busiInfo = new JsonObject();

            // 选择了宽带
            final String kdPrcId = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
            // Broadband is ordered only when the detail has a price code and the box is checked.
            // The family price can be ordered only inside that branch.
            if (InputHelper.isEmpty(kdPrcId) || !mBinding.broadbandCheck.isChecked()) {
                busiInfo.addProperty("IS_ADD_KD", "N");
            } else {
                final String kdPrcName = JsonHelper.getString(mFusionBody, "KD_PRC_NAME");
                busiInfo.addProperty("ADDRESS_ID", mBroadbandAddressId);
                busiInfo.addProperty("STUDENT_ID", InputHelper.toString(mBinding.studentIdEdit));
                busiInfo.addProperty("IS_ADD_KD", "Y");
                mStoreBusinessList.add(new StoreResult.StoreBusiness(kdPrcName, kdPrcId, true));

                // 融合资费，勾选宽带以后，才会有融合资费
                final String famPrcId = JsonHelper.getString(mFusionBody, "FAM_PRC_ID");
                final boolean isOrderFam = !InputHelper.isEmpty(famPrcId);
                busiInfo.addProperty("IS_ORDER_FAM", isOrderFam ? "Y" : "N");
                if (isOrderFam) {
                    String famPrcName = JsonHelper.getString(mFusionBody, "FAM_PRC_NAME");
                    mStoreBusinessList.add(new StoreResult.StoreBusiness(famPrcName, famPrcId, true));
                }
            }

            // 校园V网
            final String vpmnCustNo = JsonHelper.getString(mFusionBody, "VPMN_CUST_NO");
            final String vpmnPkgType = JsonHelper.getString(mFusionBody, "VPMN_PKG_TYPE");
            final String vpmnName = JsonHelper.getString(mFusionBody, "VPMN_NAME");
            final String vpmnPrcName = JsonHelper.getString(mFusionBody, "VPMN_PRC_NAME");
            // The V-net is ordered whenever all four detail fields are present, because there is
            // no checkbox for it.
            final boolean v = !InputHelper.isEmpty(vpmnCustNo)
                    && !InputHelper.isEmpty(vpmnPkgType)
                    && !InputHelper.isEmpty(vpmnName)
                    && !InputHelper.isEmpty(vpmnPrcName);
            busiInfo.addProperty("IS_ORDER_VPMN", v ? "Y" : "N");
            if (v) {
                busiInfo.addProperty("VPMN_CUST_NO", vpmnCustNo);
                busiInfo.addProperty("VPMN_PKG_TYPE", vpmnPkgType);
                mStoreBusinessList.add(new StoreResult.StoreBusiness(vpmnName, vpmnPrcName, true));
            }

            // 一体机
            busiInfo.addProperty("IS_ORDER_YTJ",
                    mBinding.ytjCheck.isChecked() ? "Y" : "N");
            if (mBinding.ytjCheck.isChecked()) {
                String ytjName = JsonHelper.getString(mFusionBody, "YTJ_NAME");
                String ytjPrc = JsonHelper.getString(mFusionBody, "YTJ_PRC");
                mStoreBusinessList.add(new StoreResult.StoreBusiness(ytjName, ytjPrc, true));
            }

            // 缴费金额
            if (mBinding.costCheck.isChecked()) {
                // The fee is sent only while the fee box is checked.
                busiInfo.addProperty("PAY_FEE", JsonHelper.getString(mFusionBody, "FAM_PAY_FEE"));
            }

            busiInfo.addProperty("KEY_PHONE_NO", mInputPhone);
            busiInfo.addProperty("SCENE_ID", mSelectedFusionId);

            final List<OpenCardActivityItem> items = mActivityAdapter.getData();
            final JsonArray array = new JsonArray();
            for (OpenCardActivityItem item : items) {
                // With forceSelectActivity every listed activity is sent; otherwise only the
                // selected ones are. The same rule is used for the signature request.
                if (!forceSelectActivity && !item.isSelected()) continue;
                final JsonObject object = new JsonObject();
                object.addProperty("MEANS_ID", item.getMeansId());
                object.addProperty("MEANS_NAME", item.getMeansName());
                object.addProperty("MEANS_SEL", item.getMeansSel());
                array.add(object);

                mStoreBusinessList.add(new StoreResult.StoreBusiness(item.getMeansName(), item.getMeansId(), true));
            }
            busiInfo.add("MEANS_LIST", array);

            busi.add("BUSI_INFO", busiInfo);

            final JsonObject oprInfo = new JsonObject();
            oprInfo.addProperty("CHANNEL_TYPE", "");
            oprInfo.addProperty("CONTACT_ID", "-1");
            oprInfo.addProperty("GROUP_ID", UserPrefs.channelId());
            oprInfo.addProperty("IP_ADDRESS", RestConstant.getHostIP());
            oprInfo.addProperty("K_SERVICE_NO", mInputPhone);
            oprInfo.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
            oprInfo.addProperty("OP_CODE", "6677");
            oprInfo.addProperty("REGION_ID", UserPrefs.cityCodeId());
            busi.add("OPR_INFO", oprInfo);

            params.add("FUSION_BUSINESS", busi);

            // With fusion on but nothing extra chosen, meaning no broadband, no V-net, no
            // all-in-one and no pick from a non-empty activity list, the submit stops with an
            // alert before any request. An empty activity list skips this check, so the bundle
            // alone can be submitted.
            if (!mBinding.broadbandCheck.isChecked() && !v
                    && !mBinding.ytjCheck.isChecked() && !items.isEmpty()
                    && array.isEmpty()) {
                showAlertDialog("请选择要办理的业务");
                return;
            }
        }

        // The Rx chain runs cart add, then a signature or a fixed success response, then error
        // recovery, then result building. It switches to the main thread before delivering to the
        // observer.
        showWaitDialog("提交中...");
        RestProvider.getNormalApiService().openCardBusinessAdd(RestConstant.parseJson(params))
                .flatMap(response -> {
                    // PAYBILL_ID and BIZPACK_ID are stored before the signature step so that error
                    // recovery can delete the bill and the result can carry both ids.
                    final JsonObject body = response.getBody();
                    // 返回的 PAYBILL_ID 用于后续删单与缴费
                    mPayBillId = JsonHelper.getString(body, "PAYBILL_ID");
                    mBizpackId = JsonHelper.getString(body, "BIZPACK_ID");
                    final String kdServiceNo = JsonHelper.getString(body, "KD_SERVICE_NO");
                    // With electronic signing on, a signature request is sent that lists the card
                    // opening, broadband if chosen, each sent activity and the V-net. With signing
                    // off, a fixed success response with an empty url and eleToken is emitted,
                    // which the next step accepts.
                    if (DzgGlobal.get().electronicSignEnabled()) {
                        showWaitDialog("核验中...");
                        final JsonObject parm = new JsonObject();
                        parm.addProperty("agreementMode", "Y");
                        parm.addProperty("WORKNO", UserPrefs.getEmpCode());
                        parm.addProperty("verifyMode", mVerifiedExtra.getVerifyModeValue());
                        parm.addProperty("videoName", mVerifiedExtra.getVideoAccept());
                        parm.addProperty("workNoPortraitId", mVerifiedExtra.getBusinessExtra().getWorkNoPortraitId());
                        parm.addProperty("USE_SMALL_PER", mVerifiedExtra.getBusinessExtra().getUseSmallPer());
                        parm.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                        parm.addProperty("dzg_tariff_code", mVerifiedExtra.getTariffCode());
                        parm.addProperty("noYztcCheck", mVerifiedExtra.getBusinessExtra().getIdFirstBus());
                        parm.addProperty("SCENE_ID", mSelectedFusionId);
                        parm.addProperty("SCENE_NAME", mSelectedFusionName);
                        parm.addProperty("KD_NO", kdServiceNo);

                        // Adds the evidence type as a JSON string under "extra", but only when one
                        // exists.
                        addEvidenceType(parm);

                        final JsonArray businesses = new JsonArray();

                        // 开卡
                        {
                            final JsonObject object = new JsonObject();
                            object.addProperty("FUSION_TYPE", "hk");
                            object.addProperty("BUSINESSDETAIL", "业务名称：实名开卡\n业务详情：校园实名开卡");
                            object.addProperty("businessType", "0");
                            object.addProperty("CUST_ADDRESS", card.getAddress());
                            object.addProperty("CUST_NAME", card.getName());
                            object.addProperty("ID_ICCID", card.getIdentityNumber());
                            object.addProperty("inputModule", "1895");
                            object.addProperty("OPCODE", "1895");
                            object.addProperty("PHONENO", mInputPhone);
                            object.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                            object.addProperty("special", mVerifiedExtra.getBusinessExtra().getSpecialExtra());
                            object.addProperty("TYPE", "1|2|3|4");
                            businesses.add(object);
                        }

                        // 如果有宽带
                        final String kdMainPrc = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
                        // Matches the broadband rule used for the order, so the signature lists
                        // broadband only if the order includes it.
                        if (mBinding.broadbandCheck.isChecked() && !InputHelper.isEmpty(kdMainPrc)) {
                            final JsonObject object = new JsonObject();
                            object.addProperty("FUSION_TYPE", "kd");
                            // 宽带装机地址名称
                            object.addProperty("ADDRESS_NAME", mBroadbandAddressName);
                            // 宽带资费代码
                            object.addProperty("KD_MAIN_PRC", kdMainPrc);
                            //融合业务副卡资费名称
                            object.addProperty("FAM_PRC_NAME", JsonHelper.getString(mFusionBody, "FAM_PRC_NAME"));
                            // 融合业务副卡资费编码
                            object.addProperty("FAM_PRC_ID", JsonHelper.getString(mFusionBody, "FAM_PRC_ID"));
                            // "缴款金额 (元)"
                            object.addProperty("PAY_FEE", JsonHelper.getString(mFusionBody, "FAM_PAY_FEE"));
                            object.addProperty("businessCode", kdMainPrc); // 业务编码
                            object.addProperty("businessName", mBroadbandAddressName); // 业务名称
                            object.addProperty("BUSINESSDETAIL", ""); // 业务详情
                            object.addProperty("businessType", "0");
                            object.addProperty("CUST_ADDRESS", card.getAddress());
                            object.addProperty("CUST_NAME", card.getName());
                            object.addProperty("ID_ICCID", card.getIdentityNumber());
                            object.addProperty("inputModule", "4585");
                            object.addProperty("OPCODE", "4585");
                            object.addProperty("PHONENO", mInputPhone);
                            object.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                            object.addProperty("special", "{}");
                            object.addProperty("TYPE", "1|8");
                            businesses.add(object);
                        }

                        // 所选活动
                        final List<OpenCardActivityItem> items = mActivityAdapter.getData();
                        for (OpenCardActivityItem item : items) {
                            if (!forceSelectActivity && !item.isSelected()) continue;
                            // Each sent activity also goes into mMeansIdBuilder, which becomes the
                            // result's meansNames. With signing off, the builder stays empty.
                            mMeansIdBuilder.append(item.getMeansId()).append(",");
                            final JsonObject object = new JsonObject();
                            object.addProperty("FUSION_TYPE", "yx");
                            object.addProperty("MEANS_NAME", item.getMeansName());
                            object.addProperty("businessCode", item.getMeansId()); // 业务编码
                            object.addProperty("businessName", item.getMeansName()); // 业务名称
                            object.addProperty("BUSINESSDETAIL", ""); // 业务详情
                            object.addProperty("businessType", "1");
                            object.addProperty("CUST_ADDRESS", card.getAddress());
                            object.addProperty("CUST_NAME", card.getName());
                            object.addProperty("ID_ICCID", card.getIdentityNumber());
                            object.addProperty("inputModule", "4035");
                            object.addProperty("OPCODE", "4035");
                            object.addProperty("PHONENO", mInputPhone);
                            object.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                            object.addProperty("special", "{}");
                            object.addProperty("TYPE", "1");
                            businesses.add(object);
                        }

                        // 如果有校园V网
                        final String custNo = JsonHelper.getString(mFusionBody, "VPMN_CUST_NO");
                        final String pkgType = JsonHelper.getString(mFusionBody, "VPMN_PKG_TYPE");
                        final String pkgName = JsonHelper.getString(mFusionBody, "VPMN_NAME");
                        final String prcName = JsonHelper.getString(mFusionBody, "VPMN_PRC_NAME");
                        // The same four-field rule as the order, so the V-net appears in both or
                        // in neither.
                        if (!InputHelper.isEmpty(custNo) && !InputHelper.isEmpty(pkgType)
                                && !InputHelper.isEmpty(pkgName) && !InputHelper.isEmpty(prcName)) {
                            // 校园V网
                            final JsonObject object = new JsonObject();
                            object.addProperty("FUSION_TYPE", "vw");
                            object.addProperty("VPMN_NAME", pkgName);
                            object.addProperty("VPMN_CUST_NO", custNo);
                            object.addProperty("businessCode", prcName); // 业务编码
                            object.addProperty("businessName", pkgName); // 业务名称
                            object.addProperty("BUSINESSDETAIL", ""); // 业务详情
                            object.addProperty("businessType", "1");
                            object.addProperty("CUST_ADDRESS", card.getAddress());
                            object.addProperty("CUST_NAME", card.getName());
                            object.addProperty("ID_ICCID", card.getIdentityNumber());
                            object.addProperty("inputModule", "1104");
                            object.addProperty("OPCODE", "1104");
                            object.addProperty("PHONENO", mInputPhone);
                            object.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                            object.addProperty("special", "{}");
                            object.addProperty("TYPE", "1");
                            businesses.add(object);
                        }

                        parm.add("businesses", businesses);

                        return RestProvider.getNormalApiService()
                                .electronicSignForFusion(RestConstant.parseJson(parm));
                    } else {
                        return Observable.just(Objects.requireNonNull(
                                JsonHelper.fromJson("{\"ResultCode\":1000,\"Message\":\"[EGeFkUrt]成功\",\"Data\":{\"switchPaperlessSDK\":false,\"url\":\"\",\"eleToken\":\"\"}}", new TypeToken<DzgResponse<JsonObject>>() {
                                }
                                )));
                    }
                })
                .onErrorResumeNext(throwable -> {
                    // Any error from cart add or signature is kept as text. Before PAYBILL_ID
                    // arrives, the error propagates unchanged. After it arrives, the bill is
                    // deleted and the delete response continues down the chain, where, with
                    // signing on, a missing url or eleToken turns it into an error carrying that
                    // text.
                    mElectronicSignMsg = ErrorHelper.formatThrowable(throwable);
                    if (InputHelper.isEmpty(mPayBillId)) {
                        return Observable.error(throwable);
                    } else {
                        final JsonObject parm = new JsonObject();
                        parm.addProperty("PAYBILL_ID", mPayBillId);
                        return RestProvider.getNormalApiService()
                                .delBill(RestConstant.parseJson(parm));
                    }
                })
                .flatMap(response -> {
                    final JsonObject pJson = response.getBody();
                    final String url = JsonHelper.getString(pJson, "url");
                    final String eleToken = JsonHelper.getString(pJson, "eleToken");
                    // With signing on, both url and eleToken must be present, or the chain fails.
                    if (DzgGlobal.get().electronicSignEnabled() &&
                            (InputHelper.isEmpty(url) || InputHelper.isEmpty(eleToken))) {
                        return Observable.error(new Throwable("数据异常！" + mElectronicSignMsg));
                    } else {
                        // The fee goes into the result only when both the fusion box and the fee
                        // box are checked; otherwise the result gets an empty string.
                        final String payFee = JsonHelper.getString(mFusionBody, "FAM_PAY_FEE");
                        final StoreResult result = new StoreResult();
                        result.setElectronicBillURL(url);
                        result.setEleToken(eleToken);
                        result.setBusinesses(mStoreBusinessList);
                        result.setIdName(card.getName());
                        result.setIdAddress(card.getAddress());
                        result.setIdentificationNumber(card.getIdentityNumber());
                        result.setSecret(mVerifiedExtra.getSecret());
                        result.setUseSmallPer(mVerifiedExtra.getBusinessExtra().getUseSmallPer());
                        result.setVoiceVerification(mVerifiedExtra.getVoiceVerification());
                        result.setVerVideoMode(mVerifiedExtra.getVerVideoMode());
                        result.setPortraitVerification(mVerifiedExtra.getPortraitVerification());
                        result.setHighRiskFlag(mVerifiedExtra.getHighRiskFlag());
                        result.setVerIdType(card.getIdType());
                        result.setRemark(VerifiedConstant.getVerifiedRemark(card));
                        // 校园实名开卡缴费项 (只有融合打钩才能判断 )
                        result.setPayFee((!mBinding.fusionCheck.isChecked() || !mBinding.costCheck.isChecked()) ? "" : payFee);
                        // 拒绝营销标识
                        result.setDndFlag(mBinding.dndCheck.isChecked() ? "1" : "0");
                        result.setSimNo(mQrySimNo);
                        result.setMeansNames(mMeansIdBuilder.toString());
                        // 融合业务打钩标识 Y/N
                        result.setFusionFlag(mBinding.fusionCheck.isChecked() ? "Y" : "N");
                        result.setType("2");
                        result.setIdType(card.getIdType());
                        // Draft box mode is "1" when a draft id exists and "0" otherwise.
                        result.setDraftBoxMode(InputHelper.isEmpty(mDraftBoxId) ? "0" : "1");
                        result.setDraftBoxId(mDraftBoxId);
                        result.setPortraitId(mVerifiedExtra.getPortraitAccept());
                        result.setBizpackId(mBizpackId);

                        // The result is cached under store_ plus the phone. The next SIM query for
                        // the same phone removes this entry.
                        SpHelper.put("store_" + mInputPhone, JsonHelper.toJson(result));
                        return Observable.just(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<StoreResult>(false) {
                    @Override
                    public void successfully(StoreResult result) {
                        // After the user confirms the alert, the payment screen opens with the
                        // module name, the pay bill id and the phone, and the host activity
                        // finishes.
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(90, "加入购物车"));
                        showAlertDialog("添加至购物车成功，请办理！", () -> {
                            ActivityHelper.go(mActivity, StorePaymentActivity.class, Bundler.start()
                                    .put("module_name", moduleName)
                                    .put("id", mPayBillId)
                                    .put("phone_number", mInputPhone)
                                    .end());
                            mActivity.supportFinishAfterTransition();
                        });
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    // 有凭证类型时，以 JSON 字符串放入 "extra"
    private void addEvidenceType(JsonObject sign) {
        // Without an evidence type, sign gets no "extra" key. With a type X, it gets "extra" set
        // to the string {"evidenceType":"X"}.
        final JsonObject json = new JsonObject();
        final String value = mVerifiedExtra.getBusinessExtra().getEvidenceType();
        if (!InputHelper.isEmpty(value)) {
            json.addProperty("evidenceType", value);
            sign.addProperty("extra", JsonHelper.toJson(json));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the views. selected() checks for null, and callbacks that
        // reach mBinding depend on it still being set.
        mBinding = null;
    }
}
