/*
 * Runs a customer-service call screen for a different-number business flow. Instructions arrive
 * either as push messages through handleUMessage or by polling getLastInstruction from the refresh
 * button, and handlePush turns them into a tariff summary, a real-name verification step or a
 * hangup. Hangups are requested by posting HangupEvent on EventBus, and the screen learns the call
 * ended from a VoIPStateHelperEvent with state ALL_RELEASE. Two flags tie these together:
 * hasHangupFinish decides whether that release closes the screen, and hasCallHungUp tells later
 * actions the call is already gone. setupData registers the activity on EventBus and onDestroy
 * unregisters it.
 */
package com.elnevel.sell.ui.modules.different;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
import static com.uber.autodispose.AutoDispose.autoDisposable;
import static com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.melvera.cmallmediaimlib.CMIMInstance;
import com.melvera.cmallmediaimlib.CMIMTextMessage;
import com.melvera.cmallmediartccommon.NotificationHelper;
import com.melvera.cmallmediartccommon.bean.HangupEvent;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.coreim.EMCallBack;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageDiff;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.ui.base.CorePushActivity;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.jraska.falcon.Falcon;
import com.obmemex.shared.Constants;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DiffNumberActivity extends CorePushActivity {
    private EventBus mEventBus;
    /**
     * When true, the ALL_RELEASE event finishes the screen with RESULT_CANCELED; it is cleared
     * only before the hangup that precedes verification, so that release leaves the screen open.
     */
    @State boolean hasHangupFinish = true;
    /**
     * Set once ALL_RELEASE arrives; later exits then finish at once instead of posting another
     * hangup.
     */
    @State boolean hasCallHungUp = false;
    @State String mOrderNo;
    @State String mBusinessCode;
    @State String mBusinessName;

    /**
     * Only logs the text of incoming IM messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImTextMessage(CMIMTextMessage event) {
        if (event == null) {
            return;
        }
        Timber.e("onImTextMessage: %s", event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent event) {
        if (event == null) {
            return;
        }
        VoIPStateHelper voIPStateHelper = event.voIPStateHelper;
        if (voIPStateHelper == null) {
            return;
        }
        switch (voIPStateHelper.getCallState()) {
            case FAILURE:
                Timber.e("出现错误");
                // A failed call logs out of the IM instance without a callback and leaves the
                // screen open.
                CMIMInstance.INSTANCE.logout(true, null);
                break;
            case TIMEOUT:
                Timber.e("拨打对端超时未接通");
                break;
            case SELF_HANG_UP:
                Timber.e("已接通，客户挂机");
                break;
            case REMOTE_HANG_UP:
                Timber.e("远端在接通后挂机");
                break;
            case SELF_REFUSE:
                Timber.e("其他用户呼叫本端，本端在振铃时挂机");
                break;
            case REMOTE_REFUSE:
                Timber.e("远端在未接通时挂机");
                break;
            case REMOTE_BUSY:
                Timber.e("远端繁忙未接通");
                break;
            case SELF_CANCEL:
                Timber.e("已接通，正在振铃时客户挂机");
                break;
            case PROCEEDING_FAILURE:
                Timber.e("处理过程中出现错误");
                break;
            case ALERTING_FAILURE:
                Timber.e("振铃过程中出现错误");
                break;
            case ALL_RELEASE:
                // Marks the call as gone first so exitCall and the DiffWriteActivity callback
                // finish directly from now on; the wait dialog shown while a hangup is pending is
                // dismissed in every case.
                hasCallHungUp = true;
                dismissWaitDialog();
                // Example: after the certification branch sets hasHangupFinish to false, the
                // release only logs out and the screen stays for verification; after exitCall,
                // end_process or select_phone set it to true, the screen finishes.
                if (hasHangupFinish) {
                    setResult(RESULT_CANCELED);
                    supportFinishAfterTransition();
                }
                // The IM logout runs whether or not the screen finishes; its callbacks only log.
                CMIMInstance.INSTANCE.logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Timber.e("onCallMessage ALL_RELEASE-logout==onSuccess hasHangupFinish:  %s", hasHangupFinish);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Timber.e("onCallMessage ALL_RELEASE-logout==onError: " + s + " -code- " + i + " -hasHangupFinish- " + hasHangupFinish);
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        Timber.e("onCallMessage ALL_RELEASE-logout==onProgress: " + s + " -code- " + i + " -hasHangupFinish- " + hasHangupFinish);
                    }
                });
                break;
            default:
                break;
        }
        // Logged for every event that carries a helper, including states the switch ignores.
        Timber.e(voIPStateHelper.getCallFrom() + "___" + voIPStateHelper.getCallState());
    }

    @Override
    protected void setupData() {
        // Without extras, or without the nested "bundle" in them, the screen finishes and nothing
        // is registered.
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        final Bundle arguments = bundle.getBundle("bundle");
        if (arguments == null) {
            supportFinishAfterTransition();
            return;
        }

        if (mEventBus == null) {
            mEventBus = EventBus.getDefault();
        }
        // The isRegistered check keeps setupData and the DiffWriteActivity callback from
        // registering twice, which EventBus rejects with an exception.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }

        // Both values default to an empty string when absent.
        mRegNumber = arguments.getString("phone_number", "");
        mOrderNo = arguments.getString("order_no", "");
        Timber.e("setupData-RegNumber- " + mRegNumber + " -OrderNo- " + mOrderNo);

        // The top bar's back action goes through exitCall, like the system back press, so leaving
        // hangs up the call first while it is still live.
        setTopBarTitle("在线客服", view -> exitCall());

        if (!InputHelper.isEmpty(mRegNumber)) {
            final String pushMessage = "已选择号码：&nbsp;&nbsp;<font color='#3D8CF7'>" + mRegNumber + "</font>";
            mPushText.setText(Html.fromHtml(pushMessage));
        }

        // throttleFirst passes the first click and drops any further clicks in the next two
        // seconds; the subscription is disposed at ON_DESTROY.
        RxView.clicks(mRefreshBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(unit -> {
                    // Debuggable builds skip the server poll and go straight to verification.
                    if (AppHelper.isDebuggable()) {
                        goVerified();
                        return;
                    }
                    getLastInstruction();
                });
    }

    private void goVerified() {
        // Verification needs a selected number; without one it only shows a toast.
        if (InputHelper.isEmpty(mRegNumber)) {
            toast("未选择入网号码，无法办理");
            return;
        }

        mVerifiedView.setVerifiedMode(VerifiedMode.DIFFERENT_NUMBER);
        mVerifiedView.run(mRegNumber, (resultCode, extra) -> {
            // Result code 319 is broadcast as MessageDiff and closes the screen; a cancel code or
            // a missing extra also closes it after a toast.
            if (resultCode == 319) {
                EventBus.getDefault().post(new MessageDiff(319));
                supportFinishAfterTransition();
                return;
            }
            if (resultCode == Constants.VERIFIED_CANCELED) {
                toast("实名失败或取消");
                supportFinishAfterTransition();
                return;
            }
            if (extra != null) {
                // With a verification extra, DiffWriteActivity is opened with that extra, the
                // number and the tariff code and name picked up from tariff_info.
                ActivityHelper.go(mStartLauncher, DiffWriteActivity.class, Bundler.start()
                        .put("verified_extra", extra)
                        .put("phone_number", mRegNumber)
                        .put("business_code", mBusinessCode)
                        .put("business_name", mBusinessName)
                        .end(), (integer, intent) -> {
                    // Any return from DiffWriteActivity counts as abandoned. A call already
                    // released finishes the screen at once; otherwise the callback hangs up and
                    // lets ALL_RELEASE finish the screen, because hasHangupFinish is set true
                    // before the hangup event.
                    toast("已放弃办理");

                    if (hasCallHungUp) {
                        setResult(RESULT_CANCELED);
                        supportFinishAfterTransition();
                        return;
                    }
                    showWaitDialog("挂断中...");
                    if (mEventBus == null) {
                        mEventBus = EventBus.getDefault();
                    }
                    hasHangupFinish = true;
                    if (!mEventBus.isRegistered(this)) {
                        mEventBus.register(this);
                    }
                    // The hangup is posted 20 ms later through uiHandler rather than inline.
                    uiHandler.postDelayed(() -> mEventBus.post(new HangupEvent()), 20);

                });
            } else {
                toast("实名失败或取消");
                supportFinishAfterTransition();
            }
        });
    }

    private void getLastInstruction() {
        // The wait dialog is dismissed on both the success and the failure path.
        showWaitDialog();

        final JsonObject params = new JsonObject();
        // The request carries only the business serial; the response body holds a stateCode string
        // and a stateValue object, which go to handlePush exactly as a push message would.
        params.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());

        DzgProvider.getDzgRestService()
                .getLastInstruction(RestConstant.parseJson(params))
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>() {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            final JsonObject pushObj = response.body();
                            final JsonObject stateValue = pushObj.get("stateValue").getAsJsonObject();
                            final String stateCode = JsonHelper.getString(pushObj, "stateCode");

                            handlePush(stateCode, stateValue);
                        } else toast(response.error());
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    protected void handleUMessage(JsonObject json) {
        // Push messages use the same stateCode and stateValue layout as the polled instruction.
        final String stateCode = JsonHelper.getString(json, "stateCode");
        final JsonObject stateValue = json.get("stateValue").getAsJsonObject();
        handlePush(stateCode, stateValue);
    }

    /**
     * Dispatches on stateCode; codes other than tariff_info, certification, select_phone and
     * end_process are ignored.
     */
    private void handlePush(String stateCode, JsonObject stateValue) {
        if (InputHelper.equals(stateCode, "tariff_info")) {
            /*
             * ********************************************************************************
             * tariff_info - 套餐信息
             * 字段属性：
             * tariffCode - 套餐编码
             * tariffName - 套餐名称
             * tariffPrice - 套餐价格
             * ********************************************************************************
             */
            mBusinessName = JsonHelper.getString(stateValue, "tariffName");
            mBusinessCode = JsonHelper.getString(stateValue, "tariffCode");
            final String tariffPrice = JsonHelper.getString(stateValue, "tariffPrice");
            // The tariff name and code kept above go to the verification view and later to
            // DiffWriteActivity; the price is used only in this summary.
            mVerifiedView.setBusinessExtra(mBusinessName, mBusinessCode);

            final String tipMessage = "已选择号码：&nbsp;&nbsp;<font color='#3D8CF7'>" + mRegNumber + "</font><br/>"
                    + "已选择套餐：&nbsp;&nbsp;<font color='#3D8CF7'>" + mBusinessName + "</font><br/>"
                    + "预存费用&nbsp;&nbsp;&nbsp;&nbsp;：&nbsp;&nbsp;<font color='#3D8CF7'>" + tariffPrice + "元/月</font>";
            mPushText.setText(Html.fromHtml(tipMessage));
            final String noNumberMessage = "未选择入网号码，无法办理";
            // The tips line confirms the next step only when a number is already chosen, otherwise
            // it reports that none is selected.
            mTipsText.setText(!InputHelper.isEmpty(mRegNumber) ? "确认无误后，请联系身边的工作人员，进行下一步操作。" : noNumberMessage);
            mTipsText.setVisibility(View.VISIBLE);
        } else if (InputHelper.equals(stateCode, "certification")) {
            /*
             * ********************************************************************************
             * certification - 发起实名申请
             * ********************************************************************************
             */
            if (InputHelper.isEmpty(mRegNumber)) {
                // A missing number or tariff is reported back through pushCmccState with value
                // "0", which uploads a screenshot before sending the state.
                toast("未选择入网号码，无法办理");
                pushCmccState("certification", "0");
            } else if (InputHelper.isEmpty(mBusinessCode)) {
                toast("未选择套餐，无法办理");
                pushCmccState("certification", "0");
            } else {
                // The dialog stays up for 1050 ms; then the flag is cleared before the hangup is
                // posted, so the resulting ALL_RELEASE leaves the screen open while goVerified
                // runs.
                final MaterialAlertDialog dialog = new MaterialAlertDialog(this);
                dialog.show("\n即将开始实名认证...\n");

                uiHandler.postDelayed(() -> {
                    dialog.hide();
                    hasHangupFinish = false;
                    if (mEventBus != null) {
                        mEventBus.post(new HangupEvent());
                    }
                    goVerified();
                }, 1050);
            }
        } else if (InputHelper.equals(stateCode, "select_phone") || InputHelper.equals(stateCode, "end_process")) {
            /*
             * ********************************************************************************
             * select_phone - 客户选择主被叫
             * end_process - 流程结束
             * ********************************************************************************
             * 此时挂断电话
             */
            hasHangupFinish = true;
            // With hasHangupFinish set true above, the ALL_RELEASE that follows this hangup
            // finishes the screen.
            if (mEventBus != null) {
                mEventBus.post(new HangupEvent());
            }
        }
    }

    /**
     * Value "1" sends only the stateBack request. Any other value first waits 240 ms, saves a
     * screenshot of this activity as IMG_ plus the current milliseconds in the cache directory,
     * uploads it with the business serial, state code and number, and sends stateBack only if the
     * upload succeeds; a failed upload becomes an error. The result is ignored and errors are only
     * logged.
     */
    private void pushCmccState(String stateCode, String stateValue) {
        Observable observable;
        if (InputHelper.equals(stateValue, "1")) {
            final JsonObject params = new JsonObject();
            params.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
            params.addProperty("stateCode", stateCode);
            params.addProperty("stateValue", stateValue);
            observable = DzgProvider.getDzgRestService()
                    .stateBack(RestConstant.parseJson(params));
        } else {
            observable = Observable.timer(240, TimeUnit.MILLISECONDS)
                    .flatMap(aLong -> {
                        final String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                        final File dir = getCacheDir();
                        final File file = new File(dir, fileName);
                        Falcon.takeScreenshot(DiffNumberActivity.this, file);
                        return Observable.just(file);
                    }).flatMap(file -> DzgProvider.getDzgRestService()
                            .diffUploadImage(RestConstant.parseFile("filedata", file),
                                    RestConstant.parseData(DzgGlobal.get().getDifferentBusinessSerial()),
                                    RestConstant.parseData(stateCode),
                                    RestConstant.parseData(mRegNumber)))
                    .flatMap(response -> {
                        if (response.successfully()) {
                            final JsonObject params = new JsonObject();
                            params.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
                            params.addProperty("stateCode", stateCode);
                            params.addProperty("stateValue", stateValue);
                            return DzgProvider.getDzgRestService()
                                    .stateBack(RestConstant.parseJson(params));
                        }
                        return Observable.error(new Throwable(response.error()));
                    });
        }
        ((ObservableSubscribeProxy) observable.as(autoDisposable(from(this, ON_DESTROY))))
                .subscribe(o -> { }, e -> Timber.e((Throwable) e));
    }

    @Override
    public void onBackPressed() {
        // Back presses never finish directly; they go through exitCall.
        exitCall();
    }

    /**
     * A call already released finishes the screen at once; otherwise the hangup is requested with
     * hasHangupFinish true and a wait dialog is shown, and ALL_RELEASE later dismisses it and
     * finishes the screen.
     */
    private void exitCall() {
        if (hasCallHungUp) {
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
        } else {
            hasHangupFinish = true;
            if (mEventBus != null) {
                mEventBus.post(new HangupEvent());
            }
            showWaitDialog("挂断中...");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops call events reaching a destroyed activity; the call
        // notification is cancelled as well.
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        NotificationHelper.getInstance().cancel();
    }
}
