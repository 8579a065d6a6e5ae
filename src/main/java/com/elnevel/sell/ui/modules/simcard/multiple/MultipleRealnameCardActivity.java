/*
 * Drives a screen that opens several phone numbers under one real-name verification. Each row
 * pairs a phone number with the last two digits of its SIM, and those digits are checked against a
 * lookup by phone. All rows live in mHandleMaps, keyed by their view. Adding or deleting a row
 * adjusts mMultipleMaxCard and clears mRealname, so any earlier verification must be redone. The
 * verified view's use action validates the rows through checkInput, which also builds mRegPhones
 * and mBatchCardInfo, then reads the identity and stores the results in @State fields. Submit
 * needs valid rows plus mRealname, sends one batch request, then records portraits and shows the
 * result fragment.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityMultipleRealnameCardBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.data.dao.MultipleElectronicSign;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.provider.rest.kt.RpcResponse;
import com.lorritia.core.ui.widget.input.InputView;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.TariffExtra;
import com.jakewharton.rxbinding4.view.RxView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

public class MultipleRealnameCardActivity extends BaseFrameActivity {

    /**
     * Row registry. The first row is keyed by the phone InputView itself; added rows are keyed by
     * their inflated root view. Each value holds the current phone, the confirmed SIM ending
     * (empty until a lookup matches) and the phone view. Validation, submission and verification
     * all iterate this map, so a row not in it is ignored. As an ArrayMap, its iteration order
     * need not follow the order in which rows were added.
     */
    private final ArrayMap<View, MultipleCardAdd> mHandleMaps = new ArrayMap<>();
    private ActivityMultipleRealnameCardBinding mBinding;
    private LayoutInflater mLayoutInflater;
    /**
     * Tips for the short-message and call checkboxes, cached after the first fetch so later taps
     * show them without a new request.
     */
    private String mHKMTSmsTip;
    private String mHKMTCallTip;

    /**
     * Phone numbers of all rows joined by pipes; rebuilt by checkInput.
     */
    @State
    String mRegPhones = "";
    /**
     * Rows written as phone&simEnd pairs joined by pipes; built by checkInput and sent as
     * BATCH_CARD_INFO.
     */
    @State
    String mBatchCardInfo = "";
    /**
     * How many extra rows may still be added. onCreate sets it to the tariff maximum minus the
     * built-in first row; addView decrements it and deleteView increments it.
     */
    @State
    int mMultipleMaxCard;
    /**
     * The verified identity. Null means there is no valid verification, which blocks submit; it is
     * cleared whenever the rows change.
     */
    @State
    IdentityCard mRealname;

    /**
     * This field and the ones below are copied from the verification result in setupVerified's
     * callback and sent unchanged in the submit body.
     */
    @State
    String mUseSmallPerString;
    @State
    String mSecret;
    @State
    String mVideoVoiceVerification;
    @State
    String mVerificationVideoMode;
    @State
    String mVideoPortraitVerification;
    @State
    String mPortraitAccept;
    @State
    String mHighRiskFlag;
    @State
    String mSignAccept;
    @State
    String mEleToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        TariffExtra tariffExtra = bundle.getParcelable("pkgs_extra");
        if (tariffExtra == null) return;
        // Example: a tariff allowing 3 cards yields 2, because the first phone row is already on
        // screen. A maximum of zero or less gives 0, so the add button only shows the limit toast.
        int multipleMaxCard = tariffExtra.getMultipleMaxCard();
        if (multipleMaxCard <= 0) multipleMaxCard = 0;
        else multipleMaxCard--;
        mMultipleMaxCard = multipleMaxCard;

        mBinding = ActivityMultipleRealnameCardBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle("实名开卡", v -> supportFinishAfterTransition());

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The first row is registered with whatever text the phone field holds now and an empty
        // SIM ending; the text listener replaces this entry later.
        String inputPhone = InputHelper.toString(mBinding.inputPhone);
        mHandleMaps.put(mBinding.inputPhone,
                new MultipleCardAdd(inputPhone, "", mBinding.inputPhone));

        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));

        // throttleFirst drops repeat taps within one second, and the subscription ends at
        // ON_DESTROY.
        RxView.clicks(mBinding.addBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Adding a row invalidates an existing verification. When mRealname is set,
                    // the user must confirm first, and the verified view and the three checkboxes
                    // are reset before the row is added.
                    if (mMultipleMaxCard > 0) {
                        if (mRealname == null) {
                            addView();
                        } else {
                            showAlertDialog("添加号码后，实名信息将清空，确认要添加号码吗？", () -> {
                                mBinding.verifiedView.reset();
                                mBinding.hkmtSmsCheck.setEnabled(true);
                                mBinding.hkmtCallCheck.setEnabled(true);
                                mBinding.dndCheck.setEnabled(true);
                                addView();
                            }, null);
                        }
                    } else {
                        Toaster.show("已达最大办理数量！");
                    }
                });
        // Submit re-runs checkInput so that mRegPhones and mBatchCardInfo match the current rows,
        // and then it requires a completed verification.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (checkInput()) {
                        if (mRealname == null) {
                            Toaster.show("请实名后再提交订单！");
                        } else {
                            submitMultipleRealnameCards();
                        }
                    }
                });
        touchListener();
        // For the first row, the phone field serves as both the map key and the input, matching
        // the key registered above.
        applyListener(mBinding.inputPhone, mBinding.inputPhone, mBinding.end7View);
        setupVerified(tariffExtra.getVerIdentityNumber());
    }

    // 点击复选框右侧图标时显示提示
    private void touchListener() {
        // Only an ACTION_UP whose x falls within the width of the right compound drawable (index 2
        // of left, top, right, bottom) opens the tip. Returning true consumes that tap so the
        // checkbox does not toggle; all other touches fall through.
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    (event.getX() >= (mBinding.hkmtSmsCheck.getWidth() -
                            mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width()))) {
                if (InputHelper.isEmpty(mHKMTSmsTip)) {
                    getSystemTip(false);
                } else {
                    showAlertDialog(mHKMTSmsTip);
                }
                return true;
            }
            return false;
        });
        // Same hit test for the call checkbox; passing true to getSystemTip selects the call tip.
        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    (event.getX() >= (mBinding.hkmtCallCheck.getWidth() -
                            mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width()))) {
                if (InputHelper.isEmpty(mHKMTCallTip)) {
                    getSystemTip(true);
                } else {
                    showAlertDialog(mHKMTCallTip);
                }
                return true;
            }
            return false;
        });
    }

    //港澳台短信、通话提示
    private void getSystemTip(boolean isPhoneTip) {
        // A single request fetches both tips, and both are cached; isPhoneTip picks which one to
        // show. On failure nothing is cached, so the next tap requests again.
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getSystemTip()
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {

                    @Override
                    public void successfully(@NotNull DzgResponse<JsonObject> t) {
                        dismissWaitDialog();
                        JsonObject object = t.getBody();
                        mHKMTSmsTip = JsonHelper.getString(object, "tipGangAoTaiSms");
                        mHKMTCallTip = JsonHelper.getString(object, "tipGangAoTaiPhone");
                        showAlertDialog(isPhoneTip ? mHKMTCallTip : mHKMTSmsTip);
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }

                });
    }

    /**
     * Configures the verified view with the identity number from the tariff and handles its use
     * action. Nothing happens unless checkInput passes, which also refreshes the mRegPhones and
     * mBatchCardInfo used below.
     */
    private void setupVerified(String verIdentityNumber) {
        mBinding.verifiedView.setVerifyIdentityNumber(verIdentityNumber)
                .setOnUseClickListener(v -> {
                    if (checkInput()) {
                        // The global business list is rebuilt from scratch on each attempt, with
                        // one electronic-sign entry per row that still has a phone view. Rows
                        // reset by clearSim carry a null view and are skipped.
                        DzgGlobal.get().clearMultipleBusinesses();
                        for (View view : mHandleMaps.keySet()) {
                            //设置要提交的
                            MultipleCardAdd cardAdd = mHandleMaps.get(view);
                            if (cardAdd != null) {
                                InputView phoneView = cardAdd.getPhoneView();
                                if (phoneView != null) {
                                    String businessNo = cardAdd.getInputPhone();
                                    MultipleElectronicSign eleSign = new MultipleElectronicSign(businessNo, "工号" + UserPrefs.getEmpCode() + "为号码" + businessNo + "办理开户业务");
                                    DzgGlobal.get().addMultipleBusinesses(eleSign);
                                }
                            }
                        }
                        // With a single row, the business text is set directly, and mRegPhones
                        // then holds only that one number.
                        if (mHandleMaps.size() == 1) {
                            String businessExtra = "工号" + UserPrefs.getEmpCode() + "为号码" + mRegPhones + "办理开户业务";
                            mBinding.verifiedView.setBusinessExtra(businessExtra);
                        }
                        Timber.d("verifiedView:  " + DzgGlobal.get().getMultipleBusinesses() + " -mRegPhones- " + mRegPhones);
                        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_DZHKSMKK);
                        mBinding.verifiedView.setSpecialExtra(mBinding.hkmtSmsCheck.isChecked(),
                                mBinding.hkmtCallCheck.isChecked(), mBinding.dndCheck.isChecked());

                        // This callback stores every value the submit body needs. It then locks
                        // the checkboxes and phone inputs, so the verified numbers cannot change
                        // without a reset.
                        mBinding.verifiedView.emitRead(this, mRegPhones, verifiedExtra -> {
                            mRealname = verifiedExtra.getIdentityCard();
                            mVideoVoiceVerification = verifiedExtra.getVoiceVerification();
                            mVerificationVideoMode = verifiedExtra.getVerVideoMode();
                            mVideoPortraitVerification = verifiedExtra.getPortraitVerification();
                            mUseSmallPerString = verifiedExtra.getBusinessExtra().getUseSmallPer();
                            mSecret = verifiedExtra.getSecret();
                            mPortraitAccept = verifiedExtra.getPortraitAccept();
                            mHighRiskFlag = verifiedExtra.getHighRiskFlag();
                            mSignAccept = verifiedExtra.getSignAccept();
                            mEleToken = verifiedExtra.getEleToken();
                            mBinding.hkmtSmsCheck.setEnabled(false);
                            mBinding.hkmtCallCheck.setEnabled(false);
                            mBinding.dndCheck.setEnabled(false);
                            // The pipe-joined numbers pass through parseRegPhone and are handed,
                            // with the verification result, to the portrait builder.
                            // portraitRecord sends the builder's contents after a successful
                            // submit.
                            PortraitRecordBuilder.builderPortrait(RestConstant.parseRegPhone(mRegPhones, false), verifiedExtra);
                            for (View view : mHandleMaps.keySet()) {
                                MultipleCardAdd cardAdd = mHandleMaps.get(view);
                                if (cardAdd != null) {
                                    InputView phoneView = cardAdd.getPhoneView();
                                    if (phoneView != null) {
                                        phoneView.setEnabled(false);
                                        phoneView.getActionView().setEnabled(false);
                                    }
                                }
                            }
                            return Unit.INSTANCE;
                        });
                    }
                    return true;
                });
    }

    /**
     * Inflates a new row with its own phone and SIM-ending inputs. Its delete button asks for
     * confirmation; if a verification exists, it warns that the verification will be cleared, then
     * resets the verified view and checkboxes.
     */
    private void addView() {
        View multipleView = mLayoutInflater.inflate(R.layout.add_multiple_open_card, null);
        InputView end7View = multipleView.findViewById(R.id.add_end7_view);
        InputView inputPhone = multipleView.findViewById(R.id.add_input_phone);
        inputPhone.disabledClear();
        applyListener(multipleView, inputPhone, end7View);
        View deleteBtn = multipleView.findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(v -> {
            if (mRealname == null) {
                deleteDialog(multipleView);
            } else {
                showAlertDialog("删除号码后，实名信息将清空，确认要删除号码吗？", () -> {
                    mBinding.verifiedView.reset();
                    mBinding.hkmtSmsCheck.setEnabled(true);
                    mBinding.hkmtCallCheck.setEnabled(true);
                    mBinding.dndCheck.setEnabled(true);
                    deleteView(multipleView);
                }, null);
            }
        });
        // The layout, the counter and the map are updated together, and deleteView reverses all
        // three, so the counter keeps tracking how many more rows fit.
        mBinding.addLayout.addView(multipleView);
        mMultipleMaxCard--;
        String businessNumber = InputHelper.toString(inputPhone);
        mHandleMaps.put(multipleView, new MultipleCardAdd(businessNumber, "", inputPhone));
        // Any earlier verification covered the old set of numbers, so it is dropped.
        mRealname = null;
    }

    private void deleteDialog(View v) {
        // Only a view still registered in the map gets the dialog; any other view is just logged.
        if (mHandleMaps.containsKey(v)) {
            showAlertDialog("确认删除吗？", () -> deleteView(v), null);
        } else {
            Timber.e("要删除的view不存在");
        }
    }

    private void deleteView(View v) {
        // Only a registered row is removed. Removing it also returns one slot to mMultipleMaxCard
        // and drops the verification.
        if (mHandleMaps.containsKey(v)) {
            mHandleMaps.remove(v);
            mBinding.addLayout.removeView(v);
            mMultipleMaxCard++;
            mRealname = null;
            Toaster.show("删除成功！");
        } else {
            Timber.e("要删除的view不存在");
        }
    }

    /**
     * Wires one row. The SIM field's action button validates the phone and a two-digit SIM ending
     * before querying, and phone edits keep the map entry in step with the text.
     */
    private void applyListener(View handleView, InputView inputPhone, InputView end7View) {
        end7View.setOnActionClickListener((view, action) -> {
            String phone = InputHelper.toString(inputPhone);
            String end7 = InputHelper.toString(end7View);
            if (!InputHelper.isPhoneNumber(phone)) {
                Toaster.show(getString(R.string.error_phone_number));
            } else if (!InputHelper.isSimNoEnd2(end7)) {
                Toaster.show("请输入有效的SIM后2位");
            } else {
                findSim7(handleView, phone, inputPhone, end7View);
            }
        });
        inputPhone.addOnTextChangedListener(new TextChanged() {
            @Override
            public void changed(CharSequence sequence) {
                String phone = InputHelper.toString(sequence);
                String mapPhone = getMapPhoneValue(handleView);
                // A phone edit that differs from the stored number clears a previously entered SIM
                // ending, because that ending was checked for the old number. Example: with
                // 13800000000 and ending 12 stored, editing the text makes it differ, so clearSim
                // empties the field and resets the entry; once the text is again a valid number,
                // the entry becomes that number with an empty ending.
                if (InputHelper.equals(phone, mapPhone)) {
                    Timber.e("TextChanged 和已输入的号码一致，无法开户");
                } else {
                    Timber.e("TextChanged 输入和历史存储的不一致，执行删除：" + phone + " -mapPhone- " + mapPhone);
                    clearSim(handleView, end7View);
                }
                if (!InputHelper.isPhoneNumber(phone)) return;
                // A valid number keeps the stored SIM ending and re-attaches the phone view, which
                // clearSim may have set to null.
                MultipleCardAdd cardAdd = mHandleMaps.get(handleView);
                if (cardAdd != null) {
                    MultipleCardAdd after = new MultipleCardAdd(phone, cardAdd.getInputSim(), inputPhone);
                    mHandleMaps.put(handleView, after);
                }
            }
        });
    }

    /**
     * Does nothing when the SIM field is already empty. Otherwise it unlocks the field, empties it
     * and replaces the entry with blank values and no phone view, so the row fails checkInput
     * until both phone and SIM are set again.
     */
    private void clearSim(View handleView, InputView end7View) {
        String simEnd2 = InputHelper.toString(end7View);
        if (InputHelper.isEmpty(simEnd2)) return;
        end7View.setEnabled(true);
        end7View.setActionEnabled(true);
        end7View.setTextTxt(null);
        mHandleMaps.put(handleView, new MultipleCardAdd("", "", null));
    }

    private String getMapPhoneValue(View handleView) {
        MultipleCardAdd cardAdd = mHandleMaps.get(handleView);
        return cardAdd == null ? "" : cardAdd.getInputPhone();
    }

    /**
     * Validates every row and rebuilds the two joined strings only if all rows pass. A row with an
     * invalid phone or no confirmed SIM ending, or any phone repeated across rows, shows a dialog
     * and returns false, leaving mRegPhones and mBatchCardInfo as they were. Example: rows
     * 13800000000/12 and 13900000000/34 give 13800000000|13900000000 and
     * 13800000000&12|13900000000&34, in map iteration order.
     */
    private boolean checkInput() {
        StringBuilder regPhones = new StringBuilder();
        StringBuilder batchCardInfo = new StringBuilder();
        for (View view : mHandleMaps.keySet()) {
            MultipleCardAdd cardAdd = mHandleMaps.get(view);
            if (cardAdd != null) {
                String phoneStr = cardAdd.getInputPhone();
                String end7Str = cardAdd.getInputSim();
                // Only a matching lookup in findSim7 stores a non-empty SIM ending; every other
                // write stores an empty one or copies the existing value. So a non-empty value
                // here means the ending was confirmed.
                if (!InputHelper.isPhoneNumber(phoneStr) || InputHelper.isEmpty(end7Str)) {
                    showAlertDialog("请输入有效的手机号或查询SIM卡号！");
                    return false;
                }
                // duplicates scans the whole map, so the very first row checked already reports a
                // repeat anywhere in the map.
                if (duplicates()) {
                    showAlertDialog("存在相同办理号码，无法办理！");
                    return false;
                }
                regPhones.append(phoneStr).append("|");
                batchCardInfo.append(phoneStr).append("&").append(end7Str).append("|");
            }
        }
        mRegPhones = InputHelper.toString(regPhones);
        // Each item was appended with a trailing pipe, so one final pipe is cut. An empty map
        // leaves both strings empty and still returns true.
        if (mRegPhones.endsWith("|")) {
            mRegPhones = mRegPhones.substring(0, mRegPhones.length() - 1);
        }
        mBatchCardInfo = InputHelper.toString(batchCardInfo);
        if (mBatchCardInfo.endsWith("|")) {
            mBatchCardInfo = mBatchCardInfo.substring(0, mBatchCardInfo.length() - 1);
        }
        Timber.e("HandleDaos regPhonesStr:  " + mRegPhones + " -batchCardInfo- " + batchCardInfo);
        return true;
    }

    /**
     * Compares the number of stored phones with the number of distinct ones. Two rows with the
     * same number, or two blank rows, make the sizes differ and count as duplicates.
     */
    private boolean duplicates() {
        List<String> stringList = new ArrayList<>();
        for (View view : mHandleMaps.keySet()) {
            MultipleCardAdd cardAdd = mHandleMaps.get(view);
            if (cardAdd != null) {
                stringList.add(cardAdd.getInputPhone());
            }
        }
        Set<String> stringSet = new HashSet<>(stringList);
        return stringList.size() != stringSet.size();
    }

    /**
     * Asks the backend for the SIM bound to the phone. The user name goes in HEADER as
     * ROUTE_PHONE_NO, and the phone with a fixed RES_STA goes in BODY.REQUEST_INFO.
     */
    private void findSim7(View view, String phone, InputView inputPhone, InputView end7View) {
        showWaitDialog();
        JsonObject bodyJson = new JsonObject();
        JsonObject headerJson = new JsonObject();
        JsonObject body = new JsonObject();
        JsonObject requestInfo = new JsonObject();
        headerJson.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        requestInfo.addProperty("PHONE_NO", phone);
        requestInfo.addProperty("RES_STA", "1");
        body.add("REQUEST_INFO", requestInfo);
        bodyJson.add("HEADER", headerJson);
        bodyJson.add("BODY", body);
        RestProvider.getNormalApiService()
                .sQrySimByBindNo(RestConstant.parseJson(bodyJson.toString()))
                .to(autoDisposable(from(this)))
                .subscribe(new ResponseObserver<RpcResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NotNull RpcResponse<JsonObject> t) {
                        dismissWaitDialog();
                        JsonObject body = t.getBody().getData();
                        // The SIM number is read from OUT_DATA_LIST.OUT_DATA.SIM_NO, and only its
                        // last two characters are compared.
                        String sim7 = body.get("OUT_DATA_LIST").getAsJsonObject().get("OUT_DATA").getAsJsonObject().get("SIM_NO").getAsString();
                        int length = sim7.length();
                        // A blank or one-character SIM cannot supply a two-character ending. In
                        // that case the typed ending is cleared after the dialog, and the entry
                        // keeps the phone with an empty SIM.
                        if (InputHelper.isEmpty(sim7) || length < 2) {
                            showAlertDialog("未查询到有效的SIM卡号！", () -> {
                                end7View.setTextTxt(null);
                                mHandleMaps.put(view, new MultipleCardAdd(phone, "", inputPhone));
                            });
                        } else {
                            // Example: a SIM_NO ending in 67 matches only a typed 67. On a match,
                            // the field and its action are locked and 67 is stored, which is what
                            // checkInput needs. On a mismatch, the entry is left unchanged and the
                            // field is cleared after the dialog.
                            String autoEnd7 = sim7.substring(sim7.length() - 2);
                            if (InputHelper.equals(autoEnd7, InputHelper.toString(end7View))) {
                                end7View.setEnabled(false);
                                end7View.setActionEnabled(false);
                                mHandleMaps.put(view, new MultipleCardAdd(phone, autoEnd7, inputPhone));
                                Toaster.show("校验成功");
                            } else {
                                end7View.setEnabled(true);
                                end7View.setActionEnabled(true);
                                showAlertDialog("SIM后2位输入错误，请重新输入。", () -> end7View.setTextTxt(null));
                            }
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        end7View.setTextTxt(null);
                        mHandleMaps.put(view, new MultipleCardAdd(phone, "", inputPhone));
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * Builds the batch open request from the verification fields and the joined rows. Every
     * identity value is read from mRealname, and the submit button calls this only after
     * checkInput passes and mRealname is set.
     */
    private void submitMultipleRealnameCards() {
        showWaitDialog("提交中...");
        final String OP_CODE = "1894";
        final String OPR_WAY = UserPrefs.getEmpCode();
        JsonObject jsonObject = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        jsonObject.add("HEADER", header);
        JsonObject body = new JsonObject();
        body.addProperty("SECRET", mSecret);
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        body.addProperty("OP_CODE", OP_CODE);
        body.addProperty("BATCH_CARD_INFO", mBatchCardInfo);
        // PHONE_NO and SIM_NO are sent empty; the numbers travel in BATCH_CARD_INFO instead.
        body.addProperty("PHONE_NO", "");
        body.addProperty("SIM_NO", "");
        body.addProperty("ID_ADDRESS", mRealname.getAddress());
        body.addProperty("CUST_NAME", mRealname.getName());
        body.addProperty("ID_ICCID", mRealname.getIdentityNumber());
        body.addProperty("ID_TYPE", mRealname.getIdType());
        body.addProperty("OPR_WAY", OPR_WAY);
        // CHN_TYPE is HPH when the stored city code id equals 11, and 96 otherwise.
        String channelId = InputHelper.equals("11",
                UserPrefs.cityCodeId()) ? "HPH" : "96";
        body.addProperty("CHN_TYPE", channelId);
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        body.addProperty("OP_NOTE", "工号" + UserPrefs.getEmpCode() + "为号码" + mRegPhones + "办理开户业务");
        body.addProperty("remark", VerifiedConstant.getVerifiedRemark(mRealname));
        body.addProperty("USE_SMALL_PER", mUseSmallPerString);
        // The location fields are read from the global location data at submit time.
        LocationDao locationDao = DzgGlobal.get().getLocationDao();
        body.addProperty("LONGITUDE", locationDao.getLongitude());
        body.addProperty("LATITUDE", locationDao.getLatitude());
        body.addProperty("DETAIL_ADDRESS", locationDao.getAddress());
        body.addProperty("province", locationDao.getProvince());
        body.addProperty("CITY_NAME", locationDao.getCity());
        body.addProperty("citycode", locationDao.getCityCode());
        body.addProperty("district", locationDao.getDistrict());
        body.addProperty("adCode", locationDao.getAdCode());
        body.addProperty("video_voice_verification", mVideoVoiceVerification);
        body.addProperty("verification_video_mode", mVerificationVideoMode);
        body.addProperty("video_portrait_verification", mVideoPortraitVerification);
        body.addProperty("fraud_flag", mHighRiskFlag);
        body.addProperty("type", "15");
        // Each checkbox maps to 1 when checked and 0 otherwise. The checkboxes are locked once
        // verification succeeds, so these flags match what setSpecialExtra received.
        body.addProperty("open_i18n_gangaotai_sms_flag", mBinding.hkmtSmsCheck.isChecked() ? "1" : "0");
        body.addProperty("open_i18n_gangaotai_phone_flag", mBinding.hkmtCallCheck.isChecked() ? "1" : "0");
        body.addProperty("open_i18n_dnd_flag", mBinding.dndCheck.isChecked() ? "1" : "0");
        body.addProperty("SIGN_ACCEPT", mSignAccept);
        body.addProperty("eleToken", mEleToken);
        body.addProperty("portrait_id", mPortraitAccept);
        // CUST_REAL_INFO repeats the identity's name, type, number and address as contact data.
        JsonObject custRealInfo = new JsonObject();
        custRealInfo.addProperty("CONTACT_NAME", mRealname.getName());
        custRealInfo.addProperty("CONTACT_IDTYPE", mRealname.getIdType());
        custRealInfo.addProperty("CONTACT_IDICCID", mRealname.getIdentityNumber());
        custRealInfo.addProperty("CONTACT_IDADDR", mRealname.getAddress());
        body.add("CUST_REAL_INFO", custRealInfo);
        jsonObject.add("BODY", body);
        RestProvider.getNormalApiService()
                .submitMultipleRealname(RestConstant.parseJson(jsonObject))
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonArray> t) {
                        // On success, the portrait record is sent without waiting for its result,
                        // and the response array is then shown as text in the result fragment.
                        dismissWaitDialog();
                        portraitRecord();
                        MultipleCardResultFragment.newInstance(t.getBody().toString())
                                .show(getSupportFragmentManager(), MultiplePayResultFragment.class.getName());
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        // Failures show only the throwable's message, unlike the error dialog used
                        // for the other requests.
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Sends the list held by PortraitRecordBuilder under PORTRAIT_LIST. Subscribing without an
     * observer means the response is ignored.
     */
    private void portraitRecord() {
        JsonObject recordJson = new JsonObject();
        recordJson.add("PORTRAIT_LIST", JsonHelper.toJsonTree(PortraitRecordBuilder.get()));
        RestProvider.getNormalApiService()
                .portraitRecord(RestConstant.parseJson(recordJson))
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
