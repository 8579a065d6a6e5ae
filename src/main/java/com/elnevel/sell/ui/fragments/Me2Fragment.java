/*
 * Builds a store app's "me" screen: three lists of menu entries (top, middle and bottom), each
 * built from an enum of options and shown in its own RecyclerView, plus a network indicator
 * button. A tap is routed by comparing the entry's display name with string resources. It then
 * opens a native activity, opens an H5 page whose URL carries the stored user's parameters,
 * fetches a notice URL from the server, or asks to confirm logout. While the fragment is resumed,
 * a connectivity receiver is registered. Every resume or connectivity change pings a host on a new
 * thread and shows or hides the button from the average ping time.
 */
package com.elnevel.sell.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.MeData;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFragment;
import com.elnevel.sell.ui.BaseRecyclerAdapter;
import com.elnevel.sell.ui.activitys.AboutActivity;
import com.elnevel.sell.ui.activitys.ChangePassActivity;
import com.elnevel.sell.ui.activitys.MyBankcardActivity;
import com.elnevel.sell.ui.activitys.NoviceGuideActivity;
import com.elnevel.sell.ui.activitys.SignInActivity;
import com.elnevel.sell.ui.activitys.TerminalOrderActivity;
import com.elnevel.sell.ui.delegate.MeDelegate2;
import com.elnevel.sell.ui.widget.RecyclerHolder;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.MeSelOptionsBottom;
import com.elnevel.sell.util.MeSelOptionsMiddle;
import com.elnevel.sell.util.MeSelOptionsTop;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.lorritia.common.ping.Ping;
import com.lorritia.common.ping.PingResult;
import com.lorritia.common.ping.PingStats;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * The view layer is MeDelegate2, returned by getDelegateClass. The header text, the three recycler
 * views and the network button are all reached through viewDelegate.
 */
public class Me2Fragment extends BaseFragment<MeDelegate2> {

  /**
   * One adapter per section. Each binds item_me_select_options2 rows and carries its own click
   * routing.
   */
  BaseRecyclerAdapter<MeData> mTopAdapter, mMiddleAdapter, mBottomAdapter;
  /**
   * Placeholder lists. showData replaces all three with freshly built lists before creating the
   * adapters, so the adapters hold the replacements, not these.
   */
  List<MeData> mTopDatas = new ArrayList<>();
  List<MeData> mMiddleDatas = new ArrayList<>();
  List<MeData> mBottomDatas = new ArrayList<>();

  /**
   * getNotice needs this set. bindEvenListener assigns it before showData builds any list that
   * could be tapped.
   */
  private DataManager mDataManager;

