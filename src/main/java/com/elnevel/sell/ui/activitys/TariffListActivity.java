/*
 * Lists the main tariffs so the user can pick one, then opens NetworkingCardActivity with the
 * chosen Tariff. bindEvenListener binds the views, sets the toolbar, stores a weak static
 * reference to this activity and starts loadTariffList. The request is disposed on the activity's
 * DESTROY event. A successful, non-empty response sets up the RecyclerView and its adapter.
 * Tapping a row records the Tariff and its position; the adapter reads the position to draw the
 * checked icon, and onViewClicked reads both to decide whether to go on.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Tariff;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.BaseRecyclerAdapter;
import com.elnevel.sell.ui.delegate.TariffListDelegate;
import com.elnevel.sell.ui.widget.RecyclerHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能描述<br/>:资费选择界面
 */
public class TariffListActivity extends BaseFrameActivity<TariffListDelegate> {

  /**
   * Held weakly so this static field does not keep a finished activity alive. finishActivity does
   * nothing before bindEvenListener sets it or after the activity is collected.
   */
  private static WeakReference<TariffListActivity> sActivityRef;
  @BindView(R.id.tariff_recycler)
  RecyclerView mTariffRecycler;
  @BindView(R.id.next_btn)
  AppCompatButton mNextBtn;
  private DataManager mDataManager;
  /**
   * -1 means nothing is selected yet. No adapter position equals it, so every row starts
   * unchecked.
   */
  private int layoutPosition = -1;
  private Tariff mTariff = null;

  public static void finishActivity() {
    if (sActivityRef != null && sActivityRef.get() != null) {
      sActivityRef.get().finish();
    }
  }

  @Override
  protected Class<TariffListDelegate> getDelegateClass() {
    return TariffListDelegate.class;
  }

  @Override
  protected void bindEvenListener(Bundle savedInstanceState) {
    super.bindEvenListener(savedInstanceState);
    // Binds against the delegate's root view because the layout is held by the delegate, not set
    // directly on the activity.
    ButterKnife.bind(this, viewDelegate.getRootView());
    setToolbar("选主资费");
    mDataManager = new DataManager();
    sActivityRef = new WeakReference<>(this);
    loadTariffList();
  }

  private void loadTariffList() {
    // The wait dialog is dismissed in both onSuccess and onFailure.
    showWaitDialog();
    mDataManager
        .getTariffList()
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(
            new SubscriberCallBack<CommonResponse<List<Tariff>>>() {
              @Override
              public void onSuccess(CommonResponse<List<Tariff>> listCommonResponse) {
                dismissWaitDialog();
                // A failed response and a successful one with an empty list both lead to the same
                // error dialog.
                if (listCommonResponse.isSuccess()) {
                  List<Tariff> datas = listCommonResponse.getData();
                  int size = datas.size();
                  if (size > 0) {
                    mTariffRecycler.setHasFixedSize(true);
                    mTariffRecycler.setLayoutManager(
                        new LinearLayoutManager(TariffListActivity.this, LinearLayoutManager.VERTICAL, false));
                    mTariffRecycler.setItemAnimator(new DefaultItemAnimator());
                    mTariffRecycler.setNestedScrollingEnabled(false); // 禁止recycler自身滑动
                    BaseRecyclerAdapter<Tariff> adapter = new BaseRecyclerAdapter<Tariff>(mTariffRecycler, datas, R.layout.item_tariff) {
                      @Override
                      public void convert(RecyclerHolder holder, Tariff item, int position) {
                        AppCompatImageView radio = (AppCompatImageView) holder.getView(R.id.item_radio);
                        holder.setText(R.id.item_title, item.getName());
                        // Example: after row 2 is tapped, layoutPosition is 2, so only position 2
                        // gets checkbox_pressed2 and every other row gets checkbox_normal2.
                        if (position == layoutPosition) {
                          radio.setImageResource(R.mipmap.checkbox_pressed2);
                        } else {
                          radio.setImageResource(R.mipmap.checkbox_normal2);
                        }
                      }
                    };
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                      @Override
                      public void onItemClick(View view, Object data, int position) {
                        mTariff = (Tariff) data;
                        layoutPosition = position;
                        // A full refresh is needed so the previously checked row is redrawn
                        // unchecked, not just the new one.
                        adapter.notifyDataSetChanged();
                      }
                    });
                    mTariffRecycler.setAdapter(adapter);
                    adapter.refresh(datas);
                    mTariffRecycler.setVisibility(View.VISIBLE);
                  } else {
                    showErrorDialog("获取主资费失败或为空，请联系管理员添加！", true);
                  }
                } else {
                  showErrorDialog("获取主资费失败或为空，请联系管理员添加！", true);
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

  @OnClick(R.id.next_btn)
  public void onViewClicked() {
    // mTariff and layoutPosition are set together in the item click handler, so both checks pass
    // only after a row has been tapped.
    if (mTariff != null && layoutPosition >= 0) {
      //跳转下一个页面
      Intent intent = new Intent(this, NetworkingCardActivity.class);
      Bundle bundle = new Bundle();
      // The key comes from NetworkingCardActivity, which reads the Parcelable Tariff back under
      // the same name.
      bundle.putParcelable(NetworkingCardActivity.SELECTED_ITEM, mTariff);
      // If NetworkingCardActivity is already in the task, the activities above it are cleared
      // rather than stacking a new copy on top.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtras(bundle);
      startActivity(intent);
    } else {
      showSnackbar(mNextBtn, "请选择资费后再进行下一步操作");
    }
  }
}
