/*
 * Lets the user pick a phone number from a server list for whole-network sign-up, then passes the
 * choice on to package selection. bindEvenListener reads the stored user, sets the business type,
 * wires the adapter and calls getCardStorList. getCardStorList builds a HEADER/BODY JSON request
 * and fills the adapter from SVC_INFO. Item clicks set mSelectPhone and mSelectGroupId and show
 * the number highlighted. The select button saves both to Hawk and opens PickPkgAllActivity with
 * TABLE_TYPE 0, while the change button reloads the list and starts a countdown on itself.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse3;
import com.elnevel.sell.data.model.Phones;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.PickAdapter;
import com.elnevel.sell.ui.delegate.PickNumAllDelegate;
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

public class PickNumAllActivity extends BaseFrameActivity<PickNumAllDelegate> implements PickAdapter.OnItemClickListener {
    @BindView(R.id.select_btn) Button mSelectBtn;
    @BindView(R.id.select_phone) TextView mSelectPhoneTxt;
    @BindView(R.id.change_btn) AppCompatButton mChangeBtn;
    private DataManager mDataManager;
    private PickAdapter mAdapter;
    /**
     * Starts empty and is emptied on each change press, so the select button refuses to proceed
     * until an item is clicked again.
     */
    private String mSelectPhone = "";
    private String mSelectGroupId;
    /**
     * Taken from the stored user in bindEvenListener; getCardStorList reads its city code and
     * employee code, so it must be set before the first request.
     */
    private User.CmccParamBean mCmccParam;
    /**
     * Once set true by the change button it is never cleared, so every successful response after
     * the first change press starts the cooldown.
     */
    private boolean isRandom = false; // 区分换一组操作

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected Class<PickNumAllDelegate> getDelegateClass() {
        return PickNumAllDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        User hawkUser = Hawk.get(UserUtils.DZG_USER_DATA, null);
        // Without a stored user nothing is bound or requested, the screen stays empty and
        // mCmccParam stays null.
        if (hawkUser == null) return;
        setToolbar("全网段选号入网");
        ButterKnife.bind(this, viewDelegate.getRootView());
        viewDelegate.mRadioLayout.setVisibility(View.GONE);
        mDataManager = new DataManager();
        mCmccParam = hawkUser.getCmccParam();

        DzgUtils.setBusiType(1); // 全网段选号入网

        mAdapter = new PickAdapter();
        mAdapter.setOnItemClickListener(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        getCardStorList();
    }

    /**
     * Sends the number-list request and, on a successful root result, replaces the list; it runs
     * on first bind and on each change press.
     */
    private void getCardStorList() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        // The routing phone number falls back to an empty string when none is stored.
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);

        JsonObject body = new JsonObject();
        JsonObject requestInfo = new JsonObject();
        requestInfo.addProperty("REGION_CODE", mCmccParam.getCityCodeId());// 地市编码
        requestInfo.addProperty("GROUP_ID", UserUtils.getChannelId());// 集团编码
        requestInfo.addProperty("LOGIN_NO", mCmccParam.getEmpCode());// 中间人员工工号

        body.add("REQUEST_INFO", requestInfo);
        json.add("BODY", body);
        // bindUntilEvent ends the stream at DESTROY, so no callback runs on a destroyed activity.
        mDataManager.getAllNetPhoneList(json.toString())
                .compose(this.<CommonResponse3<CommonResponse3.RootData<JsonObject>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.RootData<JsonObject>>>() {
                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.RootData<JsonObject>> rootDataCommonResponse3) {
                        CommonResponse3.RootData<JsonObject> data = rootDataCommonResponse3.getRootData();
                        // A failed root result shows its message and leaves the current list and
                        // selection untouched.
                        if (data.isSuccess()) {
                            // The cooldown starts only for reloads from the change button, not for
                            // the first load.
                            if (isRandom) {
                                // doOnSubscribe disables the button before the first tick, each
                                // tick shows the value it receives, completion restores the label
                                // and re-enables it, and an error also re-enables it.
                                TimerUtils.onCountDown(30)
                                        .compose(PickNumAllActivity.this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                                        .doOnSubscribe(new Consumer<Subscription>() {
                                            @Override
                                            public void accept(@NonNull Subscription subscription) throws Exception {
                                                mChangeBtn.setText(getString(R.string.change_a_lot));
                                                mChangeBtn.setEnabled(false);
                                            }
                                        })
                                        .subscribe(new SubscriberCallBack<Integer>() {
                                            @Override
                                            public void onSuccess(Integer integer) {
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                mChangeBtn.setEnabled(true);
                                            }

                                            @Override
                                            public void onNext(Integer aLong) {
                                                mChangeBtn.setText(String.format(getString(R.string.verification_code_retry), aLong));
                                                mChangeBtn.setEnabled(false);
                                            }

                                            @Override
                                            public void onCompleted() {
                                                mChangeBtn.setText(getString(R.string.change_a_lot));
                                                mChangeBtn.setEnabled(true);
                                            }
                                        });
                            }
                            // Clears the list and the persisted number and group id before
                            // parsing, so an earlier choice is not carried to the next screen.
                            mAdapter.clear();
                            Hawk.put("SELECT_PHONE", "");
                            Hawk.put("SELECT_GROUP_ID", "");
                            JsonObject outData = data.getOutData();
                            JsonObject out = outData.getAsJsonObject("OUT_DATA");
                            JsonObject phones = out.getAsJsonObject("SVC_INFO_LIST");
                            // SVC_INFO may come as a single object, an array or JSON null; a
                            // single object is wrapped into a one-element list, and null leaves
                            // the list empty.
                            JsonElement svcInfo = phones.get("SVC_INFO");
                            List<Phones> phoneList = new ArrayList<>();
                            boolean isJson = svcInfo.isJsonObject();
                            boolean isJsonNull = svcInfo.isJsonNull();
                            if (!isJsonNull) {
                                mAdapter.clear();
                                Gson gson = new Gson();
                                if (isJson) {
                                    Phones phone = gson.fromJson(phones.getAsJsonObject("SVC_INFO"), Phones.class);
                                    phoneList.add(phone);
                                } else {
                                    List<Phones> p = gson.fromJson(phones.getAsJsonArray("SVC_INFO"), new TypeToken<List<Phones>>() {
                                    }.getType());
                                    phoneList.addAll(p);
                                }
                                mAdapter.addItems(phoneList);
                            }
                        } else {
                            showErrorDialog(data.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The wait dialog is closed here on failure and in onCompleted otherwise.
                        dismissWaitDialog();
                        showSnackbar(mSelectBtn, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    public void onItemClick(View v, Phones item, int position) {
        mSelectPhone = item.getPhoneNo();
        mSelectGroupId = item.getGroupId();
        String hao = "已选：" + mSelectPhone;
        SpannableString s = new SpannableString(hao);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.accent));
        s.setSpan(span, 3, hao.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSelectPhoneTxt.setText(s);
    }

    @OnClick({R.id.change_btn, R.id.select_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_btn:// 换一组
                showWaitDialog();
                // Flags the reload so its response starts the cooldown; clearing mSelectPhone
                // blocks the select button until a new item is picked.
                isRandom = true;
                mSelectPhone = "";
                getCardStorList();
                break;
            case R.id.select_btn:
                // mSelectPhone holds the bare number, so this check passes only after an item
                // click since the last change press.
                if (DzgUtils.isNotNullOrEmpty(mSelectPhone.replace("已选：", ""))) {
                    // The choice is persisted for later screens, and TABLE_TYPE 0 becomes the type
                    // parameter of the package request in PickPkgAllActivity.
                    Hawk.put("SELECT_PHONE", mSelectPhone);
                    Hawk.put("SELECT_GROUP_ID", mSelectGroupId);
                    Timber.i("===group_id==>" + mSelectGroupId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("TABLE_TYPE", 0);
                    JumpUtils.openActivity(mSelectBtn, PickPkgAllActivity.class, bundle);
                } else {
                    showToast("请先选择需要入网的手机号码");
                }
                break;
            default:
                break;
        }
    }
}