  @Override
  protected Class<MeDelegate2> getDelegateClass() {
    return MeDelegate2.class;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with StatService.onPause in onPause, so the statistics library sees the span while
    // this page is shown.
    StatService.onResume(getActivity());

    // The receiver re-pings on every connectivity change; onPause unregisters it.
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    getActivity().registerReceiver(mReceiver, filter);

    // Null until bindEvenListener has found the button. Each resume re-checks the network off
    // the main thread.
    if (mNetworkBtn != null) {
      // A ping waits on the network, so it runs on a plain thread. Visibility changes inside
      // doPing are posted back with runOnUiThread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          doPing(mNetworkBtn);
        }

      }).start();
    }
  }

  /**
   * Assigned on the UI thread in bindEvenListener and read by the ping threads. Both onResume and
   * mReceiver skip the ping while it is still null.
   */
  private AppCompatButton mNetworkBtn;

  /**
   * Checks the action again, although the filter only admits CONNECTIVITY_ACTION. Each broadcast
   * starts a new thread, so quick successive changes can run several pings at once.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction()
              .equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        if (mNetworkBtn != null) {
          new Thread(new Runnable() {
            @Override
            public void run() {
              doPing(mNetworkBtn);
            }

          }).start();
        }
      }
    }
  };

  /**
   * Pings the host five times with a 1000 ms timeout each and logs every reply. When stats arrive,
   * the view is hidden if the average round trip is above 1 ms and shown otherwise. For example,
   * an average of 23.5 ms hides it, while 1.0 or less shows it. Callers here run it off the main
   * thread.
   */
  private void doPing(@NonNull final View networkView) {
    String address = "www.baidu.com";
    try {
      Ping.onAddress(address)
              .setTimeOutMillis(1000)
              .setTimes(5)
              .doPing(new Ping.PingListener() {
                @Override
                public void onResult(PingResult pingResult) {
                  // Locale.CHINA keeps the decimal separator a period whatever the device locale
                  // is.
                  Timber.i(String.format(Locale.CHINA, "%.2f ms", pingResult.getTimeTaken()));
                }

                @Override
                public void onFinished(PingStats pingStats) {
                  // Null stats skip both the visibility change and the stats logging, leaving the
                  // view as it was.
                  if (pingStats != null) {
                    float avg = pingStats.getAverageTimeTaken();
                    final boolean isConnect = avg > 1;

                    // getActivity is null once the fragment is detached. The ping can finish after
                    // that, in which case the update is simply dropped.
                    Activity activity = getActivity();
                    if (activity != null) {
                      activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          // setVisibility must run on the main thread, and this callback is
                          // reached from the ping's worker thread.
                          networkView.setVisibility(isConnect ? View.GONE : View.VISIBLE);
                        }
                      });
                    }

                    Timber.i(String.format(Locale.CHINA, "Pings: %d, Packets lost: %d",
                            pingStats.getNoPings(),
                            pingStats.getPacketsLost()));
                    Timber.i(String.format(Locale.CHINA, "Min/Avg/Max Time: %.2f/%.2f/%.2f ms",
                            pingStats.getMinTimeTaken(),
                            pingStats.getAverageTimeTaken(),
                            pingStats.getMaxTimeTaken()));
                  }


                }
              });
    } catch (UnknownHostException e) {
      // A host that cannot be resolved is treated like a failed check: the view is shown, with the
      // same detached-fragment guard.
      Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            networkView.setVisibility(View.VISIBLE);
          }
        });
      }
      Timber.e(e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    StatService.onPause(getActivity());
    // Undoes the registration made in onResume. Android throws IllegalArgumentException when
    // unregistering a receiver that is not registered, so these two calls must stay in step.
    getActivity().unregisterReceiver(mReceiver);
  }

  @Override
  protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
    super.bindEvenListener(savedInstanceState);
    setToolbar("我的");
    // Reads the logged-in user saved in Hawk. The header then reads as the store name, a spaced
    // dash, and the user name: store "East" with user "Amy" gives "East - Amy".
    User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
    viewDelegate.mTvShopName.setText(UserUtils.getStoreName() + " - " +
            user.getName());

    // Assigned before showData, so getNotice, reachable from the lists' click handlers, finds it
    // set.
    mDataManager = new DataManager();

    // Runs before mNetworkBtn is looked up. Nothing here reads the button while building; only
    // getNotice's success callback uses it, later.
    showData();

    // The network button under the store name in this screen's layout; the pings show or hide it.
    mNetworkBtn = viewDelegate.get(R.id.network_btn);
  }

  /**
   * Turns each option enum, in declaration order, into MeData rows, then creates one adapter per
   * section and attaches them. All three sections bind rows the same way: the name as text, and
   * the icon resource id kept in sort drawn as a 26 dp square. Routing goes by display text. Each
   * option's string must therefore differ from the others compared in its section, or the first
   * matching branch wins. Names with no branch do nothing.
   */
  private void showData() {
    MeSelOptionsTop[] topDatas = MeSelOptionsTop.values();
    MeSelOptionsMiddle[] middleDatas = MeSelOptionsMiddle.values();
    MeSelOptionsBottom[] bottomDatas = MeSelOptionsBottom.values();

    List<MeSelOptionsTop> defaultTopDatas = new ArrayList<>();
    // Collections.addAll copies the enum array in its order, which becomes the on-screen order.
    Collections.addAll(defaultTopDatas, topDatas);

    List<MeSelOptionsMiddle> defaultMiddleDatas = new ArrayList<>();
    Collections.addAll(defaultMiddleDatas, middleDatas);

    List<MeSelOptionsBottom> defaultBottomDatas = new ArrayList<>();
    Collections.addAll(defaultBottomDatas, bottomDatas);

    mTopDatas = getNewDefaultTopDatas(defaultTopDatas);
    mMiddleDatas = getNewDefaultMiddleDatas(defaultMiddleDatas);
    mBottomDatas = getNewDefaultBottomDatas(defaultBottomDatas);

    RecyclerView topRecyclerView = viewDelegate.recycler_view_top;
    RecyclerView middleRecyclerView = viewDelegate.recycler_view_middle;
    // Final so the logout dialog's confirm handler, an inner class, can use it as the view that
    // starts SignInActivity.
    final RecyclerView bottomRecyclerView = viewDelegate.recycler_view_bottom;

    mTopAdapter = new BaseRecyclerAdapter<MeData>(topRecyclerView, mTopDatas,
            R.layout.item_me_select_options2) {
      @Override
      public void convert(RecyclerHolder holder, MeData item, int position) {
        TextView title = holder.getView(R.id.tv_name);
        ImageView imgLogo = holder.getView(R.id.iv_logo);
        title.setText(item.getName());
        // sort holds a drawable resource id, copied from the option's getResIcon, not an ordering
        // value.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), item.getSort());
        // Bounds are 26 dp on each side, converted to pixels for the device density.
        drawable.setBounds(0, 0, ViewSizeUtils.dip2px(getActivity(), 26),
                ViewSizeUtils.dip2px(getActivity(), 26));
        imgLogo.setImageDrawable(drawable);
      }
    };
    mTopAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, Object data, int position) {
        MeData item = (MeData) data;
        // Branches that open activities only set clazz. The web and notice branches do their own
        // work and leave it null, so the final jump is skipped.
        Class clazz = null;

        String name = item.getName();
        //我的消息
        if (getString(R.string.my_message).equals(name)) {
          // getNotice's callbacks dismiss the wait dialog on both success and failure.
          showWaitDialog();
          getNotice();
          //新手指南
        } else if (getString(R.string.novice_guide).equals(name)) {
          clazz = NoviceGuideActivity.class;
          //我的课堂
        } else if (getString(R.string.my_classroom).equals(name)) {
          // The path is relative to the dynamic base URL; openWebActivity appends the user query
          // string.
          openWebActivity("dist/knowledgebase.html");
        }
        if (clazz != null) JumpUtils.openActivity(view, clazz);
      }
    });
    mMiddleAdapter = new BaseRecyclerAdapter<MeData>(middleRecyclerView, mMiddleDatas,
            R.layout.item_me_select_options2) {
      @Override
      public void convert(RecyclerHolder holder, MeData item, int position) {
        TextView title = holder.getView(R.id.tv_name);
        ImageView imgLogo = holder.getView(R.id.iv_logo);
        title.setText(item.getName());
        Drawable drawable = ContextCompat.getDrawable(getActivity(), item.getSort());
        drawable.setBounds(0, 0, ViewSizeUtils.dip2px(getActivity(), 26),
                ViewSizeUtils.dip2px(getActivity(), 26));
        imgLogo.setImageDrawable(drawable);
      }
    };
    mMiddleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, Object data, int position) {
        MeData item = (MeData) data;
        Class clazz = null;

        String name = item.getName();
        //我的订单
        if (getString(R.string.my_order).equals(name)) {
          clazz = TerminalOrderActivity.class;
          //我的宽带
        } else if (getString(R.string.my_broadband).equals(name)) {
          // Records a statistics event before opening the broadband order list page.
          StatService.onEvent(getActivity(), "300400", "eventLabel");
          openWebActivity("website/broadband_order_list.html");
          //我的花销
        } else if (getString(R.string.my_consumption).equals(name)) {
          openWebActivity("dist/consumerecord.html");
        }
        if (clazz != null) JumpUtils.openActivity(view, clazz);
      }
    });
    mBottomAdapter = new BaseRecyclerAdapter<MeData>(bottomRecyclerView, mBottomDatas,
            R.layout.item_me_select_options2) {
      @Override
      public void convert(RecyclerHolder holder, MeData item, int position) {
        TextView title = holder.getView(R.id.tv_name);
        ImageView imgLogo = holder.getView(R.id.iv_logo);
        title.setText(item.getName());
        Drawable drawable = ContextCompat.getDrawable(getActivity(), item.getSort());
        drawable.setBounds(0, 0, ViewSizeUtils.dip2px(getActivity(), 26),
                ViewSizeUtils.dip2px(getActivity(), 26));
        imgLogo.setImageDrawable(drawable);
      }
    };
    mBottomAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, Object data, int position) {
        MeData item = (MeData) data;
        Class clazz = null;

        String name = item.getName();
        //我的银行卡
        if (getString(R.string.my_bankcard).equals(name)) {
          clazz = MyBankcardActivity.class;
          //修改密码
        } else if (getString(R.string.change_pwd).equals(name)) {
          clazz = ChangePassActivity.class;
          //关于我们
        } else if (getString(R.string.my_about).equals(name)) {
          clazz = AboutActivity.class;
          //帮助与反馈
        } else if (getString(R.string.help_feedback).equals(name)) {
          openWebActivity("dist/feedback.html");
          //退出登录
        } else if (getString(R.string.my_logout).equals(name)) {
          // Not cancelable, so back presses and outside taps do not close it; only the confirm or
          // cancel button does.
          new AlertDialog.Builder(getActivity()).setMessage("我是大掌柜，我们不能愉快的玩耍了吗？")
                  .setCancelable(false)
                  .setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener
                          () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                      // Clears the stored login through UserUtils, then opens sign-in. The host
                      // activity is finished unless it is already finishing, so back does not
                      // return to this screen.
                      UserUtils.onLogout();
                      JumpUtils.openActivity(bottomRecyclerView, SignInActivity.class);
                      if (!getActivity().isFinishing()) {
                        getActivity().finish();
                      }
                    }
                  })
                  .setNegativeButton(getString(R.string.cancel), new DialogInterface
                          .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                    }
                  })
                  .show();
        } else if (getString(R.string.my_fandianyuan).equals(name)) {
          // Re-reads the user at tap time, so the URL reflects the current stored record. The
          // two-argument overload may append the detail fragment.
          User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
          openWebActivity("dist/panclerk.html", user);
        }
        if (clazz != null) JumpUtils.openActivity(view, clazz);
      }
    });
    // Adapters are attached only after their click listeners are set.
    topRecyclerView.setAdapter(mTopAdapter);
    middleRecyclerView.setAdapter(mMiddleAdapter);
    bottomRecyclerView.setAdapter(mBottomAdapter);
  }

  /**
   * 获取公告
   */
  private void getNotice() {
    // Sends newsId 0 with the store master id. bindUntilEvent(DESTROY) ends the subscription when
    // the fragment is destroyed, so the callbacks below do not run on a destroyed fragment.
    showWaitDialog();
    Map<String, Object> params = new ArrayMap<>();
    params.put("newsId", 0);
    params.put("storeMasterId", UserUtils.getStoreMasterId());
    mDataManager.gainNewsUrl(params).compose(this.<CommonResponse<String>>bindUntilEvent
            (FragmentEvent.DESTROY)).subscribe(new SubscriberCallBack<CommonResponse<String>>() {
      @Override
      public void onSuccess(CommonResponse<String> response) {
        dismissWaitDialog();
        // The response data is the page URL itself. mNetworkBtn serves only as the view handed to
        // JumpUtils.
        JumpUtils.openWebActivity(mNetworkBtn, response.getData());
      }

      @Override
      public void onFailure(Throwable e) {
        dismissWaitDialog();
        showToast("获取公告失败");
        Timber.e(e);
      }

      @Override
      public void onCompleted() {

      }
    });
  }

  /**
   * 打开H5页面，附带当前用户参数
   */
  private void openWebActivity(@NonNull String url) {
    // Does nothing when viewDelegate is null. Otherwise it builds base URL + path + a query of
    // store id, store master id, city code, employee code, token, and the phone number from Hawk
    // (empty when absent). For example, "dist/feedback.html" becomes base +
    // "dist/feedback.html?storeId=…&userId=…&CityCodeId=…&EmpCode=…&token=…&phonenumber=…".
    if (viewDelegate != null) {
      User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
      url = DzgUtils.getDynamicBaseUrl() + url + "?" +
              "storeId=" + user.getId() +
              "&userId=" + UserUtils.getStoreMasterId() +
              "&CityCodeId=" + user.getCmccParam().getCityCodeId() +
              "&EmpCode=" + user.getCmccParam().getEmpCode() +
              "&token=" + UserUtils.getToken() +
              "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");
      JumpUtils.openWebActivity(viewDelegate.getRootView(), url);
    }
  }

  /**
   * 打开H5页面，附带指定用户参数
   */
  private void openWebActivity(@NonNull String url, @NonNull User user) {
    // Same query as the one-argument overload, but the store id and CMCC parameters come from the
    // given user rather than a fresh Hawk read.
    if (viewDelegate != null) {
      int identityId = user.getIdentityId();
      url = DzgUtils.getDynamicBaseUrl() + url + "?" +
              "storeId=" + user.getId() +
              "&userId=" + UserUtils.getStoreMasterId() +
              "&CityCodeId=" + user.getCmccParam().getCityCodeId() +
              "&EmpCode=" + user.getCmccParam().getEmpCode() +
              "&token=" + UserUtils.getToken() +
              "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");
      //身份为3时打开详情页
      if (3 == identityId) {
        // Appended after the query, so it becomes the URL fragment, as in
        // "dist/panclerk.html?storeId=…&phonenumber=…#/detail". For any other identity id, the URL
        // ends at the phone number.
        url += "#/detail";
      }

      JumpUtils.openWebActivity(viewDelegate.getRootView(), url);
    }
  }

  /**
   * Maps each option to one MeData. The name is resolved through getString at build time, in the
   * current locale, which is what the click handlers compare against. Code, remark and value stay
   * empty. Needs the fragment attached, since getString reads its resources.
   */
  private List<MeData> getNewDefaultTopDatas(List<MeSelOptionsTop> defaultDatas) {
    List<MeData> newDefaultDatas = new ArrayList<>();
    for (MeSelOptionsTop option : defaultDatas) {
      MeData meData = new MeData();
      meData.setCode("");
      meData.setName(getString(option.getResName()));
      meData.setRemark("");
      meData.setSort(option.getResIcon());
      meData.setValue("");
      newDefaultDatas.add(meData);
    }

    return newDefaultDatas;
  }

  /**
   * Same mapping as getNewDefaultTopDatas, applied to the middle options. The order, broadband and
   * consumption branches match these names.
   */
  private List<MeData> getNewDefaultMiddleDatas(List<MeSelOptionsMiddle> defaultDatas) {
    List<MeData> newDefaultDatas = new ArrayList<>();
    for (MeSelOptionsMiddle option : defaultDatas) {
      MeData meData = new MeData();
      meData.setCode("");
      meData.setName(getString(option.getResName()));
      meData.setRemark("");
      meData.setSort(option.getResIcon());
      meData.setValue("");
      newDefaultDatas.add(meData);
    }

    return newDefaultDatas;
  }

  /**
   * Same mapping for the bottom options. The bank card, password, about, feedback, logout and
   * clerk branches all match these names.
   */
  private List<MeData> getNewDefaultBottomDatas(List<MeSelOptionsBottom> defaultDatas) {
    List<MeData> newDefaultDatas = new ArrayList<>();
    for (MeSelOptionsBottom option : defaultDatas) {
      MeData meData = new MeData();
      meData.setCode("");
      meData.setName(getString(option.getResName()));
      meData.setRemark("");
      meData.setSort(option.getResIcon());
      meData.setValue("");
      newDefaultDatas.add(meData);
    }

    return newDefaultDatas;
  }

}
