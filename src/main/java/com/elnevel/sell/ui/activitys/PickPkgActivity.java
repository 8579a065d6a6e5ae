/*
 * Shows sign-up packages for the table type given in the intent, lets the user pick one, and
 * passes it on to payment or the details screen. bindEvenListener binds views, gets the local
 * broadcast manager, reads TABLE_TYPE and calls getHttpData, which fills the adapter from the
 * server. A local broadcast with action APPLICATION_ID finishes the screen; the receiver is
 * registered in onResume and removed in onDestroy. Both click paths store the picked package in
 * mPickPkg, which the select button needs before opening PayActivity.
 */
package com.elnevel.sell.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.PickPkg;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.PickPkgAdapter;
import com.elnevel.sell.ui.delegate.PickPkgDelegate;
import com.elnevel.sell.util.JumpUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PickPkgActivity extends BaseFrameActivity<PickPkgDelegate> implements PickPkgAdapter.OnItemClickListener, PickPkgAdapter.OnDetailsClickListener {
    @BindView(R.id.select_pkg) TextView mSelectPkgTxt;
    @BindView(R.id.select_btn) Button mSelectBtn;
    private DataManager mDataManager;
    private PickPkgAdapter mAdapter;
    private int mTableType = 0;
    private PickPkg mPickPkg = null;
    /**
     * Obtained in bindEvenListener and null until then, which onResume and onDestroy check for.
     */
    private LocalBroadcastManager mExitBroadcastReceiver2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered again on every resume, replacing any earlier registration.
        // unregisterReceiver drops all filters held for it.
        if (mExitBroadcastReceiver2 != null) {
            mExitBroadcastReceiver2.unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Ignores broadcasts once the activity is finishing, and finishes it only for the
     * APPLICATION_ID action.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("==========================onReceive ：");
            if (PickPkgActivity.this.isFinishing()) {
                return;
            }
            String action = intent.getAction();
            Timber.d("==========================ACTION ：" + action);
            if (TextUtils.equals(action, "APPLICATION_ID")) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first keeps a single registration however many resumes occur; nothing
        // registers while the manager is null or the activity is finishing.
        if (!isFinishing() && mExitBroadcastReceiver2 != null) {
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
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("入网套餐");
        ButterKnife.bind(this, viewDelegate.getRootView());
        // Fetched only once; later binds reuse the same manager.
        if (mExitBroadcastReceiver2 == null)
            mExitBroadcastReceiver2 = LocalBroadcastManager.getInstance(getApplicationContext());

        // A missing TABLE_TYPE gives -1, which is still sent as the type parameter; the intent
        // must carry extras, or getExtras returns null here.
        mTableType = getIntent().getExtras().getInt("TABLE_TYPE", -1);
        mDataManager = new DataManager();
        mAdapter = new PickPkgAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setDetailsClickListener(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        getHttpData();
    }

    @OnClick(R.id.select_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_btn:
                // Proceeds only once a package was picked by an item click or a details click.
                if (mPickPkg == null)
                    showToast("请选择套餐后再进行下一步操作");
                else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PICK_PKG", mPickPkg);
                    JumpUtils.openActivity(mSelectBtn, PayActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    private void getHttpData() {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", String.valueOf(mTableType));
        mDataManager.chooseTelphoneNetin(params)
                .compose(this.<CommonResponse<List<PickPkg>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<List<PickPkg>>>() {
                    @Override
                    public void onSuccess(CommonResponse<List<PickPkg>> listCommonResponse) {
                        List<PickPkg> list = listCommonResponse.getData();
                        // An empty list shows an error dialog instead of leaving the screen blank;
                        // the wait dialog is closed in both outcomes, since onCompleted does
                        // nothing.
                        int size = list.size();
                        if (size > 0)
                            mAdapter.addItems(list);
                        else
                            showErrorDialog("暂无相关套餐，请稍后再试！", true);
                        dismissWaitDialog();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The exception message is appended after a line break in the dialog text.
                        showErrorDialog("获取套餐异常，请稍后再试！\n" + e.getMessage(), true);
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected Class<PickPkgDelegate> getDelegateClass() {
        return PickPkgDelegate.class;
    }

    @Override
    public void onItemClick(View v, PickPkg item, int position) {
        mPickPkg = item;
        String hao = "已选：" + mPickPkg.getPackage_name();
        SpannableString s = new SpannableString(hao);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.accent));
        s.setSpan(span, 3, hao.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSelectPkgTxt.setText(s);
    }

    @Override
    public void onDetailsClick(View v, PickPkg item, int position) {
        mPickPkg = item;
        String hao = "已选：" + mPickPkg.getPackage_name();
        SpannableString s = new SpannableString(hao);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.accent));
        s.setSpan(span, 3, hao.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSelectPkgTxt.setText(s);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PICK_PKG", mPickPkg);
        bundle.putBoolean("IS_ALLNET", false);
        JumpUtils.openActivity(v, PkgDetailsAllActivity.class, bundle);
    }
}
