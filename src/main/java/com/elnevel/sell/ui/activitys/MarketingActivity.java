/*
 * Shows a list of phone numbers that the user can pick from for network sign-up, reserves the
 * chosen number on the server, then opens PickPkgActivity. bindEvenListener reads the stored user
 * and the intent extras, sets mQueryType and starts the first load. For city code id "11",
 * getWhiteCardList runs a check call first and calls getCardStorList only if the check passes;
 * other regions call getCardStorList directly. The change button and the radio group reload
 * through this same branch. onItemClick records mSelectPhone and mSelectGroupId, which onOccupy
 * sends to the server and saves in Hawk. A local broadcast with action "APPLICATION_ID",
 * registered in onResume and removed in onDestroy, closes the screen.
 */
package com.elnevel.sell.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.Business;
import com.elnevel.sell.data.model.CommonResponse3;
import com.elnevel.sell.data.model.Phones;
import com.elnevel.sell.data.model.Share;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.PickAdapter;
import com.elnevel.sell.ui.delegate.MarketingDelegate;
import com.elnevel.sell.ui.widget.ShareSdkDialog;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.TimerUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

import timber.log.Timber;

public class MarketingActivity extends BaseFrameActivity<MarketingDelegate> implements PickAdapter.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {

    private PickAdapter mAdapter;
    /**
     * Sent as QUERY_TYPE in the list request and passed on as TABLE_TYPE. bindEvenListener sets it
     * to 2 or 1 from isChengdu, and the radio buttons set it to 1 or 0.
     */
    private int mQueryType = 0;
    /**
     * Holds the raw number from the tapped item, without the display prefix. Empty means nothing
     * is selected; the change button and any radio change reset it to empty.
     */
    private String mSelectPhone = "";
    private boolean isRandom = false;//是否随机换一批
    private DataManager mDataManager;
    private User.CmccParamBean mCmccParam;
    /**
     * Kept so that a new countdown can cancel the previous one, and so that onDestroy can stop the
     * one still running.
     */
    private Subscription mCountDownSubscription;

    @BindView(R.id.change_btn)
    AppCompatButton mChangeBtn;
    @BindView(R.id.select_btn)
    Button mSelectBtn;
    @BindView(R.id.select_phone)
    TextView mSelectPhoneTxt;

    private Business.ShareInfoBean mShareInfo;
    /**
     * Read from the same "isChengdu" extra that picks the title; when true, the share menu item
     * stays hidden.
     */
    private boolean isH5 = false;

