/*
 * Drives an identity-card reading and checking flow from a view with a go button, a replace-device
 * button and a result area. A tap or a run call checks Bluetooth permission, then runRead fetches
 * the clerk's permission list and a face-scan switch and routes to a clerk photo, a permission
 * choice, a device picker or the last reader. Card data reaching readAction passes server checks
 * chosen by mode and tariff code before the portrait, video or signature screens open. Those
 * screens answer over EventBus, filtered by owner class name, and the result reaches
 * OnVerifiedCallback. mVerifiedExtra and runRead's flags carry the shared state, and addLifecycle
 * ties registration and teardown to the host.
 */
package com.lorritia.core.provider.hardware.realname.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorritia.core.R;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.databinding.VerifiedViewBinding;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESASHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.DraftBoxExtra;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.VerifiedImpl;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageVerified;
import com.obmemex.message.VerifiedMessage;
import com.lorritia.core.provider.hardware.realname.ui.BleActivity;
import com.lorritia.core.provider.hardware.realname.ui.Certified2CameraActivity;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedClerkActivity;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedPhotosActivity;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedVideoActivity;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.hardware.realname.ui.MultipleElectronicSignActivity;
import com.lorritia.core.provider.hardware.realname.ui.NfcActivity;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.lorritia.core.ui.dialog.MaterialTipDialog;
import com.evernote.android.state.StateSaver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding3.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.obmemex.shared.Constants;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Acts as a lifecycle observer only after addLifecycle: its onCreate registers this view on
 * EventBus, onResume records the owner whose messages it will accept, and onDestroy runs destroy.
 */
public class VerifiedView extends FrameLayout implements DefaultLifecycleObserver {

    /**
     * Cast to Activity each time a screen is started through ActivityHelper.go, so the view has to
     * be created with an Activity context; dialogs and permission requests are built from it too.
     */
    private Context mContext;
    /**
     * Set in onResume only; its class name is what getHashCode returns and what verifiedCallback
     * compares with DzgGlobal, so before the first resume there is no owner name to match.
     */
    private LifecycleOwner mLifecycleOwner;
    /**
     * Lifecycle attached by addLifecycle; verify and goPubCheckId bind their requests to its
     * ON_DESTROY through AutoDispose, so those answers are disposed of once the host is destroyed.
     */
    private Lifecycle mLifecycle;

    private VerifiedViewBinding mBinding;
    /**
     * Main-looper handler used by toast and by the delayed keyboard hide and camera start; destroy
     * removes every pending callback on it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the two throttled button subscriptions made in init; destroy clears it, after which
     * the buttons no longer react.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Single wait dialog, created on first use and reused for every progress message;
     * dismissWaitDialog hides it.
     */
    private MaterialTipDialog mTipDialog;
    /**
     * Latest alert or error dialog; each new one hides the previous before showing, so this field
     * holds at most one.
     */
    private MaterialAlertDialog mDialog;
    /**
     * Set lazily in onCreate to the default EventBus and used by destroy to unregister.
     */
    private EventBus mEventBus;

    /**
     * Start time for the duration event sent in sPubCheckIdResponse; assigned when historyBle
     * starts an automatic read.
     */
    long mDurationPropsBeginTime;
    /**
     * Shared carrier for the whole flow: setters fill it, runRead adds tariff code and busiType,
     * readAction stores the card result, and it is passed as the verified_extra extra to each
     * screen this view opens.
     */
    VerifiedExtra mVerifiedExtra;
    /**
     * Card reader helper created fresh by runRead, or lazily by historyBle when none exists;
     * rxSunrise and destroy use whatever instance is present.
     */
    private VerifiedImpl mVerifiedImpl;

    /**
     * JSON text of the permission array from runRead, stored only when it holds one of the
     * small-permission codes; FactoryDialog, SmallPerDialog and the draft extra receive it.
     */
    String mSmallPerString;
    String mRegPhone;
    /**
     * Device name and BLE address from the last-used device record parsed by setupHistory; the
     * name's prefix chooses the reader call in historyBle, and goDeviceActivity overwrites the
     * name with the device picked in the dialog.
     */
    String mHistoryDeviceName;
    String mHistoryBleMac;
    /**
     * historyBle is true when the recorded device type is not nfc, useHistoryReaded when a usable
     * record exists, and useReplaceDevice when the replace button started the flow, which steers
     * routing to the device picker.
     */
    boolean historyBle, useHistoryReaded, useReplaceDevice = false;
    boolean useInputHandle = false;
    /**
     * Set true by only(); verifiedCallback then skips the analytics event and the success display
     * on a VERIFIED_OK message. Taps, run and reset set it back to false.
     */
    boolean useOnlyRead = false;
    /**
     * Recomputed by runRead only when hasSkipSmallPer is false: true when the serialized
     * permission list contains none of a890, a891, 4584a and c006; otherwise it keeps its earlier
     * value.
     */
    boolean noSmallPer = true;
    /**
     * Set by setDisabledSmallPer or by updateDraftBoxExtra; when true, hasSkipSmallPer returns
     * true whatever the tariff code.
     */
    boolean disabledSmallPer = false;
    /**
     * Reset to false in each runRead answer; per1895a and per1895c record whether those codes
     * appear in the list, and only1895Per whether the list is made of them alone, which routes to
     * the clerk step and then the picker with those flags instead of the permission dialog.
     */
    boolean only1895Per = false;
    boolean per1895a = false;
    boolean per1895c = false;
    /**
     * Whether the clerk photo step runs: runRead sets it true only when the face-scan switch call
     * succeeds with body "false", forces it false for draft-box sales, and sets it true when the
     * request chain fails.
     */
    boolean hasCertifiedClerk = true;
    /**
     * Cleared at the start of each readAction; mRiskIdMessage keeps the high-risk text last
     * returned by verify.
     */
    boolean hasBeenExecutedRiskId = false;
    String mRiskIdMessage;

    /**
     * Optional hooks: the click listener can consume a button tap, and the verified callback
     * receives the final result from goCallback; destroy clears both.
     */
    private OnUseClickListener mOnUseClickListener = null;
    private OnVerifiedCallback mOnVerifiedCallback = null;


    public VerifiedView(Context context) {
        this(context, null);
    }

