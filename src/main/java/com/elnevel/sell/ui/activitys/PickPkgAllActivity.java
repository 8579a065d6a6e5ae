/*
 * Shows the same package list and pick flow as PickPkgActivity and is opened by PickNumAllActivity
 * with TABLE_TYPE 0. It differs in having no broadcast receiver, no empty-list or failure dialog,
 * and a select button that opens WriteCardAllActivity. getHttpData adds the server's packages to
 * the adapter. Item or details clicks set mPickPkg, which the select button needs.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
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
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.PickPkg;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.PickPkgAdapter;
import com.elnevel.sell.ui.delegate.PickPkgAllDelegate;
import com.elnevel.sell.util.JumpUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.Map;

public class PickPkgAllActivity extends BaseFrameActivity<PickPkgAllDelegate> implements PickPkgAdapter.OnItemClickListener, PickPkgAdapter.OnDetailsClickListener {
    @BindView(R.id.select_pkg) TextView mSelectPkgTxt;
    @BindView(R.id.select_btn) Button mSelectBtn;
    private DataManager mDataManager;
    private PickPkgAdapter mAdapter;
    private int mTableType = 0;
    private PickPkg mPickPkg = null;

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
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("入网套餐");
        ButterKnife.bind(this, viewDelegate.getRootView());
        // Gives -1 when the extra is absent; PickNumAllActivity passes 0.
        mTableType = getIntent().getExtras().getInt("TABLE_TYPE", -1);
        mDataManager = new DataManager();
        mAdapter = new PickPkgAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setDetailsClickListener(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        getHttpData();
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
                        // Appends the returned packages as they are; an empty list just leaves the
                        // screen blank.
                        mAdapter.addItems(listCommonResponse.getData());
                        dismissWaitDialog();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure only closes the wait dialog; the list stays empty and no
                        // message is shown.
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @OnClick(R.id.select_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_btn:
                // Proceeds only after a package was picked by an item or details click.
                if (mPickPkg == null)
                    showToast("请选择套餐后再进行下一步操作");
                else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PICK_PKG", mPickPkg);
                    JumpUtils.openActivity(mSelectBtn, WriteCardAllActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Class<PickPkgAllDelegate> getDelegateClass() {
        return PickPkgAllDelegate.class;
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
        bundle.putBoolean("IS_ALLNET", true);
        JumpUtils.openActivity(v, PkgDetailsAllActivity.class, bundle);
    }
}