    /**
     * Stays null when bindEvenListener returns early for a missing user, so the null checks in
     * onResume and onDestroy then skip registration and removal.
     */
    private LocalBroadcastManager mExitBroadcastReceiver2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the subscription stops further countdown emissions, so nothing updates
        // mChangeBtn after the screen is gone.
        if (mCountDownSubscription != null)
            mCountDownSubscription.cancel();
        if (mExitBroadcastReceiver2 != null)
            mExitBroadcastReceiver2.unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume, replacing the earlier one, and removal happens only
        // in onDestroy. The receiver therefore stays active while another screen covers this one,
        // so the broadcast can still finish this screen from there.
        if (!isFinishing() && null != mExitBroadcastReceiver2) {
            mExitBroadcastReceiver2.unregisterReceiver(mMessageReceiver);
            mExitBroadcastReceiver2.registerReceiver(mMessageReceiver, new IntentFilter("APPLICATION_ID"));
        }
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Item 1 is always hidden. Item 0 shows only when isH5 is false and the stored share info
        // has canShare equal to "1"; a null share info hides it.
        menu.getItem(1).setVisible(false);
        if (isH5) {
            menu.getItem(0).setVisible(false);
        } else if (mShareInfo != null && TextUtils.equals(mShareInfo.getCanShare(), "1")) {//1：可分享
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two ids handled here; every other id returns the superclass result.
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                break;
            case R.id.action_share:
                // With no stored share info, the share action does nothing but is still reported
                // as handled.
                if (mShareInfo != null) {
                    Share.Params params = new Share.Params();
                    params.setTitle(mShareInfo.getTitle());
                    params.setContent(mShareInfo.getDesc());
                    params.setHyperLink(mShareInfo.getUrl());
                    params.setImgUrl(mShareInfo.getIcon());
                    new ShareSdkDialog(this, params).show();
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Without a stored user the method stops here, so no adapter, query type, data manager or
        // broadcast manager is set up and nothing loads.
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        if (user == null) return;
        if (mExitBroadcastReceiver2 == null) {
            // Only the manager is obtained here; the receiver itself is registered in onResume.
            mExitBroadcastReceiver2 = LocalBroadcastManager.getInstance(getApplicationContext());
        }
        // May be null, which keeps the share item hidden and makes the share action a no-op.
        mShareInfo = Hawk.get("SHARE_INFO", null);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle.
        isH5 = getIntent().getExtras().getBoolean("isChengdu", false);

        boolean isChengdu = getIntent().getExtras().getBoolean("isChengdu");
        setToolbar(isChengdu ? "营销活动选号入网" : "选号入网");
        ButterKnife.bind(this, viewDelegate.getRootView());
        ((MarketingDelegate) viewDelegate).mRadioGroup.setOnCheckedChangeListener(this);
        ((MarketingDelegate) viewDelegate).mRadioLayout.setVisibility(isChengdu ? View.GONE : View.VISIBLE);
        // Chengdu mode hides the radio group and queries with type 2. Otherwise it uses type 1,
        // the same value the radio_better button sets.
        mQueryType = isChengdu ? 2 : 1;
        mDataManager = new DataManager();
        mCmccParam = user.getCmccParam();
        DzgUtils.setBusiType(1);
        mAdapter = new PickAdapter();
        mAdapter.setOnItemClickListener(this);
        ((MarketingDelegate) viewDelegate).mRecyclerView.setAdapter(mAdapter);

        if (mCmccParam.getCityCodeId().equalsIgnoreCase("11")) {
            getWhiteCardList();
        } else
            getCardStorList();
    }

    @OnClick({R.id.change_btn, R.id.select_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the selection and marks the load as random, so a successful reload starts the
            // countdown that locks this button.
            case R.id.change_btn:
                showWaitDialog();
                isRandom = true;
                mSelectPhone = "";
                if (mCmccParam.getCityCodeId().equalsIgnoreCase("11")) {
                    getWhiteCardList();
                } else
                    getCardStorList();
                break;
            case R.id.select_btn:
                // Proceeds only when a number is selected; otherwise a toast asks the user to
                // choose one first.
                if (DzgUtils.isNotNullOrEmpty(mSelectPhone.replace("已选：", ""))) {
                    showWaitDialog();
                    onOccupy();
                } else
                    showToast("请先选择需要入网的手机号码");
                break;
        }
    }

    /**
     * 占用所选号码
     */
    private void onOccupy() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        json.addProperty("RES_OPR", String.valueOf(0));
        json.addProperty("GROUP_ID", UserUtils.getChannelId());
        json.addProperty("REGION_ID", mCmccParam.getCityCodeId());
        json.addProperty("EMP_CODE", mCmccParam.getEmpCode());
        json.addProperty("EMP_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.addProperty("PHONE_NO", mSelectPhone);
        mDataManager.occupy(json.toString())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.Result>>() {
                    // The wait dialog is closed in onCompleted and in onFailure, not in onSuccess.
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.Result> resultCommonResponse3) {
                        CommonResponse3.Result rootData = resultCommonResponse3.getRootData();
                        // On success, the number and group id are saved in Hawk for the next
                        // screen, and TABLE_TYPE carries the current query type (0, 1 or 2). On
                        // failure, the server message shows in a snackbar and the user stays on
                        // the list.
                        if (rootData.isSuccess()) {
                            Hawk.put("SELECT_PHONE", mSelectPhone);
                            Hawk.put("SELECT_GROUP_ID", mSelectGroupId);
                            Bundle bundle = new Bundle();
                            bundle.putInt("TABLE_TYPE", mQueryType);
                            JumpUtils.openActivity(mSelectBtn, PickPkgActivity.class, bundle);
                        } else
                            showSnackbar(mSelectBtn, rootData.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        Timber.e(t);
                    }
                });
    }