    /**
     * Passes -1 as the default style attribute into the three-argument constructor, which runs
     * init.
     */
    public VerifiedView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflation and button wiring happen in init, so mVerifiedExtra exists by the time any setter
     * below is called.
     */
    public VerifiedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Same init as the three-argument form, with an explicit default style resource.
     */
    public VerifiedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the parent state through StateSaver so the fields it manages are saved with the
        // view; onRestoreInstanceState unwraps in the reverse order before handing the rest to
        // FrameLayout.
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state));
    }

    /**
     * Mode read throughout the flow: runRead maps REGISTRATION to busiType 2, readAction stops
     * early for ONLY, READER_PORTRAIT_VIDEO and READ_PORTRAIT, and destroy resets it to DEFAULT.
     */
    public VerifiedView setVerifiedMode(VerifiedMode mode) {
        mVerifiedExtra.setVerifiedMode(mode);
        return this;
    }

    /**
     * Registration number used by every check; a value containing '|' switches to
     * Certified2CameraActivity and MultipleElectronicSignActivity and skips
     * checkBusinessCanSubmit. An empty value stops setupRead with an alert.
     */
    public VerifiedView setRegNumber(String regNumber) {
        mRegPhone = regNumber;
        mVerifiedExtra.setRegPhone(regNumber);
        return this;
    }

    /**
     * ID number handed to each VerifiedImpl and to FactoryDialog, normalised through
     * InputHelper.toEmpty first.
     */
    public VerifiedView setVerIdentificationNumber(String verIdentificationNumber) {
        mVerifiedExtra.setVerIdentificationNumber(InputHelper.toEmpty(verIdentificationNumber));
        return this;
    }

    /**
     * Product id checked by goPubCheckId; when empty, the business-can-submit request is skipped.
     * setBusinessExtra with a code and updateDraftBoxExtra also overwrite it, so the last call
     * wins.
     */
    public VerifiedView setProdPrcId(String prodPrcId) {
        mVerifiedExtra.setProdPrcId(prodPrcId);
        return this;
    }

    /**
     * A true value makes runRead skip small-permission detection and route straight to the clerk
     * step or by mode.
     */
    public VerifiedView setDisabledSmallPer(boolean disabledSmallPer) {
        this.disabledSmallPer = disabledSmallPer;
        return this;
    }


    /**
     * Stores name and code for the analytics events and reuses the same code as the product id,
     * replacing any earlier setProdPrcId value.
     */
    public VerifiedView setBusinessExtra(String businessName, String businessCode) {
        mVerifiedExtra.setBusinessName(businessName);
        mVerifiedExtra.setBusinessCode(businessCode);
        mVerifiedExtra.setProdPrcId(businessCode);
        return this;
    }

    public VerifiedView setBusinessExtra(String businessDetail) {
        mVerifiedExtra.setBusinessDetail(businessDetail);
        return this;
    }

    /**
     * Replaces the whole special extra with two string flags, so a true sms and a false call flag
     * give {"i18n_gangaotai_sms":"1","i18n_gangaotai_phone":"0"}; activity arrays set earlier are
     * dropped, and sPubCheckIdResponse then skips the age check.
     */
    public VerifiedView setSpecialExtra(boolean hkmtSms, boolean hkmtCall) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("i18n_gangaotai_sms", String.valueOf(hkmtSms ? 1 : 0));
        jsonObject.addProperty("i18n_gangaotai_phone", String.valueOf(hkmtCall ? 1 : 0));
        mVerifiedExtra.setSpecialExtra(jsonObject.toString());
        return this;
    }
    /**
     * Supplies the draft extra that saveDraftBoxData fills and uploads; that method dereferences
     * it whenever no draft box id is set, so it has to be provided before a check reaches that
     * step.
     */
    public void addDraftBoxExtra(DraftBoxExtra draftBoxExtra){
        mVerifiedExtra.setDraftBoxExtra(draftBoxExtra);
    }

    /**
     * Copies the fields of a resumed draft from another extra into this one and turns
     * small-permission selection off, so runRead takes the skip branch. With a draft id copied,
     * runRead drops the clerk photo and readAction first compares the ID with the draft. The
     * high-risk flag is switched on when the draft has Y in any letter case and otherwise left as
     * it is.
     */
    public void updateDraftBoxExtra(VerifiedExtra mVerifiedExtra) {
        disabledSmallPer=true;
        this.mVerifiedExtra.setUseSmallPer(mVerifiedExtra.getUseSmallPer());
        this.mVerifiedExtra.setDraftBoxFirstStep(mVerifiedExtra.getDraftBoxFirstStep());
        this.mVerifiedExtra.setDraftBoxId(mVerifiedExtra.getDraftBoxId());
        this.mVerifiedExtra.setSecret(mVerifiedExtra.getSecret());
        this.mVerifiedExtra.setPortraitAccept(mVerifiedExtra.getPortraitAccept());
        this.mVerifiedExtra.setVideoAccept(mVerifiedExtra.getVideoAccept());
        this.mVerifiedExtra.setVerVideoMode(mVerifiedExtra.getVerVideoMode());
        this.mVerifiedExtra.setPortraitVerification(mVerifiedExtra.getPortraitVerification());
        this.mVerifiedExtra.setVoiceVerification(mVerifiedExtra.getVoiceVerification());
        this.mVerifiedExtra.setProdPrcId(mVerifiedExtra.getProdPrcId());

        if (InputHelper.equalsIgnoreCase("Y", mVerifiedExtra.getHighRiskFlag())) {
            this.mVerifiedExtra.highRiskFlagEnabled();
        }
        this.mVerifiedExtra.setStudentName(mVerifiedExtra.getStudentName());
        this.mVerifiedExtra.setStudentCardNum(mVerifiedExtra.getStudentCardNum());
    }

    /**
     * Same flags as the two-argument form plus three activity arrays; sPubCheckIdResponse reads
     * smkk_activities for the age check of the age-limited tariff codes.
     */
    public VerifiedView setSpecialExtra(boolean hkmtSms, boolean hkmtCall, JsonArray smkkJsonArray, JsonArray bindJsonArray, JsonArray xyJsonArray){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("i18n_gangaotai_sms", String.valueOf(hkmtSms ? 1 : 0));
        jsonObject.addProperty("i18n_gangaotai_phone", String.valueOf(hkmtCall ? 1 : 0));
        jsonObject.add("smkk_activities", smkkJsonArray);
        jsonObject.add("binding_activities", bindJsonArray);
        jsonObject.add("xiaoyuan_activities", xyJsonArray);
        Timber.d("SpecialExtra= %s",jsonObject);
        mVerifiedExtra.setSpecialExtra(jsonObject.toString());
        return this;
    }
    /**
     * Stored through InputHelper.toEmpty like the ID number.
     */
    public VerifiedView setTransferNetGoodExtra(String transferNetGoodExtra){
        mVerifiedExtra.setTransferNetGoodExtra(InputHelper.toEmpty(transferNetGoodExtra));
        return this;
    }

    /**
     * Seeds the card result; readAction replaces it with each new read.
     */
    public VerifiedView setResult(Realname result) {
        mVerifiedExtra.setResult(result);
        return this;
    }

    public VerifiedView setOnVerifiedCallback(OnVerifiedCallback callback) {
        mOnVerifiedCallback = callback;
        return this;
    }

    /**
     * Returning true from onUseClick consumes the tap and setupRead is not called; returning
     * false, or having no listener, starts the read.
     */
    public VerifiedView setOnUseClickListener(OnUseClickListener listener) {
        mOnUseClickListener = listener;
        return this;
    }

    /**
     * Switches to REGISTRATION mode, which runRead turns into busiType 2.
     */
    public void setRegistrationMode(boolean enabledVideo){
        this.mVerifiedExtra.setVerifiedMode(VerifiedMode.REGISTRATION);
    }

    public void setPhoneRegTime(String phoneRegTime){
        mVerifiedExtra.setPhoneRegTime(phoneRegTime);
    }

    public void setStudentName(String studentName){
        mVerifiedExtra.setStudentName(studentName);
    }

    /**
     * Good-number values kept on the extra; transferMothCount is also copied into the draft extra
     * by saveDraftBoxData.
     */
    public void setGoodNumberExtra(String agreementPeriod,String lowConsumptionAmount,String depositAmount,int transferMothCount) {
        mVerifiedExtra.setAgreementPeriod(agreementPeriod);
        mVerifiedExtra.setLowConsumptionAmount(lowConsumptionAmount);
        mVerifiedExtra.setDepositAmount(depositAmount);
        mVerifiedExtra.setTransferMothCount(transferMothCount);
    }

    /**
     * Detaches from any lifecycle observed before, then observes the activity's; an observer added
     * late still receives the catch-up onCreate, which registers on EventBus.
     */
    public VerifiedView addLifecycle(AppCompatActivity activity) {
        clearLifecycle();
        mLifecycle = activity.getLifecycle();
        mLifecycle.addObserver(this);
        return this;
    }

    /**
     * Fragment form of the same binding; the fragment's own lifecycle is observed, not its view
     * lifecycle.
     */
    public VerifiedView addLifecycle(Fragment fragment) {
        clearLifecycle();
        mLifecycle = fragment.getLifecycle();
        mLifecycle.addObserver(this);
        return this;
    }

    private void clearLifecycle() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }

    /**
     * Returns the owner's class name rather than a hash, so two hosts of the same class count as
     * the same owner in verifiedCallback's check.
     */
    private String getHashCode() {
        return mLifecycleOwner != null ? mLifecycleOwner.getClass().getName() : "";
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Registering only when not yet registered keeps a repeated onCreate from raising
        // EventBus's duplicate-registration error.
        if (mEventBus == null) {
            mEventBus = EventBus.getDefault();
        }
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        Timber.v("EventBus register=" + mEventBus.isRegistered(this) + " LifecycleOwner=" + getHashCode());
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Recording the resumed owner both locally and in DzgGlobal makes this host the one whose
        // view accepts verification messages; a view in a host that resumes later takes that role
        // over.
        mLifecycleOwner = owner;
        Timber.v("LifecycleOwner onResume=%s", owner.getClass().getName());
        DzgGlobal.get().setVerifiedViewHashCode(owner.getClass().getName());
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Host destruction tears this view down through destroy.
        destroy();
    }

    private void init(Context context) {
        Timber.i("init ...");
        mContext = context;
        mBinding = VerifiedViewBinding.inflate(LayoutInflater.from(context), this, true);
        // The extra is created once here; all setters called later write into this instance.
        if (mVerifiedExtra == null) {
            mVerifiedExtra = new VerifiedExtra();
        }

        // Clears any cached picture data left from an earlier flow and reads the last-used device
        // so the history row can be shown before any tap.
        resetGlobal();
        setupHistory();

        // throttleFirst lets one tap through per two seconds, so a double tap does not start two
        // reads. A go tap clears useReplaceDevice, allowing the history reader to be used.
        compositeDisposable.add(RxView.clicks(mBinding.goBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    useOnlyRead = false;
                    useReplaceDevice = false;
                    if (mOnUseClickListener != null) {
                        if (!mOnUseClickListener.onUseClick(mBinding.goBtn)) {
                            setupRead();
                        }
                    } else {
                        setupRead();
                    }
                })
        );
        // The replace tap sets useReplaceDevice, which makes runRead and certifiedClerk open the
        // device picker instead of the history reader.
        compositeDisposable.add(RxView.clicks(mBinding.replaceBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    useOnlyRead = false;
                    useReplaceDevice = true;
                    if (mOnUseClickListener != null) {
                        if (!mOnUseClickListener.onUseClick(mBinding.replaceBtn)) {
                            setupRead();
                        }
                    } else {
                        setupRead();
                    }
                })
        );
    }

    /**
     * True when small permissions were turned off or the tariff code is one of the listed business
     * codes; the code comes from mVerifiedExtra, which runRead refreshes from DzgGlobal before
     * this is called.
     */
    private boolean hasSkipSmallPer() {
        String businessCode = mVerifiedExtra.getDzgTariffCode();
        return disabledSmallPer
                || InputHelper.equals(businessCode, DzgConstant.BUSINESS_CODE_KSGHSQ)
                || InputHelper.equals(businessCode, DzgConstant.BUSINESS_CODE_TFJ)
                || InputHelper.equals(businessCode, DzgConstant.BUSINESS_CODE_BHKXK)
                || InputHelper.equals(businessCode, DzgConstant.BUSINESS_CODE_GHSM)
                || InputHelper.equals(businessCode, DzgConstant.BUSINESS_CODE_YYYH)
                || InputHelper.equals(businessCode, DzgConstant.BUSINESS_CODE_H5_YXHD)
                || InputHelper.equals(businessCode, DzgConstant.BUSINESS_CODE_H5_ZDXS);
    }

    /**
     * Parses the stored last-device record, whose fields are split on '&': type, name and, for
     * non-nfc types, a BLE address. Records shorter than five characters count as none. A record
     * with too few fields throws inside the try and yields null, as does any other exception,
     * while flags already set keep their values. The history row is shown for BLE records only,
     * and reGoHistory uses the returned array.
     */
    private String[] setupHistory() {
        try {
            String device = VerifiedConstant.getHistoryDevice(null);
            useHistoryReaded = !InputHelper.isEmpty(device) && device.length() >= 5;
            if (!useHistoryReaded) {
                return null;
            }
            String[] historyArray = device.split("&");
            Timber.d("HistoryDevice: %s", device);
            mHistoryDeviceName = historyArray[1];
            String historyDevice = "上次使用设备：" + mHistoryDeviceName;
            historyBle = !InputHelper.equals("nfc", historyArray[0]);
            if (historyBle) {
                mHistoryBleMac = historyArray[2];
                mBinding.historyDeviceName.setText(historyDevice);
                mBinding.historyDeviceName.setTextColor(ContextCompat.getColor(mContext, R.color.accent));
                mBinding.historyGroup.setVisibility(VISIBLE);
            }
            return historyArray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks for coarse and fine location; with both granted it fetches the device list and opens
     * the device dialog with the 1895 flags. A refusal shows a toast, an empty or JSON-null list
     * an alert, and a failed request an error dialog. A null context returns before anything is
     * asked.
     */
    private void setupFactory(boolean per1895a, boolean per1895c) {
        if (mContext == null) return;
        XXPermissions.with(mContext)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request((permissions, all) -> {
                    if (all) {
                        showWaitDialog("获取设备中...");
                        DzgProvider.getDzgRestService().listDevices2()
                                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonArray>>(false) {
                                    @Override
                                    public void successfully(DzgResponse<JsonArray> response) {
                                        dismissWaitDialog();
                                        if (response.successfully()) {
                                            JsonArray body = response.body();
                                            if (JsonHelper.isJsonNull(body)) {
                                                showAlertDialog("未获取到设备列表或不完整，请联系管理员！");
                                            } else {
                                                showFactoryDialog(body, per1895a, per1895c);
                                            }
                                        } else {
                                            showErrorDialog(response.message());
                                        }
                                    }

                                    @Override
                                    public void failed(int code, Throwable throwable) {
                                        dismissWaitDialog();
                                        showErrorDialog(throwable.getMessage());
                                    }
                                });
                    } else {
                        toast("未允许定位权限，无法使用此功能");
                    }
                });
    }

    /**
     * Opens the device dialog with the permission text and expected ID number. Its callback tells
     * apart three outcomes: the history flag reuses the last device, a null device with a typed
     * certificate is treated as a card read and goes to readAction, and a chosen device opens its
     * reading screen. Both values null does nothing.
     */
    private void showFactoryDialog(JsonArray jsonArray, boolean per1895a, boolean per1895c) {
        FactoryDialog factoryDialog = new FactoryDialog(mContext);
        factoryDialog.set(JsonHelper.toJson(jsonArray),
                per1895a,
                per1895c,
                mSmallPerString,
                mVerifiedExtra.getVerIdentificationNumber(),
                (factorys, certificate, b) -> {
                    if (factorys == null && certificate == null) return;
                    Timber.d("FactoryDialog: -history- " + b + " -InputCertificate- " + JsonHelper.toJson(certificate));
                    if (b) {
                        //go历史读卡
                        reGoHistory();
                    } else {
                        if (factorys == null) {
                            //走录入
                            useInputHandle = true;
                            readAction(certificate);
                        } else {
                            //走蓝牙 NFC
                            useInputHandle = false;
                            goDeviceActivity(factorys);
                        }
                    }
                });

        new XPopup.Builder(mContext)
                .enableDrag(false)
                .autoDismiss(false)
                .isDestroyOnDismiss(true)
                .isLightStatusBar(true)
                .moveUpToKeyboard(true)
                .autoOpenSoftInput(false)
                .autoFocusEditText(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        super.beforeShow(popupView);
                        // The keyboard hide is posted with a 20 ms delay from beforeShow, and a
                        // failure getting the input view is ignored.
                        try {
                            AppCompatEditText editText = factoryDialog.getInputView();
                            uiHandler.postDelayed(() -> ViewHelper.hideKeyboard(editText), 20);
                        } catch (Exception ignored) {
                        }
                    }
                })
                .asCustom(factoryDialog)
                .show();
    }

    /**
     * Remembers the chosen device name and opens NfcActivity for code nfc, BleActivity otherwise,
     * handing over the device and the shared extra; null does nothing.
     */
    private void goDeviceActivity(Factorys factorys) {
        if (factorys == null) return;
        Timber.d("goDeviceActivity: %s", JsonHelper.toJson(factorys));
        mHistoryDeviceName = factorys.name;
        Class cls = InputHelper.equals("nfc", factorys.code)
                ? NfcActivity.class
                : BleActivity.class;
        ActivityHelper.go((Activity) mContext, cls, Bundler.start()
                .put("device_extra", factorys)
                .put("verified_extra", mVerifiedExtra)
                .end());
    }

    /**
     * Picks the next screen after a successful check: a draft box's first step, when set, takes
     * precedence over the small-permission choice. When neither yields a screen the flow ends at
     * once by passing the current extra straight to verifiedCallback, which still applies the
     * owner check.
     */
    private void verifiedSmallPer(final Realname mRealname) {
        Class<? extends AppCompatActivity> smallCls = getSmallClass(mRealname);

        // 草稿箱 第一步
        Class<? extends AppCompatActivity> firstStepCls = getDraftBoxFirstStepClass(mRealname);

        Class<? extends AppCompatActivity> goToClass = firstStepCls == null ? smallCls : firstStepCls;
        Timber.i("verifiedSmallPer" +
                "  SmallClass= " + smallCls +
                " DraftBoxFirstStepClass= " + firstStepCls +
                " goToClass= " + goToClass);
        if (goToClass == null) {
            verifiedCallback(new MessageVerified(mVerifiedExtra));
        } else {
            ActivityHelper.go((Activity) mContext, goToClass, Bundler.start()
                    .put("verified_extra", mVerifiedExtra)
                    .end());
        }
    }

    private void goToCertifiedCamera(final Realname mRealname) {
        Class<? extends AppCompatActivity> cls = getCertifiedCameraClass(mRealname);
        ActivityHelper.go((Activity) mContext, cls, Bundler.start()
                .put("verified_extra", mVerifiedExtra)
                .end());
    }

    private void goToCertifiedVideo() {
        ActivityHelper.go((Activity) mContext, CertifiedVideoActivity.class, Bundler.start()
                .put("verified_extra", mVerifiedExtra)
                .end());
    }


    /**
     * Tries a890, then 4584a, then c006, and the first code for which
     * VerifiedConstant.matchSmallPer returns false picks the camera, video or signature screen.
     * When it returns true for all three, null comes back and verifiedSmallPer finishes the flow.
     */
    private Class<? extends AppCompatActivity> getSmallClass(final Realname mRealname) {
        String smallPer = mVerifiedExtra.getUseSmallPer();
        Timber.i("getSmallClass %s", smallPer);
        if (!VerifiedConstant.matchSmallPer(smallPer, "a890")) {
            return getCertifiedCameraClass(mRealname);
        } else if (!VerifiedConstant.matchSmallPer(smallPer, "4584a")) {
            return CertifiedVideoActivity.class;
        } else if (!VerifiedConstant.matchSmallPer(smallPer, "c006")) {
            return getElectronicSignClass();
        } else {
            return null;
        }
    }

    /**
     * Maps the draft's first step values portrait_check, make_video and paperless_sign to the
     * camera, video and signature screens; any other value, including none, returns null so the
     * small-permission choice decides.
     */
    private Class<? extends AppCompatActivity> getDraftBoxFirstStepClass(final Realname mRealname) {
        String firstStep = mVerifiedExtra.getDraftBoxFirstStep();
        Timber.i("draftBoxFirstStep %s", firstStep);

        if (InputHelper.equals("portrait_check", firstStep)) {
            // 去人像比对
            return getCertifiedCameraClass(mRealname);
        } else if (InputHelper.equals("make_video", firstStep)) {
            //去录屏
            return CertifiedVideoActivity.class;
        } else if (InputHelper.equals("paperless_sign", firstStep)) {
            //去电子签
            return getElectronicSignClass();
        }
        return null;
    }

    /**
     * A non-empty remark on the card result selects CertifiedPhotosActivity ahead of anything
     * else; otherwise a registration number containing '|' selects Certified2CameraActivity and
     * any other number CertifiedCameraActivity.
     */
    private Class<? extends AppCompatActivity> getCertifiedCameraClass(final Realname mRealname) {
        Class<? extends AppCompatActivity> cls;
        if (!InputHelper.isEmpty(mRealname.getRemark())) {
            cls = CertifiedPhotosActivity.class;
        } else if (InputHelper.contains(mVerifiedExtra.getRegPhone(), "|")) {
            //走双人像比对
            cls = Certified2CameraActivity.class;
        } else {
            //走人像比对
            cls = CertifiedCameraActivity.class;
        }
        return cls;
    }

    /**
     * SKIP_ELECTRONIC_SIGN mode yields null, which lets getSmallClass or the draft step end the
     * flow without a signature; otherwise '|' in the number picks the multi-number screen.
     */
    private Class<? extends AppCompatActivity> getElectronicSignClass() {
        if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.SKIP_ELECTRONIC_SIGN) {
            //跳过电子签名
            return null;
        } else if (InputHelper.contains(mVerifiedExtra.getRegPhone(), "|")) {

            //多号码电子签名
            return MultipleElectronicSignActivity.class;
        } else {
            return ElectronicSignActivity.class;
        }
    }

    /**
     * Saves the sale as a draft only when it has no draft box id yet, with the ID number
     * DES-encoded and upper-cased. The request is not waited for: the flow goes on at once, a
     * failure is ignored, and on success the returned drafts_order_id becomes the serial number.
     * It reads the draft extra from addDraftBoxExtra and the permission text from runRead.
     */
    private void saveDraftBoxData(final Realname mRealname) {
        // Copying the draft id first keeps a resumed draft's id as its serial number, since no new
        // draft is saved for it.
        mVerifiedExtra.setDraftBoxSerialNumber(mVerifiedExtra.getDraftBoxId());
        //--- 草稿箱 ---
        if (mVerifiedExtra != null && InputHelper.isEmpty(mVerifiedExtra.getDraftBoxId())) {
            //保存草稿箱数据
            DraftBoxExtra draftBoxExtra = mVerifiedExtra.getDraftBoxExtra();
            JsonObject params = new JsonObject();
            params.addProperty("empCode", UserCache.get().getUserEmpCode());
            params.addProperty("phoneNo", mVerifiedExtra.getRegPhone());
            params.addProperty("numberOccupyTime", draftBoxExtra.getOccupyTime());
            params.addProperty("idCard", DESCrypt.encode(mRealname.getIdentification_number()).toUpperCase());
            params.addProperty("moduleCode", mVerifiedExtra.getDzgTariffCode());
            draftBoxExtra.setFraudFlag(mVerifiedExtra.getHighRiskFlag());
            draftBoxExtra.setUseSmallPer(mSmallPerString);
            draftBoxExtra.setInputFlag(mRealname.getInputFlag());
            draftBoxExtra.setTransferMothCount(mVerifiedExtra.getTransferMothCount());
            draftBoxExtra.setWorkNo(mVerifiedExtra.getWorkNoPortraitId());
            draftBoxExtra.setRemark(mRealname.getRemark());
            JsonObject extra = JsonHelper.toJsonTree(draftBoxExtra).getAsJsonObject();
            // the steps switched on for the sale, which the resumed sale reads from its draft
            extra.addProperty("videoEnabled", DzgGlobal.get().certifiedVideoEnabled() ? "Y" : "N");
            extra.addProperty("portraitEnabled", DzgGlobal.get().certifiedPortraitEnabled() ? "Y" : "N");
            extra.addProperty("paperlessSignEnabled", DzgGlobal.get().electronicSignEnabled() ? "Y" : "N");
            params.add("extra", extra);
            DzgProvider.getDzgRestService()
                    .saveCertificateInfo(RestConstant.parseJson(params))
                    .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {
                        @Override
                        public void successfully(DzgResponse<JsonObject> data) {
                            if (data.successfully()) {
                                if (mVerifiedExtra != null) {
                                    mVerifiedExtra.setDraftBoxSerialNumber(JsonHelper.getString(data.body(), "drafts_order_id"));
                                }
                            }
                        }

                        @Override
                        public void failed(int code, Throwable throwable) {

                        }
                    });
        }
        //--- end ---
    }

    /**
     * Logs the draft id and opens the clerk photo screen, with the flag carried as small_per_json.
     */
    private void goCertifiedClerk(boolean b) {
        Timber.d("goCertifiedClerk " + b + " DraftBoxId " + mVerifiedExtra.getDraftBoxId());
        certifiedClerkLauncher(b);
    }

    /**
     * The clerk screen gets the shared extra and the small-permission flag; on VERIFIED_CLERK_OK
     * verifiedCallback hands the message's isSmallPer value to certifiedClerk.
     */
    private void certifiedClerkLauncher(boolean b) {
        //启动店员拍照
        ActivityHelper.go((Activity) mContext, CertifiedClerkActivity.class, Bundler.start()
                .put("verified_extra", mVerifiedExtra)
                .put("small_per_json", b)
                .end());
    }

    /**
     * Continues after the clerk photo. With the small-permission flag it opens the device picker
     * with the 1895 flags. Otherwise video mode opens the recording screen, DIFFERENT_NUMBER
     * reuses the last device, and the rest choose: 1895-only permissions go to the picker with
     * their flags, a replace tap to a plain picker, a usable history record to that device, and no
     * record to the picker.
     */
    private void certifiedClerk(boolean b) {
        if (b) {
            setupFactory(per1895a, per1895c);
        } else {
            if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.VIDEO_ELECTRONIC_SIGN) {
                //录屏
                goToCertifiedVideo();
            } else if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.DIFFERENT_NUMBER) {
                reGoHistory();
            } else {
                if (only1895Per) {
                    setupFactory(per1895a, per1895c);
                } else {
                    if (useReplaceDevice) {
                        //更换设备
                        setupFactory(false, false);
                    } else if (useHistoryReaded) {
                        //使用上次的
                        reGoHistory();
                    } else {
                        //选择设备
                        setupFactory(false, false);
                    }
                }
            }
        }
    }

    /**
     * Re-reads the stored record so it acts on current data. With no record, the BLE case outside
     * DIFFERENT_NUMBER shows a toast and other cases an alert. DIFFERENT_NUMBER goes straight to
     * rxSunrise with the stored address. Otherwise a BLE record with an address reads
     * automatically, and an nfc record is rebuilt into a Factorys with -1 as its fourth value and
     * opened in the NFC screen; a missing third field makes that step do nothing.
     */
    private void reGoHistory() {
        boolean isDifferentNumber = mVerifiedExtra.getVerifiedMode() == VerifiedMode.DIFFERENT_NUMBER;
        String[] historyArray = setupHistory();
        Timber.d("reGoHistory: " + isDifferentNumber +
                " -BleName- " + historyBle +
                " -BleMac- " + mHistoryBleMac +
                " -LocHistory- " + Arrays.toString(historyArray));
        if (historyArray == null) {
            if (!isDifferentNumber && historyBle) {
                toast("历史设备获取失败");
            } else {
                showAlertDialog(mContext.getString(R.string.diff_number_no_device));
            }
        } else {
            if (isDifferentNumber) {
                rxSunrise(mHistoryBleMac);
            } else {
                if (historyBle) {
                    if (!InputHelper.isEmpty(mHistoryBleMac)) {
                        toast("开始自动读证...");
                        historyBle();
                    }
                } else {
                    try {
                        goDeviceActivity(new Factorys(historyArray[0], historyArray[1], historyArray[2], "-1"));
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

    /**
     * Starts an automatic read on the last BLE reader and notes the start time for the duration
     * event. The device name's prefix, compared ignoring case, picks the protocol: sr or 05 go
     * through rxSunrise, st, hod and cvr through rxSdxt, rxHod and rxHs. Any other prefix returns
     * without reading or feedback.
     */
    private void historyBle() {
        mDurationPropsBeginTime = System.currentTimeMillis();
        Timber.i("historyBle:  " + mHistoryDeviceName + " -HistoryBleMac- " + mHistoryBleMac);
        if (mVerifiedImpl == null) {
            mVerifiedImpl = new VerifiedImpl(mContext, mVerifiedExtra.getVerIdentificationNumber(), mVerifiedExtra.getDzgTariffCode());
        }
        if (InputHelper.startsWithIgnoreCase(mHistoryDeviceName, "sr") || InputHelper.startsWithIgnoreCase(mHistoryDeviceName, "05")) {
            rxSunrise(mHistoryBleMac);
        } else {
            Observable<Realname> realnameObservable = null;
            if (InputHelper.startsWithIgnoreCase(mHistoryDeviceName, "st")) {//SDXT
                realnameObservable = mVerifiedImpl.rxSdxt(mHistoryBleMac);
            } else if (InputHelper.startsWithIgnoreCase(mHistoryDeviceName, "hod")) {
                realnameObservable = mVerifiedImpl.rxHod(mHistoryBleMac);
            } else if (InputHelper.startsWithIgnoreCase(mHistoryDeviceName, "cvr")) {
                realnameObservable = mVerifiedImpl.rxHs(mHistoryBleMac);
            }
            if (realnameObservable == null) return;
            showWaitDialog("自动读证中...");
            // Reading runs on the io scheduler and results come back on the main thread; on
            // success the wait dialog stays up for readAction's next step, and a failure offers a
            // retry that calls historyBle again.
            realnameObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CoreSubscribeResponse<Realname>(false) {
                        @Override
                        public void successfully(Realname result) {
                            readAction(result);
                        }

                        @Override
                        public void failed(int code, final Throwable throwable) {
                            dismissWaitDialog();
                            showAlertDialog(throwable.getMessage() + "【是否重试？】",
                                    () -> historyBle(), mContext.getString(R.string.cancel), null);
                        }
                    });
        }
    }

    /**
     * Needs a non-empty serial number from the server before reading: an unsuccessful reply fails
     * with the server error, an empty body with a device-check message, and a good one hands
     * address and serial number to rxSrBle. observeOn(io) places the flatMap, and so the reader
     * call, on a background thread. A failure hides both this view's and the reader's wait dialogs
     * and offers a retry with the same address.
     */
    private void rxSunrise(final String historyBleMac) {
        showWaitDialog("森锐校验中...");
        DzgProvider.getDzgRestService()
                .serialNumber()
                .observeOn(Schedulers.io())
                .flatMap((Function<DzgResponse<String>, Observable<Realname>>) response -> {
                    if (response.successfully()) {
                        String serialNumber = response.body();
                        if (!InputHelper.isEmpty(serialNumber)) {
                            return mVerifiedImpl.rxSrBle(historyBleMac, serialNumber);
                        }
                        return Observable.error(new Throwable("设备校验不通过！"));
                    }
                    return Observable.error(new Throwable(response.error()));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CoreSubscribeResponse<Realname>(false) {
                    @Override
                    public void successfully(Realname result) {
                        readAction(result);
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        if (mVerifiedImpl != null) {
                            mVerifiedImpl.dismissWaitDialog();
                        }
                        showErrorDialog(throwable.getMessage() + "【是否重试？】",
                                () -> rxSunrise(historyBleMac), mContext.getString(R.string.cancel), null);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void verifiedCallback(MessageVerified extra) {
        if (extra == null) return;
        String verifiedViewHashCode = DzgGlobal.get().getVerifiedViewHashCode();
        boolean usAbandon = InputHelper.equals(getHashCode(), verifiedViewHashCode);
        Timber.d("Lifecycle usAbandon=" + usAbandon + " hashCode=" + verifiedViewHashCode + " getHashCode=" + getHashCode());
        if (!usAbandon) return;
        Timber.d("VerifiedCallback %s", JsonHelper.toJson(extra));
        // Code 319 is forwarded as is. VERIFIED_OK needs a card result, and without one the
        // message is dropped; otherwise, unless in read-only mode, an analytics process event is
        // sent and the desensitized name and ID are shown, then the result is reported.
        Integer resultCode = extra.getResultCode();
        VerifiedExtra verifiedExtra = extra.getVerifiedExtra();
        if (resultCode == 319) {
            goCallback(319, verifiedExtra);
        } else if (resultCode == Constants.VERIFIED_OK) {
            Realname realname = verifiedExtra.getResult();
            if (realname != null) {
                if (!useOnlyRead) {
                    if (mVerifiedExtra != null) {
                        Analytics.with(mContext)
                                .process(new ProcessProps(mVerifiedExtra.getRegPhone(), mVerifiedExtra.getDzgTariffCode(), 60,
                                        0, mVerifiedExtra.getBusinessCode(), mVerifiedExtra.getBusinessName()));
                    }

                    updateSucceededUi(realname.getName(), realname.getIdentification_number());
                }
                goCallback(Constants.VERIFIED_OK, verifiedExtra);
            }
        } else if (resultCode == Constants.VERIFIED_CLERK_OK) {
            // A clerk photo result stores its value as the work-number portrait id, later copied
            // into the draft extra, and resumes routing through certifiedClerk.
            mVerifiedExtra.setWorkNoPortraitId(extra.getUseValue());
            certifiedClerk(extra.isSmallPer());
        } else if (resultCode == Constants.VERIFIED_CLERK_CANCELED) {
            toast("已取消店员拍照");
        } else {
            // Any other code counts as a cancel: in DIFFERENT_NUMBER mode it is reported as
            // VERIFIED_CANCELED, elsewhere just a toast appears.
            if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.DIFFERENT_NUMBER) {
                goCallback(Constants.VERIFIED_CANCELED, verifiedExtra);
            } else {
                toast("已取消");
            }
        }
    }

    /**
     * The portrait, photo and signature screens answer in the newer model: what they add (accepts, token, video
     * mode) joins this view's check, and their answer goes on as the older screens' does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void verifiedCallback(VerifiedMessage message) {
        // Non-OK answers go straight to the older handler with nothing copied, and the owner check
        // happens there.
        if (message.getResultCode() != Constants.VERIFIED_OK) {
            verifiedCallback(new MessageVerified(message.getResultCode(), message.getExtra(), false));
            return;
        }
        // An OK answer meant for another host is dropped before any field is copied, so this
        // view's extra stays untouched.
        if (!InputHelper.equals(getHashCode(), DzgGlobal.get().getVerifiedViewHashCode())) return;
        com.obmemex.model.VerifiedExtra newer = message.getVerifiedExtra();
        mVerifiedExtra.setPortraitAccept(newer.getPortraitAccept());
        mVerifiedExtra.setVideoAccept(newer.getVideoAccept());
        mVerifiedExtra.setSignAccept(newer.getSignAccept());
        mVerifiedExtra.setEleToken(newer.getEleToken());
        mVerifiedExtra.setSecret(newer.getSecret());
        mVerifiedExtra.setVerVideoMode(newer.getVerVideoMode());
        mVerifiedExtra.setVoiceVerification(newer.getVoiceVerification());
        mVerifiedExtra.setPortraitVerification(newer.getPortraitVerification());
        // The merged extra, not the message's own, is what goes on, so the card result stored by
        // readAction survives the round trip and passes the VERIFIED_OK result check.
        verifiedCallback(new MessageVerified(mVerifiedExtra));
    }

    /**
     * Without a callback the result is dropped. A missing card result is replaced with an empty
     * Realname before the call, so the listener receives a non-null result.
     */
    private void goCallback(int resultCode, VerifiedExtra verifiedExtra) {
        if (mOnVerifiedCallback == null) return;
        if (verifiedExtra.getResult() == null) {
            verifiedExtra.setResult(new Realname());
        }
        mOnVerifiedCallback.callback(resultCode, verifiedExtra);
    }

    /**
     * Locks both buttons and swaps the main group for the result group until reset; the name and
     * ID shown first pass through InputHelper's desensitization helpers.
     */
    public void updateSucceededUi(String name, String identificationNumber) {
        mBinding.goBtn.setEnabled(false);
        mBinding.replaceBtn.setEnabled(false);
        mBinding.mainGroup.setVisibility(GONE);
        mBinding.resultGroup.setVisibility(VISIBLE);
        String result = InputHelper.nameDesensitization(name) + "\n" +
                InputHelper.idNumberDesensitization(identificationNumber);
        mBinding.resultTxt.setText(result);
    }

    /**
     * Common entry for the buttons and run: clears cached picture data, refuses to start without a
     * registration number, then asks for the Bluetooth permission group; without all of it a toast
     * appears and nothing else happens.
     */
    private void setupRead() {
        resetGlobal();
        Timber.d("setupRead RegPhone=" + mVerifiedExtra.getRegPhone() + " Extra=" + JsonHelper.toJson(mVerifiedExtra));
        if (InputHelper.isEmpty(mVerifiedExtra.getRegPhone())) {
            showAlertDialog("请输入或选择有效的办理号码！");
            return;
        }
        XXPermissions.with(mContext)
                .permission(Permission.Group.BLUETOOTH)
                .request((permissions, all) -> {
                    if (all) {
                        runRead();
                    } else {
                        toast("未允许蓝牙相关权限，无法实名");
                    }
                });
    }

    /**
     * Refreshes the tariff code from DzgGlobal, sets busiType to 2 for REGISTRATION and 1
     * otherwise, and creates a new VerifiedImpl for this run's ID number and code. It then chains
     * two requests, the clerk's permission list and the face-scan switch, whose answers decide the
     * route.
     */
    private void runRead() {
        mVerifiedExtra.setDzgTariffCode(DzgGlobal.get().getDzgTariffCode());
        mVerifiedExtra.setBusiType(mVerifiedExtra.getVerifiedMode() == VerifiedMode.REGISTRATION ? "2" : "1");

        mVerifiedImpl = new VerifiedImpl(mContext, mVerifiedExtra.getVerIdentificationNumber(), mVerifiedExtra.getDzgTariffCode());
        showWaitDialog("权限核验中...");

        DzgProvider.getDzgRestService()
                .logPdomChkService(UserCache.get().getUserEmpCode(), mVerifiedExtra.getDzgTariffCode(), 2)
                .flatMap((Function<DzgResponse<JsonArray>, Observable<DzgResponse<String>>>) response -> {
                    if (response.successfully()) {
                        JsonArray array = response.body();
                        // 删除 1895a、1895c 和 isOwnChannels 权益
                        if (InputHelper.equals(DzgConstant.BUSINESS_CODE_XSYX, mVerifiedExtra.getDzgTariffCode())
                                || InputHelper.equals(DzgConstant.BUSINESS_CODE_XSYX_GOOD, mVerifiedExtra.getDzgTariffCode())) {
                            // Entries are copied into a new array rather than removed, keyed by
                            // each object's name field, so every entry has to be a JSON object.
                            JsonArray tempArray = new JsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                JsonObject object = array.get(i).getAsJsonObject();
                                String key = JsonHelper.getString(object, "name");
                                if (!InputHelper.equals("1895a", key)
                                        && !InputHelper.equals("1895c", key)
                                        && !InputHelper.equals("isOwnChannels", key)) {
                                    tempArray.add(object);
                                }
                            }
                            array = tempArray;
                        }
                        // The 1895 flags are cleared for each answer so an earlier run cannot leak
                        // into this one.
                        only1895Per = false;
                        per1895a = false;
                        per1895c = false;
                        if (!hasSkipSmallPer()) {
                            // Detection is a substring search over the serialized list, so a code
                            // counts wherever it appears, in a name or a value. For example, three
                            // entries whose text includes a890, 1895a and 1895c give noSmallPer
                            // false, both 1895 flags true and, with size 3, only1895Per false, so
                            // the permission choice dialog follows.
                            String smallString = JsonHelper.toJson(array);
                            noSmallPer = !InputHelper.contains(smallString, "a890")
                                    && !InputHelper.contains(smallString, "a891")
                                    && !InputHelper.contains(smallString, "4584a")
                                    && !InputHelper.contains(smallString, "c006");

                            Timber.d("noSmallPer %s", noSmallPer);
                            if (!noSmallPer) {
                                mSmallPerString = JsonHelper.toJson(array);
                                int size = array.size();
                                per1895c = InputHelper.contains(mSmallPerString, "1895c");
                                per1895a = InputHelper.contains(mSmallPerString, "1895a");
                                // only1895Per holds when the list is just the two 1895 entries or
                                // one of them: size 2 with both flags, or size 1 with either.
                                only1895Per = (size == 2 && per1895a && per1895c)
                                        || (size == 1 && per1895a)
                                        || (size == 1 && per1895c);
                            }
                        }

                        return DzgProvider.getDzgRestService()
                                .getFaceScanBusinessSwitch(UserHelper.getNikeName(), mVerifiedExtra.getDzgTariffCode());
                    }
                    // An unsuccessful permission reply becomes an error, which sends the chain to
                    // failed below.
                    return Observable.error(new Throwable("noSmallPer"));
                })
                .subscribe(new CoreSubscribeResponse<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(DzgResponse<String> response) {
                        dismissWaitDialog();

                        // The clerk step runs only when the switch call succeeds with body
                        // "false"; an existing draft id turns it off.
                        hasCertifiedClerk = response.successfully() && InputHelper.equals("false", response.body());
                        if (!InputHelper.isEmpty(mVerifiedExtra.getDraftBoxId())) {
                            hasCertifiedClerk = false;
                        }
                        // Routing: with small permissions skipped, the clerk step or the mode
                        // decides; with small permissions present and not only 1895 ones, the
                        // choice dialog opens; with no clerk step, the mode, the replace tap or
                        // the history record decides; every other case, including only 1895
                        // permissions, goes to the clerk step.
                        if (hasSkipSmallPer()) {
                            if (hasCertifiedClerk) {
                                goCertifiedClerk(false);
                            } else {
                                if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.VIDEO_ELECTRONIC_SIGN) {
                                    //录屏
                                    goToCertifiedVideo();
                                } else if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.DIFFERENT_NUMBER) {
                                    reGoHistory();
                                } else {
                                    setupFactory(false, false);
                                }
                            }
                        } else if (!only1895Per && !noSmallPer) {
                            //有小微权益，显示选择弹框
                            showSmallPerDialog();
                        } else if (!only1895Per && !hasCertifiedClerk) {
                            if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.VIDEO_ELECTRONIC_SIGN) {
                                //录屏
                                goToCertifiedVideo();
                            } else if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.DIFFERENT_NUMBER) {
                                reGoHistory();
                            } else if (!useReplaceDevice && useHistoryReaded) {
                                //使用上次的
                                reGoHistory();
                            } else {
                                //更换设备
                                setupFactory(false, false);
                            }
                        } else {
                            goCertifiedClerk(false);
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        // Any failure in the chain, including an unsuccessful permission reply,
                        // keeps the clerk step on but opens the plain device picker directly.
                        hasCertifiedClerk = true;//失败
                        dismissWaitDialog();
                        setupFactory(false, false);
                    }
                });
    }

    /**
     * Shows the permission choice and stores the selected code as the small permission. A
     * selection matching 4584a goes to the device picker with the 1895 flags without a clerk
     * photo; other selections take the clerk step with the small-permission flag when it is
     * enabled, else the picker.
     */
    private void showSmallPerDialog() {
        SmallPerDialog smallPerDialog = new SmallPerDialog(mContext);
        smallPerDialog.set(mSmallPerString, selected -> {
            smallPerDialog.dismiss();
            Timber.d("UseSelected SmallPer: %s", selected);
            mVerifiedExtra.setUseSmallPer(selected);
            if (VerifiedConstant.matchSmallPer(selected, "4584a")) {
                //4584a 录屏
                setupFactory(per1895a, per1895c);
            } else {
                if (hasCertifiedClerk) {
                    goCertifiedClerk(true);
                } else {
                    //没有clerk走正常流程
                    setupFactory(per1895a, per1895c);
                }
            }
        });
        new XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(smallPerDialog)
                .show();
    }

    /**
     * Receives each card result, from a reader or typed in, stores it on the shared extra and
     * picks the checks. ONLY, READER_PORTRAIT_VIDEO and READ_PORTRAIT stop after a confirm dialog
     * and skip every server check. Otherwise the tariff code chooses the consistency check for
     * KSGHSQ or TFJ, none for the two H5 codes, and for the rest a draft comparison when a draft
     * id exists, before the full verify.
     */
    private void readAction(Realname mRealname) {
        hasBeenExecutedRiskId = false;
        VerifiedMode state = mVerifiedExtra.getVerifiedMode();
        Timber.i("readAction：" + state + " -VerIdentificationNumber- " + mVerifiedExtra.getVerIdentificationNumber());
        mVerifiedExtra.setResult(mRealname);
        if (state == VerifiedMode.ONLY) {
            //仅读证
            dismissWaitDialog();
            // ONLY mode finishes through verifiedCallback after the confirm, with the read result
            // already on the extra.
            showAlertDialog("读证已完成，点击[确定]继续后续步骤！", () -> verifiedCallback(new MessageVerified(mVerifiedExtra)));
            return;
        }
        if (state == VerifiedMode.READER_PORTRAIT_VIDEO) {
            //小微核验
            dismissWaitDialog();
            showAlertDialog("读证完成，请继续！", () -> verifiedSmallPer(mRealname));
            return;
        }
        if (state == VerifiedMode.READ_PORTRAIT) {
            dismissWaitDialog();
            showAlertDialog("读证完成，请继续！", () -> goToCertifiedCamera(mRealname));
            return;
        }
        String businessCode = mVerifiedExtra.getDzgTariffCode();
        if (InputHelper.equals(DzgConstant.BUSINESS_CODE_KSGHSQ, businessCode)) {
            verJobIdNumber(mRealname);
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_TFJ, businessCode)) {
            verPauseIdNumber(mRealname);
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_YXHD, businessCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_ZDXS, businessCode)) {
            // 特殊页面，跳过证件核查
            dismissWaitDialog();
            showAlertDialog("读证完成，请继续。", () -> verifiedSmallPer(mRealname));
        } else {
            // 草稿箱校验
            if (!InputHelper.isEmpty(mVerifiedExtra.getDraftBoxId())) {
                verDraftBoxIdNumber(mRealname);
            } else {
                //证件核查
                verify(mRealname);
            }
        }
    }

    /**
     * Checks the read ID number, DES-encoded and upper-cased, against the stored draft; a pass
     * continues to verify with the wait dialog still showing, a rejection shows the server
     * message.
     */
    private void verDraftBoxIdNumber(final Realname mRealname) {
        showWaitDialog("核验中...");
        //创建参数
        JsonObject params = new JsonObject();
        params.addProperty("draftsOrderId", mVerifiedExtra.getDraftBoxId());
        params.addProperty("idCard", DESCrypt.encode(mRealname.getIdentification_number()).toUpperCase());
        DzgProvider.getDzgRestService()
                .checkCertificateInfo(RestConstant.parseJson(params))
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        if (!response.successfully()) {
                            dismissWaitDialog();
                            showAlertDialog(response.message());
                        } else {
                            verify(mRealname);
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Sends phone number and ID number as JSON, encrypted by DESCrypt.encodeEmpCodeCheck under the
     * data key; success leads to the next screen through verifiedSmallPer, and verify is not run
     * for this code.
     */
    private void verJobIdNumber(Realname mRealname) {
        showWaitDialog("一致性校验中...");
        JsonObject object = new JsonObject();
        object.addProperty("PHONE_NO", mVerifiedExtra.getRegPhone());
        object.addProperty("ID_ICCID", mRealname.getIdentification_number());
        Map<String, Object> map = new ArrayMap<>();
        map.put("data", DESCrypt.encodeEmpCodeCheck(object.toString()));
        DzgProvider.getDzgRestService()
                .empCodeCheck(map)
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(final DzgResponse response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            showAlertDialog("读证完成，请继续！", () -> verifiedSmallPer(mRealname));
                        } else {
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Same pattern as verJobIdNumber, with the recover-signal encoding and the field names phoneNo
     * and idCardNo.
     */
    private void verPauseIdNumber(Realname mRealname) {
        showWaitDialog("一致性校验中...");
        JsonObject object = new JsonObject();
        object.addProperty("phoneNo", mVerifiedExtra.getRegPhone());
        object.addProperty("idCardNo", mRealname.getIdentification_number());
        Map<String, Object> map = new androidx.collection.ArrayMap<>();
        map.put("data", DESCrypt.encodeRecoverSignal(object.toString()));
        DzgProvider.getDzgRestService()
                .recoverSignalCheckIdCard(map)
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(final DzgResponse response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            showAlertDialog("读证完成，请继续！", () -> verifiedSmallPer(mRealname));
                        } else {
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * First server check of a normal read: ID code, name, address, type 1 and tariff code go to
     * checkIccidStatus. A high-risk answer shows its message and marks the extra as high risk only
     * after the user confirms, then continues; without it the flow continues with the wait dialog
     * still up.
     */
    private void verify(final Realname mRealname) {
        showWaitDialog("核查中...");
        JsonObject params = new JsonObject();
        params.addProperty("ID_CODE", mRealname.getIdentification_number());
        params.addProperty("ID_NAME", mRealname.getName());
        params.addProperty("ID_ADDRESS", mRealname.getAddress());
        params.addProperty("ID_TYPE", "1");//身份证
        params.addProperty("BUSINESS_CODE", mVerifiedExtra.getDzgTariffCode());
        params.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        DzgProvider.getDzgRestService()
                .checkIccidStatus(RestConstant.parseJson(params))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mLifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        if (response.successfully()) {
                            JsonObject body = response.body();
                            String riskFlag = JsonHelper.getString(body, "HIGH_RISK_FLAG");
                            if (InputHelper.equalsIgnoreCase(riskFlag, "Y")) {
                                mRiskIdMessage = JsonHelper.getString(body, "HIGH_RISK_MSG");
                                dismissWaitDialog();
                                showAlertDialog(mRiskIdMessage, () -> {
                                    if (mVerifiedExtra != null) {
                                        mVerifiedExtra.highRiskFlagEnabled();
                                    }
                                    goPubCheckId(mRealname);
                                });
                            } else {
                                goPubCheckId(mRealname);
                            }
                        } else {
                            dismissWaitDialog();
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Runs sPubCheckId, or the fixed reply for the tariff codes in skipSPubCheckId, then, if that
     * succeeds, checkBusinessCanSubmit for a single number with a product id; otherwise a local
     * response carrying code 1024 is emitted instead of that second request. Code 1024 or
     * LIMIT_FLAG Y moves on to sPubCheckIdResponse; any other flag stops with an alert. A null
     * observable returns with no further step.
     */
    private void goPubCheckId(final Realname mRealname) {
        showWaitDialog("校验中...");
        Observable<RpcResponse<JsonObject>> observable;
        if (skipSPubCheckId()) {
            observable = sPubCheckId();
        } else {
            observable = sPubCheckId(mRealname);
        }
        if (observable == null) return;
        observable
                .flatMap((Function<RpcResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>>) response -> {
                    if (response.body.successfully()) {
                        if (!InputHelper.isEmpty(mVerifiedExtra.getProdPrcId())
                                && !InputHelper.contains(mVerifiedExtra.getRegPhone(), "|")) {
                            JsonObject params = new JsonObject();
                            params.addProperty("PHONE_NO", mVerifiedExtra.getRegPhone());
                            // For the BUSINESS_CODE_OAOXK codes the login number and an outer
                            // order id come from DzgGlobal's Oao values instead of the current
                            // employee code.
                            if (InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK, mVerifiedExtra.getDzgTariffCode())
                                    || InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, mVerifiedExtra.getDzgTariffCode())) {
                                params.addProperty("LOGIN_NO", DzgGlobal.get().getOaoEmpCode());
                                params.addProperty("OUT_ORDER_ID", DzgGlobal.get().getOaoSerialNumber());
                            } else {
                                params.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                            }
                            params.addProperty("LOGIN_NAME", UserCache.get().getUserCache().name);
                            params.addProperty("PROD_PRCID", mVerifiedExtra.getProdPrcId());
                            params.addProperty("PROD_ID", "");
                            params.addProperty("REGION_ID", UserCache.get().getCityCodeId());
                            params.addProperty("GROUP_ID", UserCache.get().getChannelId());

                            params.addProperty("ID_ICCID", mRealname.getIdentification_number());
                            // Submit order type 2 adds the transfer region here, as sPubCheckId
                            // does in its body.
                            if (DzgGlobal.get().getSubmitOrderType() == 2) {
                                // 携转网入口
                                params.addProperty("ROUTE_REGION_ID", DzgGlobal.get().getTransferNetRegionId());
                            }
                            return DzgProvider.getDzgRestService().checkBusinessCanSubmit(RestConstant.parseJson(params));
                        } else {
                            DzgResponse<JsonObject> dzgResponse = new DzgResponse<>();
                            dzgResponse.setResCode(1024);//特殊错误码 1024
                            return Observable.just(dzgResponse);
                        }
                    } else {
                        return Observable.error(new Throwable(response.body.MESSAGE()));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mLifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // Example: with an empty product id the flatMap emits code 1024, so this
                        // branch goes on without a permission reply to read.
                        if (response.code() == 1024) {
                            sPubCheckIdResponse(mRealname);
                        } else if (response.successfully()) {
                            String limitFlag = JsonHelper.getString(response.body(), "LIMIT_FLAG");
                            if (InputHelper.equalsIgnoreCase(limitFlag, "Y")) {
                                sPubCheckIdResponse(mRealname);
                            } else {
                                dismissWaitDialog();

                                // For the BUSINESS_CODE_OAOXK codes the server's own error text is
                                // shown; other codes get a fixed no-permission message.
                                if (InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK, mVerifiedExtra.getDzgTariffCode())
                                        || InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, mVerifiedExtra.getDzgTariffCode())) {
                                    showAlertDialog(response.error());
                                } else {
                                    showAlertDialog("您的工号无权限办理该资费，请重新选择。");
                                }
                            }
                        } else {
                            dismissWaitDialog();
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(ErrorHelper.formatThrowable(throwable));
                    }
                });
    }

    /**
     * Builds the nested HEADER and BODY request: the header routes by the user's nickname,
     * OPR_INFO carries the operator's login, region and channel with a fixed channel type and op
     * code, BUSI_INFO the ID and its validity period, and ID_INFO the person and the registration
     * number parsed by RestConstant. Submit order type 2 adds IS_TRANS_FLAG N and the transfer
     * region.
     */
    private Observable<RpcResponse<JsonObject>> sPubCheckId(final Realname mRealname) {
        JsonObject params = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
        params.add("HEADER", header);

        JsonObject body = new JsonObject();
        JsonObject requestInfo = new JsonObject();
        JsonObject oprInfo = new JsonObject();
        oprInfo.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        oprInfo.addProperty("REGION_ID", UserCache.get().getCityCodeId());
        oprInfo.addProperty("GROUP_ID", UserCache.get().getCityChannelId());
        oprInfo.addProperty("CHANNEL_TYPE", "96");
        oprInfo.addProperty("LOGIN_PWD", "");
        oprInfo.addProperty("IP_ADDRESS", "");
        oprInfo.addProperty("CONTACT_ID", "-1");
        oprInfo.addProperty("OP_CODE", "1000");
        if (DzgGlobal.get().getSubmitOrderType() == 2) {
            oprInfo.addProperty("IS_TRANS_FLAG", "N");
        }

        JsonObject busiInfoList = new JsonObject();
        JsonObject busIfo = new JsonObject();
        busIfo.addProperty("TYPE_CODE", "");
        busIfo.addProperty("ID_TYPE", "1");
        busIfo.addProperty("ID_ICCID", mRealname.getIdentification_number());
        busIfo.addProperty("CERTIFICATE_VALIDITY_PERIOD", VerifiedConstant.getValidityPeriod(false, mRealname.getValidity_period()));
        JsonObject idInfo = new JsonObject();
        idInfo.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        idInfo.addProperty("PHONE_NO", RestConstant.parseRegPhone(mVerifiedExtra.getRegPhone(), false));
        idInfo.addProperty("ID_ICCID", mRealname.getIdentification_number());
        idInfo.addProperty("ID_ADDRESS", mRealname.getAddress());
        idInfo.addProperty("ID_NAME", mRealname.getName());

        busiInfoList.add("BUSI_INFO", busIfo);
        requestInfo.add("OPR_INFO", oprInfo);
        requestInfo.add("BUSI_INFO_LIST", busiInfoList);
        if (DzgGlobal.get().getSubmitOrderType() == 2) {
            body.addProperty("ROUTE_REGION_ID", DzgGlobal.get().getTransferNetRegionId());
        }
        body.add("REQUEST_INFO", requestInfo);
        body.add("ID_INFO", idInfo);
        body.addProperty("BUSINESS_CODE", mVerifiedExtra.getDzgTariffCode());
        params.add("BODY", body);
        return RpcProvider.getRpcRestService().sPubCheckId(RestConstant.parseJson(params.toString()));
    }

    /**
     * Tariff codes for which the real sPubCheckId request is not sent and the fixed reply below is
     * used.
     */
    private boolean skipSPubCheckId() {
        return InputHelper.equals(DzgConstant.BUSINESS_CODE_SMKKQCK, mVerifiedExtra.getDzgTariffCode())
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_HDBKQCKXK, mVerifiedExtra.getDzgTariffCode())
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_HDBKQCK, mVerifiedExtra.getDzgTariffCode())
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_ZZXKQCK, mVerifiedExtra.getDzgTariffCode());
    }

    // 跳过证件校验时使用的固定校验结果
    private Observable<RpcResponse<JsonObject>> sPubCheckId() {
        // goPubCheckId reads only the success test and message of this parsed reply; a parse
        // returning null makes goPubCheckId stop.
        RpcResponse<JsonObject> rpcBody = JsonHelper.fromJson("{\"ROOT\":{\"RETURN_MSG\":\"OK\",\"PROMPT_MSG\":\"\",\"OUT_DATA\":{\"YHYKFLAG\":\"N\",\"WIDEONLY_FLAG\":\"N\",\"PERSONONLY_FLAG\":\"N\",\"POORFLAG\":\"N\",\"PURE_ICCID\":\"Y\",\"KD_CAN_NUM\":\"5\",\"PROMP_MSG\":\"该证件已开手机号码（包含座机）0个，还能开5个。宽带已开0个，还能开5个！\",\"CUSTCOUNT_MSG\":\"该证件号码已开户数量[0]个[不包含宽带开户]，还能再使用[5]次。宽带已开户数量[0]个，还能开宽带[5]个！\",\"RECOUNT\":\"5\",\"USER_OUT_DATA\":{\"THIRTY_CUST_COUNT\":0,\"SHOW_FLAG\":\"1\",\"USER_THIRTY_LIST\":[],\"THIRTY_CUST_COUNT_MSG\":\"请注意：该用户30天内已新开手机号码0个\"},\"BLACK_FLAG\":\"0\",\"BLACK_MSG\":\"\",\"CAN_NUM\":\"5\"},\"RETURN_CODE\":0,\"USER_MSG\":\"OK\",\"DETAIL_MSG\":\"OK\",\"RUN_IP\":\"10.113.162.124\"}}",
                new TypeToken<RpcResponse<JsonObject>>() {
                });
        if (rpcBody == null) return null;
        return Observable.just(rpcBody);
    }

    /**
     * Continues after the sPubCheckId and permission checks. ONLY_VERIFIED ends with a confirm
     * that reports the result, and submit order type 2 goes through transferCheck. Otherwise the
     * draft is saved without waiting; DIFFERENT_NUMBER shows a short notice and opens the camera
     * screen 1050 ms later, and the remaining modes log analytics, then either run the age check
     * or confirm and call verifiedSmallPer.
     */
    private void sPubCheckIdResponse(final Realname mRealname) {
        if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.ONLY_VERIFIED) {
            //仅读证并校验
            dismissWaitDialog();
            showAlertDialog("读证且已完成校验，请点击[确定]继续后续步骤！", () -> verifiedCallback(new MessageVerified(mVerifiedExtra)));
        } else if (DzgGlobal.get().getSubmitOrderType() == 2) {
            transferCheck(mRealname);
        } else {
            //存储草稿箱
            saveDraftBoxData(mRealname);
            if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.DIFFERENT_NUMBER) {
                dismissWaitDialog();
                MaterialAlertDialog dialog = new MaterialAlertDialog(mContext);
                dialog.show("\n证件核验成功，即将进入人像拍照...\n");
                uiHandler.postDelayed(() -> {
                    dialog.hide();
                    goToCertifiedCamera(mRealname);
                }, 1050);
            } else {
                //-- Analytics
                Analytics.with(mContext).process(new ProcessProps(mVerifiedExtra.getRegPhone(), mVerifiedExtra.getDzgTariffCode(), 40, 6, mVerifiedExtra.getBusinessCode(), mVerifiedExtra.getBusinessName()));
                // The duration event measures from mDurationPropsBeginTime, which historyBle sets.
                Analytics.with(mContext).duration(new DurationProps(mDurationPropsBeginTime, mVerifiedExtra.getDzgTariffCode(), mVerifiedExtra.getRegPhone(), "读取身份证"));
                //年龄限制业务
                if (mVerifiedExtra != null && (InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_PT, mVerifiedExtra.getDzgTariffCode())
                        || InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_DB, mVerifiedExtra.getDzgTariffCode())
                        || InputHelper.equals(DzgConstant.BUSINESS_CODE_SMKKXYK, mVerifiedExtra.getDzgTariffCode())
                        || InputHelper.equals(DzgConstant.BUSINESS_CODE_SMKKQCK, mVerifiedExtra.getDzgTariffCode()))) {
                    // The special extra must parse as a JSON object; when it lacks
                    // smkk_activities, as after the two-argument setSpecialExtra, the age check is
                    // skipped and the flow continues below.
                    JsonElement jsonElement = JsonHelper.parse(mVerifiedExtra.getSpecialExtra()).getAsJsonObject().get("smkk_activities");
                    if (jsonElement != null && !JsonHelper.isJsonNull(jsonElement.getAsJsonArray())) {
                        checkAge(mRealname, jsonElement.getAsJsonArray());
                        return;
                    }
                }
                dismissWaitDialog();
                showAlertDialog("证件校验成功，请继续！", () -> verifiedSmallPer(mRealname));
            }
        }
    }

    /**
     * Sends the ID number and activity list to JudgeAge; success, or a failure whose message
     * contains HTTP 404 Not Found, both count as passing and lead to verifiedSmallPer, while
     * refusals and other failures show an error.
     */
    private void checkAge(final Realname mRealname, JsonArray activities) {
        showWaitDialog("核验中...");
        JsonObject body = new JsonObject();
        body.addProperty("iccid", mRealname.getIdentification_number());
        body.add("businessList", activities);
        DzgProvider.getDzgRestService().JudgeAge(RestConstant.parseJson(body))
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            showAlertDialog("证件核验成功，请继续！", () -> verifiedSmallPer(mRealname));
                        } else {
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        dismissWaitDialog();
                        if (InputHelper.contains(throwable.getMessage(), "HTTP 404 Not Found")) {
                            showAlertDialog("证件核验成功，请继续！", () -> verifiedSmallPer(mRealname));
                        } else {
                            showErrorDialog(throwable.getMessage());
                        }

                    }
                });
    }

    /**
     * Checks a number being transferred in against the read name and ID. The parameters are
     * DES-encrypted and sent as paramsInfo; success saves the draft and continues through
     * verifiedSmallPer. An exception while hashing or encrypting shows an error dialog and nothing
     * is sent.
     */
    private void transferCheck(final Realname mRealname) {
        showWaitDialog("携入信息校验...");
        JsonObject params = new JsonObject();
        params.addProperty("BILLID", mVerifiedExtra.getRegPhone());
        params.addProperty("CUSTNAME", mRealname.getName());
        params.addProperty("CUSTCERTNO", mRealname.getIdentification_number());
        params.addProperty("ROUTE_REGION_ID", DzgGlobal.get().getTransferNetRegionId());
        params.addProperty("OPERCODE", DzgGlobal.get().getTransferNetOpEmpCode());
        try {
            Map<String, Object> map = new ArrayMap<>();
            String retain = MD5Helper.MD5(UserCache.get().getLoginUserToken());
            // 取登录令牌 MD5 的后 8 位作为 DES 密钥
            String desKey = retain.substring(retain.length() - 8);
            DESASHelper.DESAS desas = new DESASHelper.DESAS(desKey);
            String json = params.toString();
            String encode = desas.encrypt(json).trim();
            map.put("paramsInfo", encode);
            DzgProvider.getDzgRestService()
                    .transferNumCheck(map)
                    .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                        @Override
                        public void successfully(DzgResponse response) {
                            dismissWaitDialog();
                            if (response.successfully()) {
                                saveDraftBoxData(mRealname);
                                showAlertDialog("证件有效性校验成功，请继续！", () -> verifiedSmallPer(mRealname));
                            } else {
                                showErrorDialog(response.message());
                            }
                        }

                        @Override
                        public void failed(int code, Throwable throwable) {
                            dismissWaitDialog();
                            showErrorDialog(throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            showErrorDialog("失败！" + e.getMessage());
        }

    }

    /**
     * Puts the view back in its ready state after updateSucceededUi: buttons enabled, main group
     * shown, result cleared, read-only mode off and cached pictures deleted; the shared extra and
     * history flags are kept.
     */
    public void reset() {
        Timber.d("VerifiedView_reset");
        useOnlyRead = false;
        mBinding.goBtn.setEnabled(true);
        mBinding.replaceBtn.setEnabled(true);
        mBinding.mainGroup.setVisibility(VISIBLE);
        mBinding.resultGroup.setVisibility(GONE);
        mBinding.resultTxt.setText(null);
        resetGlobal();
    }

    /**
     * Deletes the cached base64 picture from MMKV; called from init, each setupRead and reset.
     */
    private void resetGlobal() {
        Timber.w("VerifiedView reset!!!");
        //清除缓存的图片数据
        MMKV.delete("picture_base64");
    }

    public void setTitle(String title) {
        mBinding.titleText.setText(title);
    }

    /**
     * Starts a read as a go tap would, without consulting OnUseClickListener and without clearing
     * useReplaceDevice; this overload also replaces the result callback.
     */
    public void run(String regPhone, OnVerifiedCallback callback) {
        this.useOnlyRead = false;
        this.mRegPhone = regPhone;
        mVerifiedExtra.setRegPhone(regPhone);
        this.mOnVerifiedCallback = callback;
        setupRead();
    }

    /**
     * Same start, keeping whatever callback was set earlier.
     */
    public void run(String regPhone) {
        this.useOnlyRead = false;
        this.mRegPhone = regPhone;
        mVerifiedExtra.setRegPhone(regPhone);
        setupRead();
    }

    /**
     * Also sets the product id, which enables checkBusinessCanSubmit in goPubCheckId.
     */
    public void run(String regPhone, String productNumber, OnVerifiedCallback callback) {
        this.useOnlyRead = false;
        this.mRegPhone = regPhone;
        mVerifiedExtra.setRegPhone(regPhone);
        mVerifiedExtra.setProdPrcId(productNumber);
        this.mOnVerifiedCallback = callback;
        setupRead();
    }

    /**
     * Read-only entry: sets ONLY_VERIFIED when the sPubCheckId check is wanted and ONLY otherwise,
     * and skips setupRead's Bluetooth request and runRead's permission query, so the tariff code
     * is whatever was set before. With a usable history record and no replace tap it offers the
     * last device, with a replace choice that opens the picker.
     */
    public void only(boolean sPubCheckId, OnVerifiedCallback callback) {
        this.useOnlyRead = true;
        mVerifiedExtra.setVerifiedMode(sPubCheckId ? VerifiedMode.ONLY_VERIFIED : VerifiedMode.ONLY);

        this.mOnVerifiedCallback = callback;
        Timber.d("only:  " + sPubCheckId + " -useReplaceDevice- " + useReplaceDevice + " -useHistoryReaded- " + useHistoryReaded);
        if (useHistoryReaded && !useReplaceDevice) {
            showAlertDialog("检测到上次使用设备为[" + mHistoryDeviceName + "]，是否使用该设备读证？",
                    this::reGoHistory, "更换设备", () -> setupFactory(false, false));
        } else {
            setupFactory(false, false);
        }
    }

    /**
     * Teardown on host destruction: unregisters from EventBus, resets the mode to DEFAULT, drops
     * pending handler work and the button subscriptions, hides both dialogs, calls discovery on
     * the reader helper and clears both listeners.
     */
    private void destroy() {
        Timber.e("destroy...");
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        if (mVerifiedExtra != null) mVerifiedExtra.setVerifiedMode(VerifiedMode.DEFAULT);
        uiHandler.removeCallbacksAndMessages(null);
        compositeDisposable.clear();
        dismissWaitDialog();
        if (mDialog != null) mDialog.hide();
        if (mVerifiedImpl != null) {
            mVerifiedImpl.discovery();
        }
        this.mOnUseClickListener = null;
        this.mOnVerifiedCallback = null;
    }

    /**
     * A null context returns without showing; the dialog instance is created once and its message
     * replaced on each call.
     */
    private void showWaitDialog(String message) {
        if (mContext == null) return;
        if (mTipDialog == null) {
            mTipDialog = new MaterialTipDialog(mContext);
        }
        mTipDialog.show(message);
    }

    private void dismissWaitDialog() {
        if (mTipDialog != null) {
            mTipDialog.hide();
        }
    }

    private void showAlertDialog(String message) {
        showAlertDialog(message, null);
    }

    private void showAlertDialog(String message, OnConfirmListener listener) {
        showAlertDialog(message, listener, null, null);
    }

    /**
     * Public form that takes the confirm label from resources and passes the cancel text and
     * listener through unchanged.
     */
    public void showAlertDialog(CharSequence message, OnConfirmListener confirmListener,
                                CharSequence cancelText, OnCancelListener cancelListener) {
        showAlertDialog(message, mContext.getString(R.string.confirm),
                confirmListener, cancelText, cancelListener);
    }

    public void showAlertDialog(CharSequence message, CharSequence confirmText,
                                OnConfirmListener confirmListener, CharSequence cancelText,
                                OnCancelListener cancelListener) {
        // Hiding the previous dialog first keeps only the newest alert on screen; any exception
        // while building or showing is swallowed, so the caller's flow stops with no dialog.
        try {
            if (mDialog != null) {
                mDialog.hide();
            }
            mDialog = new MaterialAlertDialog(mContext);
            mDialog.show(message, confirmText, cancelText, confirmListener, cancelListener);
        } catch (Exception ignored) {
        }
    }

    private void showErrorDialog(String message) {
        showErrorDialog(message, null, null, null);
    }

    public void showErrorDialog(CharSequence message, OnConfirmListener confirmListener,
                                CharSequence cancelText, OnCancelListener cancelListener) {
        showErrorDialog(message, mContext.getString(R.string.confirm),
                confirmListener, cancelText, cancelListener);
    }

    /**
     * Error variant with the same replacement of the previous dialog, shown through
     * MaterialAlertDialog.error with an extra third label and no listener for it.
     */
    public void showErrorDialog(CharSequence message, CharSequence confirmText,
                                OnConfirmListener confirmListener, CharSequence cancelText,
                                OnCancelListener cancelListener) {
        try {
            if (mDialog != null) {
                mDialog.hide();
            }
            mDialog = new MaterialAlertDialog(mContext);
            mDialog.error(message, confirmText, cancelText, "微信分发",
                    confirmListener, cancelListener, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Posting through the main handler lets callers on any thread show a toast; destroy removes
     * toasts still pending.
     */
    private void toast(CharSequence text) {
        uiHandler.post(() -> Toaster.show(text));
    }
}
