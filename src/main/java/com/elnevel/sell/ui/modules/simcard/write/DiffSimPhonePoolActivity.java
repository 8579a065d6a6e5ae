/*
 * Lets a user page through and filter a pool of phone numbers for card writing, pick one, reserve
 * it on the server, and then open a video call with customer service about that number. findPhone
 * loads one page into the grid adapter, and onItemClick records the chosen number in mSelectPhone.
 * With no number chosen, the select button goes straight to goCustomerService; otherwise it runs
 * sQryNoDetInfo, which checks and reserves the number before calling goCustomerService.
 * goCustomerService validates the stored device record and obtains or reuses a business serial.
 * goRtc then makes sure the video SDK is authorised before goDifferentVideo starts the call. The
 * paging, query, selection and serial fields are shared by these steps and survive recreation
 * through their @State annotations.
 */
package com.elnevel.sell.ui.modules.simcard.write;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmediartcbase.oauth.AuthStateHelper;
import com.melvera.cmallmediartccommon.ApplicationMonitor;
import com.melvera.cmallmediartccommon.BasicChannalInfo;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.service.AudioFloatViewService;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.elnevel.sell.R;
import com.obmemex.model.PhoneNumItem;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivitySelfSimPhonepoolBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.different.DiffNumberActivity;
import com.elnevel.sell.ui.modules.simcard.DiffPhonePoolCallback;
import com.elnevel.sell.ui.modules.simcard.PhonePoolAdapter;
import com.elnevel.sell.util.WebtrendsUtils;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageDiff;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.lorritia.core.provider.rtcim.RtcOauthCallback;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.message.PushAgent;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DiffSimPhonePoolActivity extends BaseTipsDialog2Activity implements OnItemClickListener {
    @State User.CmccParam mCmccParam;
    /**
     * An empty string means no filter; the find view's "all" query is mapped to it.
     */
    @State String mQueryString = "";
    /**
     * One-based page sent to the server. findPhone disables page-up on page 1 and page-down on the
     * last page, which keeps the value in range.
     */
    @State int mPageCount = 1;
    @State int mPageSize = 10;
    /**
     * The number picked in the grid. findPhone resets it to null, so a pick from an earlier page
     * is never submitted. An empty value makes the select button go straight to customer service.
     */
    @State String mSelectPhone;
    /**
     * Business serial for the video session, refreshed from DzgGlobal in goCustomerService.
     */
    @State String mDiffSerial;
    /**
     * Compared with mSelectPhone in goCustomerService to decide whether the stored serial can be
     * reused.
     */
    @State String mDiffSelectPhone = "";//值为选中号码
    private ActivitySelfSimPhonepoolBinding mBinding;
    private PhonePoolAdapter mAdapter;
    private EventBus mEventBus;

    /**
     * Runs on the main thread for posted MessageDiff events. Only result code 319 is acted on: it
     * shows a toast and restarts goCustomerService. A null event or any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void diffCallback(MessageDiff diff) {
        if (diff == null) {
            return;
        }
        if (diff.getResultCode() == 319) {
            toast("重新发起视频");
            goCustomerService();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String moduleName = getIntent().getStringExtra("module_name");

        // The binding has to exist before any of the view setup below.
        setContentView((mBinding = ActivitySelfSimPhonepoolBinding.inflate(getLayoutInflater())).getRoot());

        mBinding.toolbar.setTitle(moduleName + "-选号", v -> onBackPressed());

        mBinding.selectBtn.setText(getString(R.string.select_pkg));
        mBinding.selectBtn.setText("呼叫客服");
        mBinding.tipsText.setTextColor(Color.parseColor("#999999"));

        WebtrendsUtils.onEvents(DzgConstant.BUSINESS_CODE_ZZXKXH, DzgConstant.BUSINESS_CODE_ZZXKXH);

        // These cached operator parameters supply the employee code and city code used by every
        // query and reservation. findPhone reads them, so this line must run before the first
        // findPhone.
        mCmccParam = UserCache.get().getCmccParam();

        // Clearing the global serial here means the first goCustomerService call on this screen
        // always requests a fresh serial.
        DzgGlobal.get().setOaoSerialNumber("");
        DzgGlobal.get().clearBossPortraitRecords();
        DzgGlobal.get().setDifferentBusinessSerial("");

        mEventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }


        ViewHelper.setDrawableStartCompat(mBinding.selectBtn, ContextCompat.getDrawable(this, R.drawable.ic_diff_customer_service));

        // SDK setup errors are swallowed so that the number list still loads.
        try {
            CMAVMediaHelper.INSTANCE.setCheckFloatPermissionUtilMiniBtnClicked(false);
            VoipRequestUtil.initCustomServiceTimeTable("APP_KEY_PLACEHOLDER");//初始化时间表
            VoipRequestUtil.initNeedHideInIPV6("371", "10086app");
        } catch (Exception e) {

        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setLayoutManager(layoutManager);

        mAdapter = new PhonePoolAdapter();
        mAdapter.setDiffCallback(new DiffPhonePoolCallback());
        mAdapter.setOnItemClickListener(this);

        mBinding.recyclerView.setAdapter(mAdapter);

        String moduleId = getIntent().getStringExtra("module_id");
        // The rating entry is shown only when DateHelper.intervalOnyDay returns true for the time
        // stored under "score_" plus the module id. When no time is stored, the value defaults to
        // 0.
        mBinding.goScore.setVisibility(!DateHelper.intervalOnyDay(MMKV.getLong("score_" + moduleId, 0L)) ? View.GONE : View.VISIBLE);
        // Each click stream keeps only the first click in its throttle window. Each is disposed at
        // ON_DESTROY, so no handler runs after the binding is nulled.
        RxView.clicks(mBinding.goScore).throttleFirst(2, TimeUnit.SECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> showScore(mBinding.goScore, moduleName, moduleId));

        // The decrement relies on page-up being disabled on page 1, so the count does not drop
        // below 1.
        RxView.clicks(mBinding.pageUp).throttleFirst(1, TimeUnit.SECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> {
            mPageCount--;
            findPhone();
        });

        RxView.clicks(mBinding.pageDown).throttleFirst(1, TimeUnit.SECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> {
            mPageCount++;
            findPhone();
        });

        // A new search always restarts from page 1. For example, searching while on page 3
        // requests page 1 of the filtered result.
        mBinding.findView.setFindSimPhoneNumberCallBack(queryString -> {
            if (InputHelper.equals(queryString, "all")) {
                mQueryString = "";
            } else {
                mQueryString = queryString;
            }
            mPageCount = 1;
            findPhone();
        });

        // With no number chosen, the user is taken directly to customer service. Otherwise the
        // number is checked and reserved first.
        RxView.clicks(mBinding.selectBtn).throttleFirst(2, TimeUnit.SECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> {
            if (InputHelper.isEmpty(mSelectPhone)) {
                //直接进入，代表用户选择客服
                goCustomerService();
            } else {
                sQryNoDetInfo();
            }
        });

        mPageCount = 1;
        findPhone();

    }

    /**
     * Goes on only when the device record is non-empty and at least five characters long. It is
     * split on '&', with the first field as the mode and the third as the source; for example
     * "a&b&c" gives mode "a" and source "c". The -1 limit keeps empty trailing fields, so an empty
     * source still occupies its slot. A mode of "nfc" or an empty source ends with the no-device
     * alert.
     */
    private void goCustomerService() {
        String historyDevice = VerifiedConstant.getHistoryDevice(null);
        if(InputHelper.isEmpty(historyDevice)){
            showAlertDialog(getString(R.string.diff_number_no_device));
            return;
        }
        if(historyDevice.length()<5){
            showAlertDialog(getString(R.string.diff_number_no_device));
            return;
        }
        String[] deviceFields= historyDevice.split("&", -1);
        String source = deviceFields[2];
        String deviceMode = deviceFields[0];
        Timber.d("HistoryDevice: %s",historyDevice);

        if (InputHelper.equals("nfc",deviceMode) || InputHelper.isEmpty(source)) {
            showAlertDialog(getString(R.string.diff_number_no_device));
            return;
        }

        showWaitDialog("登录中...");

        Observable<DzgResponse<String>> observable;
        // The assignment pulls the serial from DzgGlobal. A new serial is requested when none is
        // stored, or when the stored one was obtained for a different number than the one now
        // selected. Otherwise the stored serial is sent to the login endpoint. Both paths return
        // the serial in the response body.
        if (InputHelper.isEmpty(mDiffSerial = DzgGlobal.get().getDifferentBusinessSerial()) || !InputHelper.equals(mDiffSelectPhone, mSelectPhone)) {
            observable = generateBusinessSerial();
        } else {
            observable = customerServiceLogin(mDiffSerial);
        }

        observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new SubscribeResponse<DzgResponse<String>>(false) {

            @Override
            public void successfully(DzgResponse<String> v) {
                dismissWaitDialog();
                if (v.successfully()) {
                    // The serial is stored both on the screen and globally, so a later call for
                    // the same number can reuse it.
                    mDiffSerial = v.body();
                    Timber.d("DifferentBusinessSerial:  %s",mDiffSerial);
                    DzgGlobal.get().setDifferentBusinessSerial(mDiffSerial);
                    goRtc();
                } else {
                    showAlertDialog(v.error());
                }
            }

            @Override
            public void failed(Throwable e) {
                dismissWaitDialog();
                showAlertDialog(ErrorHelper.formatThrowable(e));
            }
        });
    }


    //前提是获取序列号已经成功
    private void goRtc() {
        // The OAuth initialisation passes mDiffSerial, so this method needs the serial already
        // stored. Both branches reach goDifferentVideo only when authorisation holds or succeeds.
        if (AuthStateHelper.getInstance().isAuthOk(this)) {
            Timber.e("goRtc_isAuthOk");
            goDifferentVideo();
        } else {
            Timber.e("goRtc_isAuthError");
            showWaitDialog("客服初始化中...");
            ApplicationMonitor.getInstance().initOauth(this, "APP_ID_PLACEHOLDER", "APP_SECRET_PLACEHOLDER", "business_auth", mDiffSerial, new RtcOauthCallback() {
                @Override
                public void callback(boolean b) {
                    // Dialog and navigation work is posted to the UI thread, because views may
                    // only be touched there.
                    runOnUiThread(() -> {
                        dismissWaitDialog();
                        if (b) {
                            goDifferentVideo();
                        } else {
                            showAlertDialog("视频通话组件初始化失败！");
                        }
                    });

                }
            });
        }
    }


    private void goDifferentVideo() {

        // Recording the number marks the current serial as belonging to it, which lets
        // goCustomerService reuse that serial for the same number.
        mDiffSelectPhone = mSelectPhone;

        // Sets the activity and float service classes that the media helper is given for the call.
        CMAVMediaHelper.INSTANCE.setVoIPActivityClass(DiffNumberActivity.class);
        CMAVMediaHelper.INSTANCE.setVideoFloatServiceClass(AudioFloatViewService.class);


        mDiffSelectPhone = mSelectPhone;

        InterfaceServiceUserInfo userInfo = new InterfaceServiceUserInfo();
        userInfo.setAppKey("APP_KEY_PLACEHOLDER");
        userInfo.setCompanyId("scdzgapp_sdk");
        userInfo.setPhoneNum(UserHelper.getNikeName());
        userInfo.setUserName(UserCache.get().getUserEmpCode());
        userInfo.setNickName(UserHelper.getNikeName());
        userInfo.setProvinceCode("280");

        // The chosen number reaches the call through the custom data bundle, under "phone_number".
        BasicChannalInfo basicChannalInfo = new BasicChannalInfo();
        basicChannalInfo.withActivity(this).setVoiceCallUseOnline(false)
                .setUseOneScreen(false)
                .setAssociateData("")
                .setNeedShowGuide(false).setUseGonetoneUserFlag(false).setSource("280_dzg").setScence("01D").setPermissionScene("sp00")
                .setPermissionContent(this.getString(R.string.permission_video_contacts_message))
                .setCustomData(Bundler.start().put("phone_number", mDiffSelectPhone).end());

        VoipVideoVoiceUtil.startVoipVideo(basicChannalInfo, userInfo);
    }


    /**
     * Requests a new serial tied to the selected number, the employee code and this device's push
     * registration id.
     */
    private Observable<DzgResponse<String>> generateBusinessSerial() {
        JsonObject params = new JsonObject();
        params.addProperty("phoneNo", mSelectPhone);
        params.addProperty("empCode", UserCache.get().getUserEmpCode());
        params.addProperty("deviceToken", PushAgent.getInstance(this).getRegistrationId());
        return DzgProvider.getDzgRestService().generateBusinessSerial(RestConstant.parseJson(params));
    }


    /**
     * Logs in with an existing serial for the selected number.
     */
    private Observable<DzgResponse<String>> customerServiceLogin(String mSerial) {
        JsonObject params = new JsonObject();
        params.addProperty("phoneNo", mSelectPhone);
        params.addProperty("empCode", UserCache.get().getUserEmpCode());
        params.addProperty("businessSerial", mSerial);
        return DzgProvider.getDzgRestService().diffNumberLogin(RestConstant.parseJson(params));
    }

    /**
     * Loads page mPageCount filtered by mQueryString. It clears the selection and hides the tips
     * first, so nothing from the previous page stays selected while the new page loads.
     */
    private void findPhone() {
        showWaitDialog("查询号码中...");
        mSelectPhone = null;
        mBinding.selectPhone.setText(getString(R.string.select_phone));
        mBinding.tipsText.setVisibility(View.INVISIBLE);

        JsonObject param = new JsonObject();
        // 工号
        param.addProperty("empCode", mCmccParam.EmpCode);
        // 当前页
        param.addProperty("pageNumber", mPageCount);
        // 每页条数
        param.addProperty("pageSize", mPageSize);
        param.addProperty("groupId", UserCache.get().getChannelId());
        param.addProperty("regionCode", mCmccParam.CityCodeId);
        param.addProperty("subPhone", mQueryString);

        DzgProvider.getDzgRestService().getPhonesListWriteCard(RestConstant.parseJson(param)).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {

            @Override
            public void successfully(DzgResponse<JsonObject> response) {
                dismissWaitDialog();
                if (response.successfully()) {
                    JsonObject result = response.body();

                    // Page-down is enabled only below the last page, and page-up only away from
                    // page 1. With totalPage 3, page 1 enables only down, page 2 enables both, and
                    // page 3 enables only up.
                    int total = result.get("totalPage").getAsInt();
                    mBinding.pageDown.setEnabled(mPageCount < total);
                    mBinding.pageDown.setTextColor(Color.parseColor(mPageCount < total ? "#3D8CF7" : "#999999"));

                    mBinding.pageUp.setEnabled(mPageCount != 1);
                    mBinding.pageUp.setTextColor(Color.parseColor(mPageCount == 1 ? "#999999" : "#3D8CF7"));

                    ViewHelper.setViewVisible(mBinding.pageUp);
                    ViewHelper.setViewVisible(mBinding.pageDown);

                    // Replaces the adapter contents with this page. An empty page hides both
                    // paging buttons and shows a no-results alert.
                    List<PhoneNumItem> pageItems = JsonHelper.fromJsonClass(result.get("List").getAsJsonArray(), PhoneNumItem.class);
                    mAdapter.setNewInstance(pageItems);

                    if (pageItems.isEmpty()) {
                        ViewHelper.setViewInvisible(mBinding.pageUp);
                        ViewHelper.setViewInvisible(mBinding.pageDown);

                        showAlertDialog("未查询到相关号码！");
                    }
                } else {
                    // On an error response, the list is emptied and paging is hidden, so stale
                    // numbers cannot be picked.
                    mAdapter.clear();
                    ViewHelper.setViewInvisible(mBinding.pageUp);
                    ViewHelper.setViewInvisible(mBinding.pageDown);
                    showAlertDialog(response.error());
                }
            }

            @Override
            public void failed(Throwable e) {
                dismissWaitDialog();
                // A transport failure is handled the same way as an error response, with the
                // formatted throwable as the message.
                mAdapter.clear();
                ViewHelper.setViewInvisible(mBinding.pageUp);
                ViewHelper.setViewInvisible(mBinding.pageDown);
                showAlertDialog(ErrorHelper.formatThrowable(e));
            }
        });
    }

    /**
     * 点击item
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Clears any earlier selection through resetSelected, toggles this item, and redraws only
        // its row with a payload. mSelectPhone takes the item's number whichever way the toggle
        // went.
        PhoneNumItem currentBean = mAdapter.getItem(position);
        if (currentBean == null) {
            return;
        }
        if (mAdapter != null) {
            //将已经选择的设置为不选择
            mAdapter.resetSelected(position);
        }
        //设置号码为选中
        currentBean.setSelected(!currentBean.getSelected());
        if (mAdapter != null) {
            //刷新item
            mAdapter.notifyItemChanged(position, 901);
        }

        mSelectPhone = currentBean.getPhoneNo();

        // The prefix length tells setPriceColor where the number begins in the text.
        String text = getString(R.string.yx) + mSelectPhone;
        mBinding.selectPhone.setText(ViewHelper.setPriceColor(text, getString(R.string.yx).length()));
        // The tips line is shown only when the item's reuse flag is "1".
        mBinding.tipsText.setVisibility(InputHelper.equals("1", currentBean.getReuseFlag()) ? View.VISIBLE : View.INVISIBLE);
    }

    private void sQryNoDetInfo() {
        showWaitDialog("检查号码状态中...");

        // Chains two calls. First comes the number status check. Only if it succeeds is the number
        // reserved through occupy2 with region, group, login and phone. A failed check becomes an
        // error carrying the server message, which lands in failed below.
        DzgProvider.getDzgRestService().sQryNoDetInfo(mSelectPhone).flatMap(response -> {
            if (response.successfully()) {
                dismissWaitDialog();
                showWaitDialog("号码预占中...");

                JsonObject params = new JsonObject();

                params.addProperty("REGION_CODE", mCmccParam.CityCodeId);
                params.addProperty("GROUP_ID", UserCache.get().getChannelId());
                params.addProperty("LOGIN_NO", mCmccParam.EmpCode);
                params.addProperty("PHONE_NO", mSelectPhone);
                params.addProperty("ID_CARD", "");

                return RpcProvider.getRpcRestService().occupy2(RestConstant.parseJson(params));
            } else {
                return Observable.error(new Throwable(response.error()));
            }
        }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new SubscribeResponse<RpcResponse>(false) {

            @Override
            public void successfully(RpcResponse v) {
                dismissWaitDialog();
                // The reservation result lives in the RPC body. Success continues into
                // goCustomerService; a rejection shows the body's message.
                if (v.body.successfully()) {

                    //直接进入
                    goCustomerService();
                } else {
                    showAlertDialog(v.body.MESSAGE());
                }
            }

            @Override
            public void failed(Throwable e) {
                dismissWaitDialog();
                showAlertDialog(e.getMessage());
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops MessageDiff events from reaching the destroyed screen. The binding
        // is released after that.
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        mBinding = null;
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