    private void getWhiteCardList() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        // This check request nests the stored nickname under HEADER and the employee code under
        // BODY.REQUEST_INFO, unlike the flat payload that getCardStorList sends.
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        JsonObject body = new JsonObject();
        JsonObject request = new JsonObject();
        request.addProperty("LOGIN_NO", UserUtils.getCmccParam().getEmpCode());
        body.add("REQUEST_INFO", request);
        json.add("BODY", body);
        mDataManager.sChkAppCardStor(json.toString())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.Result>>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.Result> resultCommonResponse3) {
                        CommonResponse3.Result result = resultCommonResponse3.getRootData();
                        // Only a passing check leads on to getCardStorList. A failure shows a
                        // non-cancelable dialog with the server message, and no list is loaded.
                        if (result.isSuccess()) {
                            getCardStorList();
                        } else {
                            new AlertDialog.Builder(MarketingActivity.this)
                                    .setMessage("" + result.getMessage())
                                    .setCancelable(false)
                                    .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        Timber.e(t);
                    }
                });
    }

    private void getCardStorList() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        // The query type is sent as a string, so a reload after a radio change asks for the newly
        // chosen list type.
        json.addProperty("QUERY_TYPE", String.valueOf(mQueryType));
        json.addProperty("GROUP_ID", UserUtils.getChannelId());
        json.addProperty("REGION_ID", mCmccParam.getCityCodeId());
        json.addProperty("EMP_CODE", mCmccParam.getEmpCode());
        json.addProperty("EMP_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        mDataManager.getPhoneList(json.toString())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.RootData<JsonObject>>>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.RootData<JsonObject>> rootDataCommonResponse3) {
                        CommonResponse3.RootData<JsonObject> rootData = rootDataCommonResponse3.getRootData();
                        // A failed result shows the server message in an error dialog and leaves
                        // the current list untouched.
                        if (rootData.isSuccess()) {
                            // isRandom stays true after the first press of the change button.
                            // Every later successful load, radio switches included, therefore
                            // restarts this countdown.
                            if (isRandom) {
                                TimerUtils.onCountDown(30)
                                        .doOnSubscribe(new Consumer<Subscription>() {
                                            @Override
                                            public void accept(@NonNull Subscription subscription) throws Exception {
                                                // Cancelling the earlier countdown before storing
                                                // the new one leaves only one timer driving the
                                                // button text.
                                                if (mCountDownSubscription != null)
                                                    mCountDownSubscription.cancel();
                                                mCountDownSubscription = subscription;
                                                mChangeBtn.setText(MarketingActivity.this.getString(R.string.change_a_lot));
                                                mChangeBtn.setEnabled(false);
                                            }
                                        })
                                        .subscribe(new SubscriberCallBack<Integer>() {
                                            @Override
                                            public void onCompleted() {
                                                mChangeBtn.setText(MarketingActivity.this.getString(R.string.change_a_lot));
                                                mChangeBtn.setEnabled(true);
                                            }

                                            @Override
                                            public void onSuccess(Integer integer) {
                                                // Each emitted value is formatted into the retry
                                                // string. The button stays disabled until
                                                // onCompleted or onFailure enables it again.
                                                mChangeBtn.setText(String.format(getString(R.string.verification_code_retry), integer));
                                                mChangeBtn.setEnabled(false);
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                // A timer error re-enables the button but leaves
                                                // whatever countdown text it last showed.
                                                mChangeBtn.setEnabled(true);
                                            }
                                        });
                            }
                            // The list and the stored SELECT_PHONE and SELECT_GROUP_ID are cleared
                            // before parsing, so a null SVC_INFO leaves an empty list and no saved
                            // selection.
                            mAdapter.clear();
                            Hawk.put("SELECT_PHONE", "");
                            Hawk.put("SELECT_GROUP_ID", "");
                            // SVC_INFO may be a single object or an array. One object becomes a
                            // one-element list, an array is read as a list of Phones, and a JSON
                            // null adds nothing. Gson returns null for a missing key, so both
                            // SVC_INFO_LIST and SVC_INFO must be present in the response.
                            JsonObject infos = rootData.getOutData().getAsJsonObject("SVC_INFO_LIST");
                            JsonElement info = infos.get("SVC_INFO");
                            List<Phones> list = new ArrayList<>();
                            boolean isJsonObj = info.isJsonObject();
                            boolean isJsonNull = info.isJsonNull();
                            if (!isJsonNull) {
                                mAdapter.clear();
                                Gson gson = new Gson();
                                if (isJsonObj)
                                    list.add(gson.fromJson(infos.getAsJsonObject("SVC_INFO"), Phones.class));
                                else {
                                    List<Phones> ps = gson.fromJson(infos.getAsJsonArray("SVC_INFO"), new TypeToken<List<Phones>>() {
                                    }.getType());
                                    list.addAll(ps);
                                }
                                mAdapter.addItems(list);
                            }
                        } else
                            showErrorDialog(rootData.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        Timber.e(t);
                    }
                });
    }


    @Override
    protected Class<MarketingDelegate> getDelegateClass() {
        return MarketingDelegate.class;
    }

    private String mSelectGroupId;

    @Override
    public void onItemClick(View view, Phones item, int position) {
        // The number is what onOccupy sends; on success, both the number and the group id are
        // saved in Hawk.
        mSelectPhone = item.getPhoneNo();
        mSelectGroupId = item.getGroupId();
        String msgTxt = "已选：" + mSelectPhone;
        SpannableString styledText = new SpannableString(msgTxt);
        ForegroundColorSpan coloredSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.accent));
        // The prefix "已选：" is three characters long, so the span from 3 to the end colors only the
        // number. For example, an 11-digit number gives 14 characters of text and a span over
        // 3..14.
        styledText.setSpan(coloredSpan, 3, msgTxt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSelectPhoneTxt.setText(styledText);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any radio change drops the list and the selection before reloading. An id other than the
        // two buttons only clears them.
        mAdapter.clear();
        mSelectPhone = "";
        switch (checkedId) {
            case R.id.radio_better:
                // radio_better queries type 1 and radio_normal queries type 0, each through the
                // same city-code branch as the first load.
                mQueryType = 1;
                if (mCmccParam.getCityCodeId().equalsIgnoreCase("11"))
                    getWhiteCardList();
                else
                    getCardStorList();
                break;
            case R.id.radio_normal:
                mQueryType = 0;
                if (mCmccParam.getCityCodeId().equalsIgnoreCase("11"))
                    getWhiteCardList();
                else
                    getCardStorList();
                break;
        }
    }

    /**
     * Registered in onResume with an IntentFilter for "APPLICATION_ID", so it closes this screen
     * even while another screen covers it.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("==========================onReceive ：");
            // A broadcast that arrives while the screen is already finishing is ignored; otherwise
            // only the "APPLICATION_ID" action closes it.
            if (!isFinishing()) {
                String action = intent.getAction();
                Timber.d("==========================ACTION ：" + action);
                if (TextUtils.equals(action, "APPLICATION_ID"))
                    supportFinishAfterTransition();
            }
        }
    };
}
