/*
 * Collects what to order for one number (a phone to handle plus optional voice, data and SMS
 * features) and then opens ToHandleActivity. Setup binds the views, clears earlier selections from
 * Hawk and fetches the feature catalogue for the user's organisation. That catalogue fills the
 * data-type titles and the SMS tariff spinner. The checkboxes enable their controls and write or
 * delete Hawk keys, and the data pickers are modal dialogs whose choices are cached by
 * flowDataProcessing. Hawk is the shared state: the next button checks it, and the tariff, phone
 * and access number reach the next screen through it rather than through the intent.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Features;
import com.elnevel.sell.data.model.Tariff;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.SmsAdapter;
import com.elnevel.sell.ui.delegate.NetworkingCardDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class NetworkingCardActivity extends BaseFrameActivity<NetworkingCardDelegate> implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {


    /**
     * Held weakly so this static field does not keep a destroyed activity alive; set in
     * bindEvenListener and read only by finishActivity.
     */
    private static WeakReference<NetworkingCardActivity> sActivityRef;
    /**
     * Extra key under which the caller must put a Parcelable Tariff; bindEvenListener calls
     * getExtras() on it directly, so starting this screen with no extras fails with a
     * NullPointerException.
     */
    public static String SELECTED_ITEM = "selected_item";

    @BindView(R.id.toolbar2)
    Toolbar mToolbar;

    @BindView(R.id.voice_limit_txt)
    AppCompatTextView mVoiceLimitTxt;

    @BindView(R.id.to_handle_edit)
    AppCompatEditText mToHandleEdit;
    @BindView(R.id.access_edit)
    AppCompatEditText mAccessEdit;

    @BindView(R.id.check_a)
    AppCompatCheckBox mCheckA;
    @BindView(R.id.check_b)
    AppCompatCheckBox mCheckB;
    @BindView(R.id.check_c)
    AppCompatCheckBox mCheckC;

    @BindView(R.id.flow_type_spinner)
    AppCompatButton mFlowTypeSpinner;

    @BindView(R.id.flow_pkg_spinner)
    AppCompatButton mFlowPkgSpinner;

    @BindView(R.id.flow_toll_spinner)
    AppCompatButton mFlowTollSpinner;
    @BindView(R.id.sms_type_spinner)
    AppCompatSpinner mSmsTypeSpinner;
    @BindView(R.id.sms_toll_spinner)
    AppCompatSpinner mSmsTollSpinner;
    @BindView(R.id.next_btn)
    AppCompatButton mNextBtn;

    /**
     * Holds the names of mGprsList in the same order, so index i chosen in the type dialog maps to
     * mGprsList.get(i) in flowDataProcessing.
     */
    private List<String> mGprsTitleList = new ArrayList<>();
    private List<Features.GprsList> mGprsList = new ArrayList<>();
    private List<Features.SmsList> mSmsList = new ArrayList<>();
    private List<Features.VoiceList> mVoiceLists = new ArrayList<>();
    private DataManager mDataManager;
    private Tariff mTariff = null;
    /**
     * Current data type, null until one is picked; check_b writes whatever it holds to Hawk.
     */
    private Features.GprsList mGprsItem;
    private Features.SmsList mSmsItem;

    /**
     * Tariff options of the first SMS item and the data behind mSmsAdapter; positions reported by
     * the SMS tariff spinner index into this list.
     */
    private List<Features.SmsList.SubListX> mSubSmsList = new ArrayList<>();
    /**
     * Tariffs and package types of the chosen data type, replaced each time a type is picked; the
     * pkg and toll dialogs list their names in this order.
     */
    private List<Features.GprsList.SubList> mSubGprsList = new ArrayList<>();
    private List<Features.GprsList.PackageTypeList> mSubPkgsList = new ArrayList<>();

    /**
     * Latest picks from the dialogs and the SMS spinner, kept so that ticking a checkbox can write
     * them to Hawk again.
     */
    private Features.GprsList.SubList mSelectSubGprs;
    private Features.GprsList.PackageTypeList mSelectSubPkgs;
    private Features.SmsList.SubListX mSelectSubSms;

    private SmsAdapter mSmsAdapter;

    /**
     * Lets other screens close this one without holding a reference; does nothing if it was never
     * created or has been collected.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Binds against the delegate's root view, so every @BindView field stays null until this
        // call.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("选卡功能");
        mDataManager = new DataManager();
        mTariff = getIntent().getExtras().getParcelable(SELECTED_ITEM);
        sActivityRef = new WeakReference<>(this);

        //默认都设置为不可用
        mFlowTypeSpinner.setEnabled(false);
        // Data and SMS controls stay disabled until check_b or check_c enables them in
        // onCheckedChanged.
        mFlowTollSpinner.setEnabled(false);
        mFlowPkgSpinner.setEnabled(false);
        mSmsTypeSpinner.setEnabled(false);
        mSmsTollSpinner.setEnabled(false);
        mAccessEdit.setEnabled(false);

        // Listeners are attached after the controls are disabled, so setup itself triggers no
        // cache writes.
        mCheckA.setOnCheckedChangeListener(this);
        mCheckB.setOnCheckedChangeListener(this);
        mCheckC.setOnCheckedChangeListener(this);

        //清除之前缓存的选择
        Hawk.delete("NETWORKING_SELECTED_VOICE_ITEM");
        // next_btn and the checkbox handlers test these keys for null, so values left over from an
        // earlier visit would count as choices.
        Hawk.delete("NETWORKING_SELECTED_GPRS");
        Hawk.delete("NETWORKING_SELECTED_GPRS_SUB");
        Hawk.delete("NETWORKING_SELECTED_SMS");
        Hawk.delete("NETWORKING_SELECTED_SMS_SUB");
        Hawk.delete("SMS_PACKAGE_TYPE_CODE");

        // Written again only when next_btn passes validation.
        Hawk.delete("TO_HANDLE_PHONE");
        mToHandleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the raw text while it is typed. Unchecking check_a before disabling it also
                // removes a voice item cached before.
                if (s.toString().startsWith("10647") || s.toString().startsWith("10648")) {//号码以“10647”或“10648”开头时，屏蔽语音功能
                    mCheckA.setChecked(false);
                    mCheckA.setEnabled(false);
                    if (mVoiceLimitTxt.getVisibility() == View.GONE) {
                        mVoiceLimitTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only re-enables check_a; the user must tick it again to restore the voice
                    // item.
                    mCheckA.setEnabled(true);
                    if (mVoiceLimitTxt.getVisibility() == View.VISIBLE) {
                        mVoiceLimitTxt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The request starts after the listeners are attached, so a box ticked before the response
        // arrives sees empty lists: check_a deletes the voice key and check_b skips the
        // auto-select.
        loadHttpData();
    }

    private void loadHttpData() {

        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        // Needs a logged-in user; the org id is the only request parameter.
        params.put("orgId", UserUtils.getUser().getId());
        mDataManager
                .getPackages(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<Features>>() {
                    @Override
                    public void onSuccess(CommonResponse<Features> featuresCommonResponse) {
                        dismissWaitDialog();
                        // When isSuccess is false the only visible effect is that the wait dialog
                        // closes.
                        if (featuresCommonResponse.isSuccess()) {
                            Features features = featuresCommonResponse.getData();
                            // May be null; onCheckedChanged guards for that before reading index
                            // 0.
                            mVoiceLists = features.getVoiceList();//语音
                            if (features.getGprsList() != null) {
                                mGprsList = features.getGprsList();
                                int size = mGprsList.size();
                                // Titles are appended, so the title list stays aligned with
                                // mGprsList only when it starts empty.
                                if (size > 0) {
                                    for (int i = 0; i < size; i++) {
                                        Features.GprsList item = mGprsList.get(i);
                                        mGprsTitleList.add(item.getName());
                                    }
                                } else {
                                    showErrorDialog("获取流量上网功能信息异常，请稍后重试！");
                                }
                            }
                            if (features.getSmsList() != null) {
                                mSmsList = features.getSmsList();
                                int size = mSmsList.size();
                                if (size > 0) {
                                    if (mSmsAdapter == null) {
                                        mSmsAdapter = new SmsAdapter();
                                    }
                                    // Only the first SMS item is used; its name selects the tariff
                                    // list that feeds the spinner.
                                    mSmsItem = mSmsList.get(0);
                                    // Overwrites the cache only when check_c already stored an
                                    // item, so an unticked SMS box stays absent from Hawk.
                                    if (Hawk.get("NETWORKING_SELECTED_SMS", null) != null) {//已缓存短信功能时，更新为第一项
                                        Hawk.put("NETWORKING_SELECTED_SMS", mSmsItem);
                                    }
                                    String smsTitle = mSmsItem.getName().trim();
                                    // Looked up by name, so with duplicate names the last matching
                                    // item's list is used.
                                    mSubSmsList = getSmsSubs(smsTitle);

                                    mSmsTollSpinner.setAdapter(mSmsAdapter);
                                    mSmsAdapter.addDatas(mSubSmsList);
                                    mSmsTollSpinner.setOnItemSelectedListener(NetworkingCardActivity.this);
                                } else {
                                    showErrorDialog("获取短信功能信息异常，请稍后重试！");
                                }
                            }

                        }


                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t.getMessage(), true);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Shows items as a list dialog and passes the tapped index to flowDataProcessing; a null list
     * shows nothing. Only the pkg and toll dialogs get a button that clears their current choice.
     */
    private void showFlowSingleChoiceDialog(@IdRes final int resId, List<String> items) {
        if (items != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Array order equals list order, which keeps the tapped index aligned with the backing
            // list.
            String[] wheel = items.toArray(new String[items.size()]);
            builder.setItems(wheel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    flowDataProcessing(resId, i);
                }
            });
            if (resId != R.id.flow_type_spinner) {
                builder.setNegativeButton("取消已选", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // AlertDialog buttons close their dialog on their own; this call closes
                        // the activity's wait dialog.
                        dismissWaitDialog();
                        if (resId == R.id.flow_pkg_spinner) {
                            mFlowPkgSpinner.setText("流量包类型");
                            mFlowPkgSpinner.setTextColor(Color.parseColor("#BFBFBF"));
                            // With the key gone, next_btn rejects a ticked check_b until a package
                            // type is picked again.
                            Hawk.delete("NETWORKING_SELECTED_GPRS_SUB_PKG");
                        } else if (resId == R.id.flow_toll_spinner) {
                            mFlowTollSpinner.setText("流量包资费");
                            mFlowTollSpinner.setTextColor(Color.parseColor("#BFBFBF"));
                            Hawk.delete("NETWORKING_SELECTED_GPRS_SUB");
                        }
                    }
                });
            }
            //设置当触摸对话框之外时，不取消对话框
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Accepts a 13-character value with either prefix, or any 11-character value; null or empty
     * returns false. Example: a 12-character value fails both length tests and returns false.
     * Characters other than the prefix are not checked.
     */
    private boolean isCheckNetworkNumber(String number) {
        boolean result = false;
        if (DzgUtils.isNotNullOrEmpty(number)) {
            if (number.length() == 13 && (number.startsWith("10647") || number.startsWith("10648"))) {//权限限制
                return true;
            }
            if (number.length() == 11) {
                return true;
            }
        }
        return result;
    }

    @OnClick({R.id.next_btn, R.id.flow_type_spinner, R.id.flow_pkg_spinner, R.id.flow_toll_spinner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flow_type_spinner:
                showFlowSingleChoiceDialog(R.id.flow_type_spinner, mGprsTitleList);
                break;
            case R.id.flow_pkg_spinner:
                // Rebuilt from mSubPkgsList on each click, so the dialog shows the package types
                // of the type picked last.
                List<String> mFlowPkgs = new ArrayList<>();
                if (mSubPkgsList != null) {
                    for (Features.GprsList.PackageTypeList item : mSubPkgsList) {
                        mFlowPkgs.add(item.getName());
                    }
                }
                showFlowSingleChoiceDialog(R.id.flow_pkg_spinner, mFlowPkgs);
                break;
            case R.id.flow_toll_spinner:
                List<String> mGprsSubs = new ArrayList<>();
                for (Features.GprsList.SubList item : mSubGprsList) {
                    mGprsSubs.add(item.getName());
                }
                showFlowSingleChoiceDialog(R.id.flow_toll_spinner, mGprsSubs);
                break;
            case R.id.next_btn:
                // Trimmed here, while the text watcher tests the untrimmed text.
                String toHandlePhone = mToHandleEdit.getText().toString().trim();
                String accessNumber = mAccessEdit.getText().toString().trim();
                if (!isCheckNetworkNumber(toHandlePhone)) {
                    showSnackbar(mNextBtn, "请输入正确的物联网办理号码");
                    return;
                }
                // Data takes precedence. When check_c is also checked, the SMS access number is
                // validated first.
                if (mCheckC.isChecked() && !(accessNumber.length() == 13 && accessNumber.startsWith("1064899"))) {
                    showSnackbar(mNextBtn, "请输入正确的短信基本接入号");
                    return;
                }
                // All three data keys are required. Example: type and tariff picked but package
                // type cleared with the dialog's clear button leaves the GPRS_SUB_PKG key missing,
                // and the snackbar is shown.
                if (mCheckB.isChecked()) {
                    if (Hawk.get("NETWORKING_SELECTED_GPRS", null) != null && Hawk.get("NETWORKING_SELECTED_GPRS_SUB", null) != null && Hawk.get("NETWORKING_SELECTED_GPRS_SUB_PKG", null) != null) {
                        Hawk.put("TO_HANDLE_PHONE", toHandlePhone);
                        Hawk.put("SMS_ACCESS_NUMBER", accessNumber);
                        Hawk.put("NETWORKING_SELECTED_TARIFF_ITEM", mTariff);
                        Intent intent = new Intent(this, ToHandleActivity.class);
                        // If ToHandleActivity is already in the task, the activities above it are
                        // closed and it comes to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        showSnackbar(mNextBtn, "流量上网功能需三项全选");
                    }
                } else if (mCheckC.isChecked()) {
                    if (accessNumber.length() == 13 && accessNumber.startsWith("1064899")) {
                        Hawk.put("TO_HANDLE_PHONE", toHandlePhone);
                        Hawk.put("SMS_ACCESS_NUMBER", accessNumber);
                        Hawk.put("NETWORKING_SELECTED_TARIFF_ITEM", mTariff);
                        Intent intent = new Intent(this, ToHandleActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        showSnackbar(mNextBtn, "请输入正确的短信基本接入号");
                    }
                } else {
                    // A number with no data or SMS feature still proceeds, and the access number
                    // is stored even when empty.
                    Hawk.put("TO_HANDLE_PHONE", toHandlePhone);
                    Hawk.put("SMS_ACCESS_NUMBER", accessNumber);
                    Hawk.put("NETWORKING_SELECTED_TARIFF_ITEM", mTariff);
                    Intent intent = new Intent(this, ToHandleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 选定网卡数据处理
     * 主要是缓存数据处理
     */
    private void flowDataProcessing(@IdRes int id, int position) {
        // Picking a new type resets both dependent choices, because each type carries its own
        // tariffs and package types.
        switch (id) {
            case R.id.flow_type_spinner:
                Hawk.delete("NETWORKING_SELECTED_GPRS_SUB");
                Hawk.delete("NETWORKING_SELECTED_GPRS_SUB_PKG");
                mFlowPkgSpinner.setText("流量包类型");
                mFlowPkgSpinner.setTextColor(Color.parseColor("#BFBFBF"));
                mFlowTollSpinner.setText("流量包资费");
                mFlowTollSpinner.setTextColor(Color.parseColor("#BFBFBF"));
                // The dialog index matches mGprsTitleList, which was filled in mGprsList order.
                mGprsItem = mGprsList.get(position);
                Timber.e("==============" + "flow_pkg_spinner" + "：" + mGprsItem);
                Hawk.put("NETWORKING_SELECTED_GPRS", mGprsItem);
                String gpsTitle = mGprsItem.getName();

                // Both lookups go by the chosen type's name through the same scan as getGprsSubs.
                mSubPkgsList = getGprsPkgSubs(gpsTitle);
                mSubGprsList = getGprsSubs(gpsTitle);

                mFlowTollSpinner.setEnabled(true);
                mFlowPkgSpinner.setEnabled(true);

                // Only the label changes here; the pkg and toll buttons get a dark text color when
                // something is picked.
                mFlowTypeSpinner.setText(mGprsItem.getName());
                break;
            case R.id.flow_pkg_spinner:
                // Indexes the list that the dialog was built from on this click.
                mSelectSubPkgs = mSubPkgsList.get(position);
                Timber.e("==============" + "flow_type_spinner" + "：" + mSelectSubPkgs);
                Hawk.put("NETWORKING_SELECTED_GPRS_SUB_PKG", mSelectSubPkgs);
                mFlowPkgSpinner.setText(mSelectSubPkgs.getName());
                mFlowPkgSpinner.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.flow_toll_spinner:
                mSelectSubGprs = mSubGprsList.get(position);
                Timber.e("==============" + "flow_toll_spinner" + "：" + mSelectSubGprs);
                Hawk.put("NETWORKING_SELECTED_GPRS_SUB", mSelectSubGprs);
                mFlowTollSpinner.setText(mSelectSubGprs.getName());
                mFlowTollSpinner.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

    @Override
    protected Class<NetworkingCardDelegate> getDelegateClass() {
        return NetworkingCardDelegate.class;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_a:
                // Always caches the first voice item; the voice list has no picker.
                if (isChecked && mVoiceLists != null && mVoiceLists.size() > 0) {
                    Hawk.put("NETWORKING_SELECTED_VOICE_ITEM", mVoiceLists.get(0));
                } else {
                    Hawk.delete("NETWORKING_SELECTED_VOICE_ITEM");
                }
                break;
            case R.id.check_b:
                // All three data buttons follow the checkbox, and setup leaves them disabled.
                mFlowTypeSpinner.setEnabled(isChecked);
                mFlowTollSpinner.setEnabled(isChecked);
                mFlowPkgSpinner.setEnabled(isChecked);
                if (isChecked) {
                    Hawk.put("NETWORKING_SELECTED_GPRS", mGprsItem);
                    Hawk.put("NETWORKING_SELECTED_GPRS_SUB_PKG", mSelectSubPkgs);
                    Hawk.put("NETWORKING_SELECTED_GPRS_SUB", mSelectSubGprs);
                    // Auto-selects the first data type. flowDataProcessing deletes the sub and
                    // package keys just written above, so the package type and tariff must be
                    // picked again. Skipped while mGprsList is empty.
                    if (mGprsList.size() > 0) {
                        flowDataProcessing(R.id.flow_type_spinner, 0);
                    }
                } else {
                    //删除网络卡的缓存
                    Hawk.delete("NETWORKING_SELECTED_GPRS");
                    Hawk.delete("NETWORKING_SELECTED_GPRS_SUB");
                    Hawk.delete("NETWORKING_SELECTED_GPRS_SUB_PKG");
                    mFlowPkgSpinner.setText("流量包类型（可选）");
                    mFlowPkgSpinner.setTextColor(Color.parseColor("#BFBFBF"));

                    mFlowTollSpinner.setText("流量包资费（可选）");
                    mFlowTollSpinner.setTextColor(Color.parseColor("#BFBFBF"));
                }
                break;
            case R.id.check_c:
                // The SMS spinners and the access-number field are usable only while check_c is
                // ticked.
                mSmsTypeSpinner.setEnabled(isChecked);
                mSmsTollSpinner.setEnabled(isChecked);
                mAccessEdit.setEnabled(isChecked);
                if (isChecked) {
                    //这里默认自动选第一个的话，要尝试给默认短信类型赋值
                    String smsPackageTypeCode = "";
                    // Example: if the first SMS item has package types, the first type's value is
                    // cached; if the list is null or empty, an empty string is stored so the key
                    // still exists.
                    if (mSmsList != null && mSmsList.size() > 0 && mSmsList.get(0).getPackageTypeList() != null && mSmsList.get(0).getPackageTypeList().size() > 0) {
                        smsPackageTypeCode = mSmsList.get(0).getPackageTypeList().get(0).getValue();
                    }
                    Hawk.put("SMS_PACKAGE_TYPE_CODE", smsPackageTypeCode);
                    Hawk.put("NETWORKING_SELECTED_SMS", mSmsItem);
                    // Stays null if the spinner has not yet reported a selection; onItemSelected
                    // updates it only when the key is present.
                    Hawk.put("NETWORKING_SELECTED_SMS_SUB", mSelectSubSms);
                } else {
                    Hawk.delete("SMS_PACKAGE_TYPE_CODE");
                    Hawk.delete("NETWORKING_SELECTED_SMS");
                    Hawk.delete("NETWORKING_SELECTED_SMS_SUB");
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        //重置旧的选中位置，使重复选择同一项也会回调
        try {
            // Resets a private AdapterView field so that picking the same position again still
            // calls this method; if reflection fails, the error is logged and repeat picks are not
            // reported.
            Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
            field.setAccessible(true);
            field.setInt(parent, AdapterView.INVALID_POSITION);
        } catch (Exception e) {
            Timber.e(e);
        }
        switch (parent.getId()) {
            case R.id.sms_toll_spinner:
                mSelectSubSms = mSubSmsList.get(position);
                // Updates the cache only while check_c has stored a value, so unticking SMS is not
                // undone by a later spinner pick.
                if (Hawk.get("NETWORKING_SELECTED_SMS_SUB", null) != null) {//已缓存短信资费时才更新
                    Hawk.put("NETWORKING_SELECTED_SMS_SUB", mSelectSubSms);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Scans mGprsList by name; the last match wins, and with no match a new empty list is
     * returned, so callers can read it without a null check unless the item's own list is null.
     */
    private List<Features.GprsList.SubList> getGprsSubs(String title) {
        List<Features.GprsList.SubList> subLists = new ArrayList<>();
        for (Features.GprsList item : mGprsList) {
            if (TextUtils.equals(title, item.getName())) {
                subLists = item.getSubList();
            }
        }
        return subLists;
    }

    /**
     * Same scan as getGprsSubs, returning the package types of the matching item.
     */
    private List<Features.GprsList.PackageTypeList> getGprsPkgSubs(String title) {
        List<Features.GprsList.PackageTypeList> subLists = new ArrayList<>();
        for (Features.GprsList item : mGprsList) {
            if (TextUtils.equals(title, item.getName())) {
                subLists = item.getPackageTypeList();
            }
        }
        return subLists;
    }

    /**
     * Same scan over mSmsList; on setup it is called with the first item's trimmed name.
     */
    private List<Features.SmsList.SubListX> getSmsSubs(String title) {
        List<Features.SmsList.SubListX> subLists = new ArrayList<>();
        for (Features.SmsList item : mSmsList) {
            if (TextUtils.equals(title, item.getName())) {
                subLists = item.getSubList();
            }
        }
        return subLists;
    }

    /**
     * Empty override with no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
