/*
 * Runs a store-side youth card-opening form. The agent enters a phone number and the last two SIM
 * digits, the server confirms the SIM, and a parent's identity is verified. An optional fusion
 * package with broadband, VPMN, ytj and activity add-ons can then be chosen, and the order is
 * added to a cart before the payment screen opens. Control flows from logPdomChkService into
 * doSmallPer for permissions, from sQrySimByBindNo for the SIM check, and from invoke after
 * verification into queryFusion and queryFusionById; addStoreSign handles submit. Each step reads
 * fields the earlier ones filled (mInputPhone, mVerifiedExtra, mFusionBody, mKKValues, the
 * permission flags), and a phone edit resets the SIM and package state.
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
import com.evernote.android.state.State;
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
import com.obmemex.model.SmallPerItem;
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

public class StoreYouthOpenCardFragment extends Base2Fragment implements Function1<VerifiedExtra, Unit> {

    /**
     * Screen title that is passed on to the payment screen. onCreate uses "实名开卡" when the argument
     * is absent.
     */
    @State
    String moduleName;
    /**
     * Module code. queryFusion ticks fusionCheck automatically only when this equals
     * DzgConstant.MODULE_CODE_XYSMKK, ignoring case.
     */
    @State
    String mModuleRemark = "";

    /**
     * Draft id taken from the VerifiedExtra passed in the arguments. An empty value makes the cart
     * result report draft mode "0"; any other value gives "1".
     */
    @Nullable
    @State
    String mDraftBoxId = "";

    /**
     * SIM digits from the draft arguments. doSmallPer writes them back into end7View when the
     * fragment resumes with a VerifiedExtra.
     */
    @Nullable
    @State
    String mDraftSimNo = "";

    /**
     * Parent verification result. It stays null until invoke runs or the arguments supply one. The
     * package picker and submit both refuse to proceed while it is null, and selected() clears it
     * so a new verification is needed.
     */
    @Nullable
    @State
    VerifiedExtra mVerifiedExtra;

    /**
     * View binding, valid from onCreateView until onDestroyView sets it to null.
     */
    private FragmentStoreOpencardBinding mBinding;

    /**
     * Permission flags read from getUserPermissions in logPdomChkService. doSmallPer and the
     * ID-type radio listener use them to decide which inputs and document types are allowed.
     */
    @State
    boolean isOwnChannels;
    @State
    boolean is1895a;
    @State
    boolean is1895c;
    @State
    boolean isA882;
    @State
    boolean is4584f;

    /**
     * Phone number the order is for. It is set when the SIM check succeeds or from the draft
     * arguments, and any phone edit clears it, so later requests use the number that was actually
     * checked.
     */
    @State
    String mInputPhone;
    /**
     * Filled from the server's SIM_NO, not from the user's two-digit entry. For example, SIM_NO
     * "12345678901234567890" stores "4567890".
     */
    @State
    String mQrySimNo;//SIM卡号后7位

    /**
     * Id and name of the chosen package. Both are emptied whenever the package list reloads or the
     * phone changes, and an empty id makes queryFusionById stop after clearing mFusionBody.
     */
    @State
    String mSelectedFusionId = "";
    @State
    String mSelectedFusionName = "";

    /**
     * Bill code from the SIM check response, used as the code of the first cart summary entry.
     */
    @State
    String mBillCode;
    /**
     * True only after the server's SIM number ends with the two entered digits. The verification
     * button refuses to start until then.
     */
    @State
    boolean isSimNumberVerified;
    /**
     * Formatted error from the last failure in the add/sign chain. It is appended to the "数据异常！"
     * message when the sign response lacks a url or token.
     */
    @State
    String mElectronicSignMsg;
    /**
     * Pay bill id returned by openCardBusinessAdd. If a later step fails while it is set, the
     * chain deletes that bill; on success it is passed to the payment screen.
     */
    @State
    String mPayBillId;
    @State
    String mBizpackId;

    /**
     * When true, every activity that queryFusionById loads is marked forced and selected, and
     * addStoreSign includes all of them whatever their selected flag says.
     */
    @State
    boolean forceSelectActivity;//是否强制勾选活动
    /**
     * Business entries built from the SIM check's MEANS_LIST. They are shown in kkText and passed
     * to the verification view as special extra, and each reset replaces the field with a new
     * empty array.
     */
    private JsonArray mKKValues = new JsonArray();

    /**
     * Package list from queryFusion. Each response replaces the whole list rather than refilling
     * it.
     */
    private List<FusionItem> mFusionItems = new ArrayList<>();

    /**
     * Cart summary rebuilt on each submit and then handed to StoreResult. Entries go in this
     * order: the card itself, the package, broadband, family price, VPMN, ytj, then the selected
     * activities.
     */
    private final List<StoreResult.StoreBusiness> mStoreBusinessList = new ArrayList<>();
    /**
     * Selected activity ids, each followed by a comma, filled only when electronic signing is
     * enabled. For example, ids 11 and 12 give "11,12,". It is cleared at the start of every
     * submit.
     */
    private final StringBuilder mMeansIdBuilder = new StringBuilder();
    /**
     * Detail of the selected package from queryFusionById, read for the broadband, VPMN, ytj and
     * fee choices. It is replaced with an empty object whenever the selection resets, so later
     * lookups never see the previous package's values.
     */
    private JsonObject mFusionBody;

    /**
     * Broadband install address, filled by the address search screen or preset from the package
     * detail.
     */
    @State
    String mBroadbandAddressId;
    @State
    String mBroadbandAddressName;

    /**
     * Adapter for the package's activities. addStoreSign walks its data to decide which activities
     * go into the order.
     */
    private SelectActivityAdapter mActivityAdapter;

    /**
     * Handles the package picker's result. Registering in a field initializer meets the AndroidX
     * rule that result launchers are registered before the fragment is created. Android 13 and
     * later read the item with the typed getParcelableExtra. A cancelled result, missing data or a
     * missing item leaves the current selection as it is, while a picked item replaces the
     * selection and loads its detail.
     */
    ActivityResultLauncher<Intent> mSelectedLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            FusionItem item;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                item = data.getParcelableExtra("extra", FusionItem.class);
            } else {
                item = data.getParcelableExtra("extra");
            }
            if (item == null) {
                return;
            }
            mSelectedFusionId = item.getId();
            mSelectedFusionName = item.getName();
            mBinding.fusionBtn.setText(mSelectedFusionName);
            mBinding.fusionBtn.setText(mSelectedFusionName);
            queryFusionById();
        }
    });
    /**
     * Handles the address search result in the same way: only a returned item updates the stored
     * address id, name and button text.
     */
    ActivityResultLauncher<Intent> mSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data == null) {
                return;
            }

            BroadbandAddressItem item;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                item = data.getParcelableExtra("extra", BroadbandAddressItem.class);
            } else {
                item = data.getParcelableExtra("extra");
            }

            if (item == null) {
                return;
            }
            mBroadbandAddressId = item.getAddressId();
            mBroadbandAddressName = item.getAddressName();
            mBinding.broadbandAddressBtn.setText(mBroadbandAddressName);
        }
    });

    /**
     * Any edit to the phone number discards what belonged to the old number: the SIM check, its
     * business list, and all package selection and detail. invoke and doSmallPer remove this
     * watcher once the number is locked, so a locked number cannot trigger it.
     */
    private final TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            isSimNumberVerified = false;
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
     * Resets the form for a new customer but keeps the permission flags. It returns early when
     * there is no view. The watcher is removed before it is added so it is registered exactly
     * once, even if invoke or doSmallPer had removed it. doSmallPer then applies the permissions
     * again, and because mVerifiedExtra was just cleared it only sets which inputs are enabled.
     * Any exception is logged and dropped.
     */
    public void selected() {
        try {
            if (mBinding == null) {
                return;
            }
            mVerifiedExtra = null;

            ViewHelper.setViewVisible(mBinding.youthGroup);
            mBinding.verifiedView.reset();

            isSimNumberVerified = false;
            mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
            mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
            mBinding.inputPhone.setEnabled(true);
            mBinding.end7View.setTextTxt(null);
            mBinding.end7View.setEnabled(true);
            mBinding.end7View.setActionEnabled(true);
            mBinding.radioHk.setEnabled(true);
            mBinding.radioSfz.setEnabled(true);
            mBinding.nameEdit.setTextTxt(null);
            mBinding.iccardEdit.setTextTxt(null);
            mBinding.addressEdit.setTextTxt(null);
            mBinding.addressEdit.setEnabled(false);
            mBinding.addressEdit.setHintTxt("家长实名成功后，自动填写");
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
            doSmallPer();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Builds a fragment for a fresh entry. Only the name and remark are passed, so onCreate leaves
     * the draft SIM and phone empty and mVerifiedExtra null.
     */
    public static StoreYouthOpenCardFragment newInstance(String moduleName, String moduleRemark) {
        StoreYouthOpenCardFragment fragment = new StoreYouthOpenCardFragment();
        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        args.putString("module_remark", moduleRemark);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment that resumes a draft. A non-null extra makes doSmallPer refill the form
     * and check the SIM again. When the extra also carries a name and ID number, verification
     * completes automatically.
     */
    public static StoreYouthOpenCardFragment newInstance(String moduleName, String moduleRemark, @Nullable VerifiedExtra extra, String simNumber, String phoneNumber) {
        StoreYouthOpenCardFragment instance = new StoreYouthOpenCardFragment();
        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        args.putString("module_remark", moduleRemark);
        args.putParcelable("extra", extra);
        args.putString("sim_no", simNumber);
        args.putString("phone_number", phoneNumber);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Reads the arguments on each creation; with no arguments every field keeps its initial value.
     * mDraftBoxId comes from the VerifiedExtra, or is empty when there is none.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) return;
        moduleName = args.getString("module_name", "实名开卡");
        mModuleRemark = args.getString("module_remark", "");
        mDraftSimNo = args.getString("sim_no", "");
        mInputPhone = args.getString("phone_number", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mVerifiedExtra = args.getParcelable("extra", VerifiedExtra.class);
        } else {
            mVerifiedExtra = args.getParcelable("extra");
        }
        mDraftBoxId = mVerifiedExtra != null ? mVerifiedExtra.getDraftBoxId() : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = FragmentStoreOpencardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated();
    }

    /**
     * Wires up the form. The permission request starts first, and its response runs doSmallPer,
     * which relies on the views and listeners set up here. setupVerified reads mVerifiedExtra,
     * which onCreate has already filled from the arguments.
     */
    private void viewCreated() {
        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));
        ViewHelper.setViewVisible(mBinding.youthGroup);

        logPdomChkService();
        touchListener();
        setupVerified();

        // Starts watching the phone number. The input view's own listener callback only clears the
        // SIM digits.
        mBinding.inputPhone.getInputView().addTextChangedListener(textChanged);
        mBinding.inputPhone.getInputView().setListener(() -> mBinding.end7View.setTextTxt(null));
        // The name field's action reads a card through emitOnly. The callback fills only the
        // student name and ID number.
        mBinding.nameEdit.setOnActionClickListener((v, text) -> {
            mBinding.verifiedView.emitOnly(this, extra -> {
                mBinding.nameEdit.setTextTxt(extra.getName());
                mBinding.iccardEdit.setTextTxt(extra.getIdentityNumber());
                return Unit.INSTANCE;
            });
        });

        // SIM check button. It validates the phone and the two SIM digits locally before
        // sQrySimByBindNo asks the server.
        mBinding.end7View.setOnActionClickListener((v, text) -> {
            String phone = InputHelper.toString(mBinding.inputPhone);
            String simNo = InputHelper.toString(mBinding.end7View);
            if (!InputHelper.isPhoneNumber(phone)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd2(simNo)) {
                showAlertDialog("请输入有效的SIM后2位");
            } else {
                sQrySimByBindNo(phone);
            }
        });
        // Package picker, throttled to one click per second and disposed on ON_DESTROY. It
        // requires a completed verification, and the picker receives mInputPhone.
        RxView.clicks(mBinding.fusionBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (mVerifiedExtra == null) {
                        showAlertDialog(getString(R.string.first_realname_verify));
                    } else {
                        Intent intent = new Intent(mContext, SelectFusionActivity.class);
                        intent.putExtras(Bundler.start()
                                .put("phone_number", mInputPhone)
                                .end());
                        mSelectedLauncher.launch(intent);
                    }
                });
        // Address search needs the package's KD_MAIN_PRC, which is sent as id. If no package
        // detail is loaded the value is empty, and a message is shown instead.
        RxView.clicks(mBinding.broadbandAddressBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    String mainPrcId = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
                    if (InputHelper.isEmpty(mainPrcId)) {
                        showAlertDialog("业务包所对应的宽带资费代码无效，请重新选择业务包后再试！");
                    } else {
                        Intent intent = new Intent(mContext, SearchBroadbandAddressActivity.class);
                        intent.putExtras(Bundler.start()
                                .put("phone_number", mInputPhone)
                                .put("id", mainPrcId)
                                .end());
                        mSearchLauncher.launch(intent);
                    }
                });

        mActivityAdapter = new SelectActivityAdapter();
        mBinding.recyclerView.setAdapter(mActivityAdapter);

        // Tapping an activity toggles it, except for items whose forceDeal is "1", which stay as
        // they are.
        mActivityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            OpenCardActivityItem item = (OpenCardActivityItem) adapter.getItem(position);
            if (item != null && !InputHelper.equals("1", item.getForceDeal())) {
                item.setSelected(!item.isSelected());
                mActivityAdapter.notifyItemChanged(position);
            }
        });

        // Ticking fusion loads the selected package's detail; nothing is requested while no
        // package id is set. Unticking hides the details and clears the broadband, fee and ytj
        // choices so that submit does not send them.
        mBinding.fusionCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mBinding.fusionBtn.setEnabled(isChecked);
            mBinding.fusionBtn.setTextColor(Color.parseColor(isChecked ? "#333333" : "#999999"));
            if (isChecked) {
                queryFusionById();
            } else {
                ViewHelper.setViewGone(mBinding.detailGroup);
                mBinding.broadbandCheck.setChecked(false);
                mBinding.costCheck.setChecked(false);
                mBinding.ytjCheck.setChecked(false);
            }
        });
        // Toggles the address and student id inputs together with the broadband choice.
        mBinding.broadbandCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ViewHelper.setViewVisible(mBinding.broadbandAddressView, !isChecked);
            ViewHelper.setViewVisible(mBinding.studentIdEdit, !isChecked);
        });
        // Submit, throttled to one click per two seconds. Checks run in order and only the first
        // failure is shown: phone, SIM digits, student name, student ID, address, parent
        // verification, then a package when fusion is ticked and an install address when broadband
        // is also ticked.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    String phone = InputHelper.toString(mBinding.inputPhone);
                    String simNo = InputHelper.toString(mBinding.end7View);

                    if (!InputHelper.isPhoneNumber(phone)) {
                        showAlertDialog(getString(R.string.error_phone_number));
                    } else if (!InputHelper.isSimNoEnd2(simNo)) {
                        showAlertDialog("请输入有效的SIM后2位");
                    } else if (InputHelper.isEmpty(mBinding.nameEdit)) {
                        showAlertDialog("请输入有效的学生姓名");
                    } else if (!InputHelper.isIdentificationNumber(InputHelper.toString(mBinding.iccardEdit))) {
                        showAlertDialog("请输入有效的学生身份证号");
                    } else if (InputHelper.isEmpty(mBinding.addressEdit)) {
                        showAlertDialog("请输入有效的学生户口簿地址");
                    } else if (mVerifiedExtra == null) {
                        showAlertDialog(getString(R.string.first_realname_verify));
                    } else if (mBinding.fusionCheck.isChecked() && InputHelper.isEmpty(mSelectedFusionId)) {
                        showAlertDialog("请选择融合业务后再提交");
                    } else if (mBinding.fusionCheck.isChecked() && mBinding.broadbandCheck.isChecked()
                            && InputHelper.isEmpty(mBinding.broadbandAddressBtn)) {
                        showAlertDialog("请选择装机地址后再提交");
                    } else {
                        addStoreSign();
                    }
                });
    }

    /**
     * Sets up the parent verification view. Its button requires a valid phone and SIM digits, a
     * server-confirmed SIM, and the student's name and ID number. It then sets the global tariff
     * code, passes the student data and mKKValues, and starts reading with electronic signing
     * skipped. This fragment is passed as the callback, so a successful read ends in invoke. The
     * listener returns true in every case.
     */
    private void setupVerified() {
        mBinding.verifiedView
                .setTitle("家长身份证")
                .setBusinessExtra("业务名称：实名开卡\n业务详情：校园实名代办开卡购物车")
                .setVerifiedExtra(mVerifiedExtra)
                .setOnUseClickListener(v -> {
                    String phone = InputHelper.toString(mBinding.inputPhone);
                    String simNo = InputHelper.toString(mBinding.end7View);
                    String studentName = InputHelper.toString(mBinding.nameEdit);
                    String studentIccard = InputHelper.toString(mBinding.iccardEdit);

                    if (!InputHelper.isPhoneNumber(phone)) {
                        showAlertDialog(getString(R.string.error_phone_number));
                    } else if (!InputHelper.isSimNoEnd2(simNo)) {
                        showAlertDialog("请输入有效的SIM后2位");
                    } else if (!isSimNumberVerified) {
                        showAlertDialog("请校验SIM卡号后再进行实名认证");
                    } else if (InputHelper.isEmpty(studentName)) {
                        showAlertDialog("学生姓名无效");
                    } else if (!InputHelper.isIdentificationNumber(studentIccard)) {
                        showAlertDialog("学生证件号无效");
                    } else {
                        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKQCK);
                        mBinding.verifiedView.setTariffExtra(new TariffExtra(), mBinding.dndCheck.isChecked(),
                                studentName, studentIccard, "", "", "", DateHelper.getNow(), simNo);
                        mBinding.verifiedView.setSpecialExtra(false, false, mBinding.dndCheck.isChecked(),
                                new JsonArray(), mKKValues);
                        mBinding.verifiedView.emitRead(this, phone, this, "", VerifiedMode.SKIP_ELECTRONIC_SIGN);
                    }
                    return true;
                });
    }

    /**
     * 校验sim卡号
     */
    private void sQrySimByBindNo(@NonNull String phone) {
        // Clears the previous check's bill code, SIM tail and business list, and removes the cart
        // result cached under "store_"+phone, before asking the server. A failed check therefore
        // leaves none of them behind.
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
                        JsonObject body = response.getBody();
                        JsonObject responseInfo = body.get("responseInfo").getAsJsonObject();
                        String simNo = JsonHelper.getString(responseInfo, "SIM_NO");
                        // Requires at least 7 characters so that both the 2-digit comparison and
                        // the 7-digit tail can be taken. A shorter or empty SIM_NO is reported as
                        // having no valid SIM.
                        if (!InputHelper.isEmpty(simNo) && simNo.length() >= 7) {
                            // Worked case: SIM_NO "12345678901234567890" gives "90". An entry of
                            // "90" passes and stores "4567890"; any other entry clears the field.
                            String end2Sim = simNo.substring(simNo.length() - 2);
                            if (!InputHelper.equalsIgnoreCase(end2Sim, InputHelper.toString(mBinding.end7View))) {
                                mBinding.end7View.setTextTxt(null);
                                showAlertDialog("SIM后2位输入错误，请重新输入");
                            } else {
                                mBinding.end7View.setEnabled(false);
                                mBinding.end7View.setActionEnabled(false);
                                isSimNumberVerified = true;
                                mInputPhone = phone;
                                mQrySimNo = simNo.substring(simNo.length() - 7);
                                Toaster.show("SIM卡号校验成功！");
                                Analytics.with(mContext).process(new ProcessProps(20, "校验SIM卡号"));
                                mBillCode = JsonHelper.getString(responseInfo, "BILL_CODE");
                                // Each MEANS_LIST entry becomes a
                                // businessCode/businessName/businessDetail object in mKKValues,
                                // and its name is listed one per line in kkText. If there is no
                                // list, the group is hidden and mKKValues stays empty.
                                JsonObject kunKaiInfo = body.get("kunKaiInfo").getAsJsonObject();
                                Timber.d("kunKaiInfo: %s", kunKaiInfo);
                                JsonElement element = kunKaiInfo.get("MEANS_LIST");
                                if (!JsonHelper.isJsonNull(element) && !JsonHelper.isJsonNull(element.getAsJsonArray())) {
                                    JsonArray meansList = element.getAsJsonArray();
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < meansList.size(); i++) {
                                        JsonObject jsonObject = meansList.get(i).getAsJsonObject();
                                        String meansId = JsonHelper.getString(jsonObject, "MEANS_ID");
                                        String meansName = JsonHelper.getString(jsonObject, "MEANS_NAME");
                                        String meansDesc = JsonHelper.getString(jsonObject, "MEANS_DESC");

                                        builder.append(meansName).append("\n");
                                        JsonObject storeJson = new JsonObject();
                                        storeJson.addProperty("businessCode", meansId);
                                        storeJson.addProperty("businessName", meansName);
                                        storeJson.addProperty("businessDetail", meansDesc);
                                        mKKValues.add(storeJson);
                                    }
                                    mBinding.kkGroup.setVisibility(View.VISIBLE);
                                    mBinding.kkText.setText(builder);
                                } else {
                                    mBinding.kkGroup.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            mBinding.end7View.setTextTxt(null);
                            showAlertDialog("无有效的SIM卡号！");
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        mBinding.end7View.setTextTxt(null);
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * Loads the packages for the verified phone, clearing the current selection first. If there is
     * exactly one package it is selected automatically and the picker button is disabled; zero or
     * several packages leave the button enabled. On failure a retry calls this method again with
     * the same phone.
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
                        if (mFusionItems == null) mFusionItems = new ArrayList<>();
                        ViewHelper.setViewVisible(mBinding.fusionGroup, mFusionItems.isEmpty());
                        // For the campus module, fusionCheck follows whether any package exists. A
                        // change fires its listener, which runs queryFusionById.
                        if (InputHelper.equalsIgnoreCase(mModuleRemark, DzgConstant.MODULE_CODE_XYSMKK)) {
                            mBinding.fusionCheck.setChecked(!mFusionItems.isEmpty());
                        }
                        mBinding.fusionBtn.setEnabled(mFusionItems.size() != 1);
                        mBinding.fusionBtn.setTextColor(Color.parseColor(mFusionItems.size() != 1 ? "#333333" : "#999999"));
                        if (mFusionItems.size() == 1) {
                            FusionItem item = mFusionItems.get(0);
                            mSelectedFusionId = item.getId();
                            mSelectedFusionName = item.getName();
                            mBinding.fusionBtn.setText(mSelectedFusionName);
                            queryFusionById();
                        }
                        Analytics.with(mContext).process(new ProcessProps(80, "查询融合业务"));
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage(), "重试", () -> queryFusion(phone), "确定", null);
                    }
                });
    }

    /**
     * Loads the selected package's detail into mFusionBody and sets every add-on control from it.
     * mFusionBody and the fee choice are reset before the id check, so an empty id leaves no old
     * detail behind.
     */
    private void queryFusionById() {
        mFusionBody = new JsonObject();
        mBinding.costCheck.setChecked(false);
        if (InputHelper.isEmpty(mSelectedFusionId)) {
            return;
        }
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService().queryFusionDetail(UserPrefs.getEmpCode(), mInputPhone, mSelectedFusionId)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        ViewHelper.setViewVisible(mBinding.detailGroup, !response.successfully());
                        mFusionBody = response.getBody();
                        // IS_FORCE_DEAL "1" forces every activity: each item gets forceDeal "1"
                        // and starts selected. Otherwise only items the server already marked "1"
                        // start selected, and the item click cannot untick those.
                        forceSelectActivity = InputHelper.equals("1", JsonHelper.getString(mFusionBody, "IS_FORCE_DEAL"));
                        List<OpenCardActivityItem> openCardActivityItems = JsonHelper.fromJsonClass(JsonHelper.getJsonArray(mFusionBody, "MEANS_LIST"), OpenCardActivityItem.class);
                        List<OpenCardActivityItem> newItems = new ArrayList<>();
                        for (OpenCardActivityItem item : openCardActivityItems) {
                            if (forceSelectActivity) {
                                item.setForceDeal("1");
                            }
                            item.setSelected(InputHelper.equals("1", item.getForceDeal()));
                            newItems.add(item);
                        }
                        mActivityAdapter.setNewInstance(newItems);
                        ViewHelper.setViewVisible(mBinding.activityTitle, openCardActivityItems.isEmpty());
                        ViewHelper.setViewVisible(mBinding.recyclerView, openCardActivityItems.isEmpty());
                        ViewHelper.setViewVisible(mBinding.activityTips, !forceSelectActivity);

                        // The fee is ticked only when FAM_PAY_FEE parses above zero. For example,
                        // "30" ticks costCheck and shows 30 in its label, while "0" or an empty
                        // value leaves it unticked.
                        String payFee = JsonHelper.getString(mFusionBody, "FAM_PAY_FEE");
                        boolean showPayFee = !InputHelper.isEmpty(payFee) && InputHelper.toDouble(payFee) > 0;
                        ViewHelper.setViewVisible(mBinding.costCheck, !showPayFee);
                        mBinding.costCheck.setChecked(showPayFee);
                        if (showPayFee) {
                            mBinding.costCheck.setText(InputHelper.fromHtml("缴费：<font color='#0089C8'><b>" + payFee + "</b></font>元"));
                        }

                        dismissWaitDialog();

                        // A non-empty KD_MAIN_PRC preselects broadband. If the detail already
                        // carries both an address id and a name, the address button is disabled
                        // and the server's address is kept; otherwise the user searches for one.
                        String addressId = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
                        mBinding.broadbandCheck.setChecked(!InputHelper.isEmpty(addressId));
                        ViewHelper.setViewVisible(mBinding.broadbandCheck, InputHelper.isEmpty(addressId));
                        ViewHelper.setViewVisible(mBinding.broadbandAddressView, InputHelper.isEmpty(addressId));
                        ViewHelper.setViewVisible(mBinding.studentIdEdit, InputHelper.isEmpty(addressId));
                        mBroadbandAddressId = JsonHelper.getString(mFusionBody, "ADDRESS_ID");
                        mBroadbandAddressName = JsonHelper.getString(mFusionBody, "ADDRESS_NAME");
                        boolean hasAddress = !InputHelper.isEmpty(mBroadbandAddressId) && !InputHelper.isEmpty(mBroadbandAddressName);
                        mBinding.broadbandAddressBtn.setEnabled(!hasAddress);
                        mBinding.broadbandAddressBtn.setText(mBroadbandAddressName);
                        if (InputHelper.isEmpty(addressId)) {
                            mBinding.studentIdEdit.setTextTxt(null);
                        }

                        // ytj is preselected only when both its name and its price are present.
                        String ytjName = JsonHelper.getString(mFusionBody, "YTJ_NAME");
                        String ytjPrc = JsonHelper.getString(mFusionBody, "YTJ_PRC");
                        boolean showYtj = !InputHelper.isEmpty(ytjName) && !InputHelper.isEmpty(ytjPrc);
                        mBinding.ytjCheck.setChecked(showYtj);
                        ViewHelper.setViewVisible(mBinding.ytjCheck, !showYtj);
                        ViewHelper.setViewVisible(mBinding.ytjLine, !showYtj);

                        // VPMN applies only when all four of its fields are non-empty, and
                        // addStoreSign repeats the same test.
                        String vpmnCustNo = JsonHelper.getString(mFusionBody, "VPMN_CUST_NO");
                        String vpmnPkgType = JsonHelper.getString(mFusionBody, "VPMN_PKG_TYPE");
                        String vpmnName = JsonHelper.getString(mFusionBody, "VPMN_NAME");
                        String vpmnPrcName = JsonHelper.getString(mFusionBody, "VPMN_PRC_NAME");
                        mBinding.campusVBtn.setText(InputHelper.toNA(vpmnName));
                        boolean hasVpmn = !InputHelper.isEmpty(vpmnCustNo) && !InputHelper.isEmpty(vpmnPkgType) && !InputHelper.isEmpty(vpmnName) && !InputHelper.isEmpty(vpmnPrcName);
                        ViewHelper.setViewVisible(mBinding.campusVView, !hasVpmn);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // On failure the details are hidden and a retry of the same package id is
                        // offered.
                        dismissWaitDialog();
                        ViewHelper.setViewGone(mBinding.detailGroup);
                        showAlertDialog(throwable.getMessage(), "重试", () -> queryFusionById(), "确定", null);
                    }
                });
    }

    /**
     * Verification callback. It stores the result and locks the phone, SIM, student, ID-type and
     * dndCheck inputs. It also stops the phone watcher, so the locked number cannot reset the
     * package state. The address field takes the parent card's address but stays editable. Finally
     * it records the portrait data and loads the packages for mInputPhone.
     */
    @Override
    public Unit invoke(VerifiedExtra verifiedExtra) {
        mVerifiedExtra = verifiedExtra;
        IdentityCard card = mVerifiedExtra.getIdentityCard();

        mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
        mBinding.inputPhone.setEnabled(false);
        mBinding.inputPhone.setActionEnabled(false);
        mBinding.addressEdit.setTextTxt(card.getAddress());
        mBinding.addressEdit.setEnabled(true);
        mBinding.addressEdit.setHintTxt("请务必保证信息正确");
        mBinding.iccardEdit.setEnabled(false);
        mBinding.nameEdit.setEnabled(false);
        mBinding.nameEdit.setActionEnabled(false);
        mBinding.dndCheck.setEnabled(false);
        mBinding.end7View.setEnabled(false);
        mBinding.end7View.setActionEnabled(false);
        mBinding.radioHk.setEnabled(false);
        mBinding.radioSfz.setEnabled(false);

        PortraitRecordBuilder.builderYouth(mInputPhone, InputHelper.toString(mBinding.iccardEdit), verifiedExtra);
        queryFusion(mInputPhone);
        return Unit.INSTANCE;
    }

    /**
     * Builds and submits the cart order. The summary, activity-id list, sign message and pay bill
     * id are reset first. Clearing mPayBillId matters because the error handler below deletes a
     * bill only when this run's add step has set it. This method relies on mVerifiedExtra being
     * non-null, which submit validation ensures.
     */
    private void addStoreSign() {
        mStoreBusinessList.clear();
        mMeansIdBuilder.setLength(0);
        mElectronicSignMsg = null;
        mPayBillId = null;
        IdentityCard card = mVerifiedExtra.getIdentityCard();

        JsonObject requestData = new JsonObject();
        requestData.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        requestData.addProperty("SIM_NO", mQrySimNo);
        requestData.addProperty("PHONE_NO", mInputPhone);
        // The ID type follows the radio choice: "1" for radioSfz, "7" otherwise. The result's
        // idType uses the same mapping.
        requestData.addProperty("ID_TYPE", mBinding.radioSfz.isChecked() ? "1" : "7");
        requestData.addProperty("ID_ICCID", InputHelper.toString(mBinding.iccardEdit));
        requestData.addProperty("CUST_NAME", InputHelper.toString(mBinding.nameEdit));
        requestData.addProperty("ID_ADDRESS", InputHelper.toString(mBinding.addressEdit));
        requestData.addProperty("PORTRAIT_ID", mVerifiedExtra.getPortraitAccept());
        requestData.addProperty("GAOTDX_FLAG", "");
        requestData.addProperty("GAOTLH_FLAG", "");
        requestData.addProperty("PROD_EFF_TIME", "");
        // The parent's identity comes from the verified card, separate from the student's typed
        // name, ID number and address above.
        JsonObject custRealInfoJson = new JsonObject();
        custRealInfoJson.addProperty("CONTACT_NAME", card.getName());
        custRealInfoJson.addProperty("CONTACT_IDTYPE", card.getIdType());
        custRealInfoJson.addProperty("CONTACT_IDICCID", card.getIdentityNumber());
        custRealInfoJson.addProperty("CONTACT_IDADDR", card.getAddress());
        requestData.add("CUST_REAL_INFO", custRealInfoJson);

        mStoreBusinessList.add(new StoreResult.StoreBusiness("实名开卡办理", mBillCode));

        // Package details are added only when fusion is ticked. Worked example: broadband ticked
        // with KD_MAIN_PRC and FAM_PRC_ID set, no VPMN, ytj unticked and two activities selected.
        // That gives IS_ADD_KD Y, IS_ORDER_FAM Y, IS_ORDER_VPMN N, IS_ORDER_YTJ N, two MEANS_LIST
        // entries, and six summary entries counting the card.
        if (mBinding.fusionCheck.isChecked()) {
            mStoreBusinessList.add(new StoreResult.StoreBusiness(mSelectedFusionName, mSelectedFusionId));
            JsonObject fusionJson = new JsonObject();

            JsonObject busiInfoJson = new JsonObject();
            String kd = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
            if (!InputHelper.isEmpty(kd) && mBinding.broadbandCheck.isChecked()) {
                String kdTariffName = JsonHelper.getString(mFusionBody, "KD_PRC_NAME");
                busiInfoJson.addProperty("ADDRESS_ID", mBroadbandAddressId);
                busiInfoJson.addProperty("STUDENT_ID", InputHelper.toString(mBinding.studentIdEdit));
                busiInfoJson.addProperty("IS_ADD_KD", "Y");
                mStoreBusinessList.add(new StoreResult.StoreBusiness(kdTariffName, kd, true));
                String famId = JsonHelper.getString(mFusionBody, "FAM_PRC_ID");
                busiInfoJson.addProperty("IS_ORDER_FAM", !InputHelper.isEmpty(famId) ? "Y" : "N");
                if (!InputHelper.isEmpty(famId)) {
                    String famName = JsonHelper.getString(mFusionBody, "FAM_PRC_NAME");
                    mStoreBusinessList.add(new StoreResult.StoreBusiness(famName, famId, true));
                }
            } else {
                busiInfoJson.addProperty("IS_ADD_KD", "N");
            }
            String vpmnCustNo = JsonHelper.getString(mFusionBody, "VPMN_CUST_NO");
            String vpmnPkgType = JsonHelper.getString(mFusionBody, "VPMN_PKG_TYPE");
            String vpmnName = JsonHelper.getString(mFusionBody, "VPMN_NAME");
            String vpmnPrcName = JsonHelper.getString(mFusionBody, "VPMN_PRC_NAME");
            boolean isAddV = !InputHelper.isEmpty(vpmnCustNo) && !InputHelper.isEmpty(vpmnPkgType) && !InputHelper.isEmpty(vpmnName) && !InputHelper.isEmpty(vpmnPrcName);
            busiInfoJson.addProperty("IS_ORDER_VPMN", isAddV ? "Y" : "N");
            if (isAddV) {
                busiInfoJson.addProperty("VPMN_CUST_NO", vpmnCustNo);
                busiInfoJson.addProperty("VPMN_PKG_TYPE", vpmnPkgType);
                mStoreBusinessList.add(new StoreResult.StoreBusiness(vpmnName, vpmnPrcName, true));
            }
            busiInfoJson.addProperty("IS_ORDER_YTJ", mBinding.ytjCheck.isChecked() ? "Y" : "N");
            if (mBinding.ytjCheck.isChecked()) {
                String ytjName = JsonHelper.getString(mFusionBody, "YTJ_NAME");
                String ytjPrc = JsonHelper.getString(mFusionBody, "YTJ_PRC");
                mStoreBusinessList.add(new StoreResult.StoreBusiness(ytjName, ytjPrc, true));
            }
            // PAY_FEE is sent only when the fee box is ticked, which queryFusionById does when the
            // fee is above zero.
            if (mBinding.costCheck.isChecked()) {
                busiInfoJson.addProperty("PAY_FEE", JsonHelper.getString(mFusionBody, "FAM_PAY_FEE"));
            }

            busiInfoJson.addProperty("KEY_PHONE_NO", mInputPhone);
            busiInfoJson.addProperty("SCENE_ID", mSelectedFusionId);
            List<OpenCardActivityItem> data = mActivityAdapter.getData();
            JsonArray activityArray = new JsonArray();
            for (OpenCardActivityItem item : data) {
                if (forceSelectActivity || item.isSelected()) {
                    JsonObject activityJson = new JsonObject();
                    activityJson.addProperty("MEANS_ID", item.getMeansId());
                    activityJson.addProperty("MEANS_NAME", item.getMeansName());
                    activityJson.addProperty("MEANS_SEL", item.getMeansSel());
                    activityArray.add(activityJson);
                    mStoreBusinessList.add(new StoreResult.StoreBusiness(item.getMeansName(), item.getMeansId(), true));
                }
            }
            busiInfoJson.add("MEANS_LIST", activityArray);

            fusionJson.add("BUSI_INFO", busiInfoJson);

            JsonObject oprInfoJson = new JsonObject();
            oprInfoJson.addProperty("CHANNEL_TYPE", "");
            oprInfoJson.addProperty("CONTACT_ID", "-1");
            oprInfoJson.addProperty("GROUP_ID", UserPrefs.channelId());
            oprInfoJson.addProperty("IP_ADDRESS", RestConstant.getHostIP());
            oprInfoJson.addProperty("K_SERVICE_NO", mInputPhone);
            oprInfoJson.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
            oprInfoJson.addProperty("OP_CODE", "6677");
            oprInfoJson.addProperty("REGION_ID", UserPrefs.cityCodeId());

            fusionJson.add("OPR_INFO", oprInfoJson);

            requestData.add("FUSION_BUSINESS", fusionJson);

            // Rejects a package with nothing chosen: no broadband, no VPMN, no ytj, and activities
            // exist but none is selected. An empty activity list passes, and forced activities
            // always fill activityArray. The check runs before the wait dialog, so no request is
            // sent.
            if (!mBinding.broadbandCheck.isChecked() && !isAddV && !mBinding.ytjCheck.isChecked() && !data.isEmpty() && activityArray.isEmpty()) {
                showAlertDialog("请选择要办理的业务");
                return;
            }
        }
        showWaitDialog("提交中...");
        // Chain of steps: add the order, then request the electronic sign when signing is enabled.
        // A failure in either step is caught, and if an order was already created its bill is
        // deleted. The last step builds the StoreResult. Only the subscriber runs after observeOn,
        // on the main thread.
        RestProvider.getNormalApiService().openCardBusinessAdd(RestConstant.parseJson(requestData))
                .flatMap(res -> {
                    JsonObject body = res.getBody();
                    mPayBillId = JsonHelper.getString(body, "PAYBILL_ID");
                    mBizpackId = JsonHelper.getString(body, "BIZPACK_ID");

                    String kdServiceNo = JsonHelper.getString(body, "KD_SERVICE_NO");
                    // When signing is disabled, a locally built success response with an empty url
                    // and eleToken is passed on. The next step demands both values only while
                    // signing is enabled, so this path still yields a result.
                    if (DzgGlobal.get().electronicSignEnabled()) {
                        showWaitDialog("核验中...");
                        JsonObject requestObject = new JsonObject();
                        requestObject.addProperty("agreementMode", "Y");
                        requestObject.addProperty("WORKNO", UserPrefs.getEmpCode());
                        requestObject.addProperty("verifyMode", mVerifiedExtra.getVerifyModeValue());
                        requestObject.addProperty("videoName", mVerifiedExtra.getVideoAccept());
                        requestObject.addProperty("workNoPortraitId", mVerifiedExtra.getBusinessExtra().getWorkNoPortraitId());
                        requestObject.addProperty("USE_SMALL_PER", mVerifiedExtra.getBusinessExtra().getUseSmallPer());
                        requestObject.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                        requestObject.addProperty("dzg_tariff_code", mVerifiedExtra.getTariffCode());
                        requestObject.addProperty("noYztcCheck", mVerifiedExtra.getBusinessExtra().getIdFirstBus());
                        requestObject.addProperty("SCENE_ID", mSelectedFusionId);
                        requestObject.addProperty("SCENE_NAME", mSelectedFusionName);
                        requestObject.addProperty("KD_NO", kdServiceNo);
                        // Adds the evidence type as an extra string when the verification recorded
                        // one.
                        addEvidenceType(requestObject);

                        // The businesses list always starts with the card entry. It then adds
                        // broadband when ticked with a main price, each activity included by the
                        // same rule as the order, and VPMN when its four fields are present.
                        JsonArray array = new JsonArray();
                        JsonObject json = new JsonObject();
                        json.addProperty("FUSION_TYPE", "hk");
                        json.addProperty("BUSINESSDETAIL", "业务名称：实名开卡\n业务详情：校园实名开卡");
                        json.addProperty("businessType", "0");
                        json.addProperty("CUST_ADDRESS", card.getAddress());
                        json.addProperty("CUST_NAME", card.getName());
                        json.addProperty("ID_ICCID", card.getIdentityNumber());
                        json.addProperty("inputModule", "1895");
                        json.addProperty("OPCODE", "1895");
                        json.addProperty("PHONENO", mInputPhone);
                        json.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                        json.addProperty("special", mVerifiedExtra.getBusinessExtra().getSpecialExtra());
                        json.addProperty("TYPE", "1|2|3|4");
                        array.add(json);

                        String mainPrcId = JsonHelper.getString(mFusionBody, "KD_MAIN_PRC");
                        // Broadband is ticked only after a package detail loads, and unticking
                        // fusion clears it, so this entry accompanies a selected package.
                        if (mBinding.broadbandCheck.isChecked() && !InputHelper.isEmpty(mainPrcId)) {
                            //宽带
                            JsonObject kd = new JsonObject();
                            kd.addProperty("FUSION_TYPE", "kd");
                            kd.addProperty("ADDRESS_NAME", mBroadbandAddressName);
                            kd.addProperty("KD_MAIN_PRC", mainPrcId);
                            kd.addProperty("FAM_PRC_NAME", JsonHelper.getString(mFusionBody, "FAM_PRC_NAME"));
                            kd.addProperty("FAM_PRC_ID", JsonHelper.getString(mFusionBody, "FAM_PRC_ID"));
                            kd.addProperty("PAY_FEE", JsonHelper.getString(mFusionBody, "FAM_PAY_FEE"));
                            kd.addProperty("businessCode", mainPrcId);
                            kd.addProperty("businessName", mBroadbandAddressName);
                            kd.addProperty("BUSINESSDETAIL", "");
                            kd.addProperty("businessType", "0");
                            kd.addProperty("CUST_ADDRESS", card.getAddress());
                            kd.addProperty("CUST_NAME", card.getName());
                            kd.addProperty("ID_ICCID", card.getIdentityNumber());
                            kd.addProperty("inputModule", "4585");
                            kd.addProperty("OPCODE", "4585");
                            kd.addProperty("PHONENO", mInputPhone);
                            kd.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                            kd.addProperty("special", "{}");
                            kd.addProperty("TYPE", "1|8");
                            array.add(kd);
                        }
                        List<OpenCardActivityItem> data = mActivityAdapter.getData();
                        for (OpenCardActivityItem item : data) {
                            if (forceSelectActivity || item.isSelected()) {
                                mMeansIdBuilder.append(item.getMeansId()).append(",");
                                JsonObject object = new JsonObject();
                                object.addProperty("FUSION_TYPE", "yx");
                                object.addProperty("MEANS_NAME", item.getMeansName());
                                object.addProperty("businessCode", item.getMeansId());
                                object.addProperty("businessName", item.getMeansName());
                                object.addProperty("BUSINESSDETAIL", "");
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
                                array.add(object);
                            }
                        }
                        String vpmnCustNo = JsonHelper.getString(mFusionBody, "VPMN_CUST_NO");
                        String vpmnPkgType = JsonHelper.getString(mFusionBody, "VPMN_PKG_TYPE");
                        String vpmnName = JsonHelper.getString(mFusionBody, "VPMN_NAME");
                        String vpmnPrcName = JsonHelper.getString(mFusionBody, "VPMN_PRC_NAME");
                        if (!InputHelper.isEmpty(vpmnCustNo) && !InputHelper.isEmpty(vpmnPkgType) && !InputHelper.isEmpty(vpmnName) && !InputHelper.isEmpty(vpmnPrcName)) {
                            JsonObject vpmn = new JsonObject();
                            vpmn.addProperty("FUSION_TYPE", "vw");
                            vpmn.addProperty("VPMN_NAME", vpmnName);
                            vpmn.addProperty("VPMN_CUST_NO", vpmnCustNo);
                            vpmn.addProperty("businessCode", vpmnPrcName);
                            vpmn.addProperty("businessName", vpmnName);
                            vpmn.addProperty("BUSINESSDETAIL", "");
                            vpmn.addProperty("businessType", "1");
                            vpmn.addProperty("CUST_ADDRESS", card.getAddress());
                            vpmn.addProperty("CUST_NAME", card.getName());
                            vpmn.addProperty("ID_ICCID", card.getIdentityNumber());
                            vpmn.addProperty("inputModule", "1104");
                            vpmn.addProperty("OPCODE", "1104");
                            vpmn.addProperty("PHONENO", mInputPhone);
                            vpmn.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
                            vpmn.addProperty("special", "{}");
                            vpmn.addProperty("TYPE", "1");
                            array.add(vpmn);
                        }
                        requestObject.add("businesses", array);

                        return RestProvider.getNormalApiService().electronicSignForFusion(RestConstant.parseJson(requestObject));
                    }
                    return Observable.just(Objects.requireNonNull(JsonHelper.fromJson("{\"ResultCode\":1000,\"Message\":\"[EGeFkUrt]成功\",\"Data\":{\"switchPaperlessSDK\":false,\"url\":\"\",\"eleToken\":\"\"}}", new TypeToken<DzgResponse<JsonObject>>() {
                    })));
                })
                .onErrorResumeNext(throwable -> {
                    // Any failure of the add or sign request arrives here. Without a pay bill id,
                    // meaning the add itself failed, the error goes to the subscriber. Otherwise
                    // the bill is deleted and that response moves to the next step, which fails it
                    // while signing is enabled unless it carries a url and eleToken.
                    mElectronicSignMsg = ErrorHelper.formatThrowable(throwable);
                    if (InputHelper.isEmpty(mPayBillId)) {
                        return Observable.error(throwable);
                    } else {
                        JsonObject requestObject = new JsonObject();
                        requestObject.addProperty("PAYBILL_ID", mPayBillId);

                        return RestProvider.getNormalApiService().delBill(RestConstant.parseJson(requestObject));
                    }
                })
                .flatMap(res -> {
                    JsonObject body = res.getBody();
                    String url = JsonHelper.getString(body, "url");
                    String eleToken = JsonHelper.getString(body, "eleToken");
                    // An empty url or eleToken is an error only while signing is enabled. The
                    // message appends any earlier error text.
                    if (DzgGlobal.get().electronicSignEnabled() && (InputHelper.isEmpty(url) || InputHelper.isEmpty(eleToken))) {
                        return Observable.error(new Throwable("数据异常！" + mElectronicSignMsg));
                    }

                    String payFee = JsonHelper.getString(mFusionBody, "FAM_PAY_FEE");
                    StoreResult result = new StoreResult();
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
                    // The fee is reported only when fusion and the fee box are both ticked;
                    // otherwise it is an empty string.
                    result.setPayFee(!mBinding.fusionCheck.isChecked() || !mBinding.costCheck.isChecked() ? "" : payFee);
                    result.setDndFlag(mBinding.dndCheck.isChecked() ? "1" : "0");
                    result.setSimNo(mQrySimNo);
                    result.setElectronicBillURL(url);
                    result.setEleToken(eleToken);
                    result.setMeansNames(mMeansIdBuilder.toString());
                    result.setFusionFlag(mBinding.fusionCheck.isChecked() ? "Y" : "N");
                    result.setInputName(InputHelper.toString(mBinding.nameEdit));
                    result.setInputAddress(InputHelper.toString(mBinding.addressEdit));
                    result.setInputIccId(InputHelper.toString(mBinding.iccardEdit));
                    result.setType("3");
                    result.setIdType(mBinding.radioSfz.isChecked() ? "1" : "7");
                    // Draft mode is "1" when resuming a draft box entry and "0" otherwise.
                    result.setDraftBoxMode(InputHelper.isEmpty(mDraftBoxId) ? "0" : "1");
                    result.setDraftBoxId(mDraftBoxId);
                    result.setPortraitId(mVerifiedExtra.getPortraitAccept());
                    result.setBizpackId(mBizpackId);
                    // Caches the result under "store_"+phone. The next SIM check for that phone
                    // removes it.
                    SpHelper.put("store_" + mInputPhone, JsonHelper.toJson(result));
                    return Observable.just(result);
                }).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<StoreResult>(false) {
                    @Override
                    public void successfully(StoreResult storeSign) {
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(90, "加入购物车"));
                        // After the user confirms, opens payment with the pay bill id and phone,
                        // then finishes the host activity.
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
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * Loads the operator's permissions for this business. Unlike the other requests here, it is
     * scoped to the view lifecycle, so its response is disposed together with the view. On success
     * it sets the five flags and applies them through doSmallPer.
     */
    private void logPdomChkService() {
        showWaitDialog();
        RestProvider.getNormalApiService().getUserPermissions(UserPrefs.getEmpCode(), DzgConstant.BUSINESS_CODE_SMKKQCK, 1)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<SmallPerItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<SmallPerItem>> response) {
                        dismissWaitDialog();
                        List<SmallPerItem> body = response.getBody();
                        isOwnChannels = VerifiedConstant.checkSmallPer(body, "isOwnChannels");
                        is1895a = VerifiedConstant.checkSmallPer(body, "1895a");
                        is1895c = VerifiedConstant.checkSmallPer(body, "1895c");
                        isA882 = VerifiedConstant.checkSmallPer(body, "a882");
                        is4584f = VerifiedConstant.checkSmallPer(body, "4584f");
                        doSmallPer();
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable, true);
                    }
                });

    }

    /**
     * Applies the permission flags to the student inputs. On own channels either 1895a or 1895c
     * enables typing the name and ID; elsewhere only 1895a does. It runs after permissions load,
     * from selected(), and when the ID card type is chosen.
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

        // Resuming with a verification result: locks the phone and SIM, restores the dndCheck
        // choice and the student data, and checks the SIM again. When the extra holds a name and
        // ID number, it marks the view verified and runs invoke, which loads the packages. Every
        // call repeats the SIM request.
        if (mVerifiedExtra != null) {
            mBinding.inputPhone.getInputView().removeTextChangedListener(textChanged);
            mBinding.inputPhone.setEnabled(false);
            mBinding.inputPhone.setActionEnabled(false);
            mBinding.end7View.setEnabled(false);
            mBinding.end7View.setActionEnabled(false);
            mBinding.dndCheck.setChecked(InputHelper.equals("1", mVerifiedExtra.getBusinessExtra().isIntercept()));
            mBinding.dndCheck.setEnabled(true);

            mBinding.nameEdit.setTextTxt(mVerifiedExtra.getBusinessExtra().getStudentName());
            mBinding.iccardEdit.setTextTxt(mVerifiedExtra.getBusinessExtra().getStudentCardNum());

            mBinding.inputPhone.setTextTxt(mInputPhone);
            mBinding.end7View.setTextTxt(mDraftSimNo);
            sQrySimByBindNo(mInputPhone);

            if (!InputHelper.isEmpty(mVerifiedExtra.getName()) && !InputHelper.isEmpty(mVerifiedExtra.getIdentityNumber())) {
                mBinding.dndCheck.setEnabled(false);
                mBinding.verifiedView.setResultsUi(mVerifiedExtra.getName(), mVerifiedExtra.getIdentityNumber());
                invoke(mVerifiedExtra);
            }
        }
    }

    /**
     * Switching to radio_hk requires 1895c on own channels, and both a882 and 1895c elsewhere.
     * Without them an alert is shown, after which the ID card type is forced back and both radios
     * are locked. Checking radioSfz fires this listener again through its else branch, which runs
     * doSmallPer. Both branches clear the typed name and ID number first.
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
    }

    /**
     * Writes evidenceType as a JSON string under "extra" only when it is present; otherwise the
     * request gets no extra key.
     */
    private void addEvidenceType(JsonObject jsonObject) {
        JsonObject extra = new JsonObject();
        String evidenceType = mVerifiedExtra.getBusinessExtra().getEvidenceType();
        if (!InputHelper.isEmpty(evidenceType)) {
            extra.addProperty("evidenceType", evidenceType);
            jsonObject.addProperty("extra", JsonHelper.toJson(extra));
        }
    }

    /**
     * Drops the binding together with the view; selected() returns early while the binding is
     * null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }
}
