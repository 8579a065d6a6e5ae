/*
 * Shows the AMap offline map catalogue in a two-page ViewPager: one page lists provinces and their
 * cities for download, the other lists downloaded maps, and a radio group acts as the tabs.
 * bindEvenListener binds the views and creates the OfflineMapManager. Once the manager reports
 * onVerifyComplete, the province list is built and both list views and the pager are set up.
 * Download, update-check and remove callbacks post messages to a Handler, which refreshes the
 * adapter of the visible page or shows a snackbar. Page changes and radio checks each update the
 * other, so the tab and the page stay in step.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.elnevel.sell.R;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.OfflineAdapter;
import com.elnevel.sell.ui.adapter.OfflineDownloadedAdapter;
import com.elnevel.sell.ui.delegate.OfflineMapDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity show the offline map control
 * and download offline map data.
 */

public class OfflineMapActivity extends BaseFrameActivity<OfflineMapDelegate>
    implements OfflineMapManager.OfflineLoadedListener,
    OfflineMapManager.OfflineMapDownloadListener,
    ViewPager.OnPageChangeListener,
    RadioGroup.OnCheckedChangeListener {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.all_city_radio)
  RadioButton mAllCityRadio;
  @BindView(R.id.downloaded_radio)
  RadioButton mDownloadedRadio;
  @BindView(R.id.table_group)
  RadioGroup mTableGroup;
  @BindView(R.id.content_page)
  ViewPager mContentPage;
  /**
   * Message codes for the handler below; each constant selects one case of handleMessage.
   */
  private static final int UPDATE_LIST = 0;
  private static final int SHOW_MSG = 1;
  private static final int DISMISS_INIT_DIALOG = 2;
  private static final int SHOW_INIT_DIALOG = 3;

  private OfflineMapManager mOfflineMapManager = null;
  private OfflineDownloadedAdapter mDownloadAdapter;
  private OfflineAdapter mAdapter;
  private List<OfflineMapProvince> mProvinces = new ArrayList<>();

  /**
   * Created during field initialisation, so it is tied to the looper of the thread that constructs
   * the activity; the manager callbacks route their UI work through it.
   */
  private Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case UPDATE_LIST:
          // Only the adapter of the page now shown is refreshed; the other one is refreshed when
          // its page or tab is selected.
          if (mContentPage.getCurrentItem() == 0) {
            // 所有城市列表显示
            mAdapter.notifyDataSetChanged();
          } else {
            // 已下载城市列表显示
            mDownloadAdapter.notifyDataChange();
          }
          break;
        case SHOW_MSG:
          String s = (String) msg.obj;
          showSnackbar(mContentPage, s);
          break;
        case DISMISS_INIT_DIALOG:
          dismissWaitDialog();
          // After the wait dialog closes, a list refresh is queued behind it.
          handler.sendEmptyMessage(UPDATE_LIST);
          break;
        case SHOW_INIT_DIALOG:
          showWaitDialog();
          break;
      }
    }
  };

  @Override protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
    super.bindEvenListener(savedInstanceState);
    ButterKnife.bind(this, viewDelegate.getRootView());
    // Passing the activity as the second argument registers it as the download listener. The
    // loaded listener set next leads to onVerifyComplete, where the lists are built.
    mOfflineMapManager = new OfflineMapManager(this, this);
    mOfflineMapManager.setOnOfflineLoadedListener(this);
    mTableGroup.setOnCheckedChangeListener(this);
  }

  @Override protected Class<OfflineMapDelegate> getDelegateClass() {
    return OfflineMapDelegate.class;
  }

  @Override protected void onDestroy() {
    // Queued messages are dropped before the manager is destroyed, so no pending refresh runs
    // against the adapters after teardown.
    handler.removeCallbacksAndMessages(null);
    if (mOfflineMapManager != null) {
      mOfflineMapManager.destroy();
    }
    super.onDestroy();
  }

  @Override public void onVerifyComplete() {
    // init 2 list view
    ExpandableListView allOfflineMapList =
        (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.offline_province, null)
            .findViewById(R.id.offline_list);
    //父ListView的项的adapter的的数据设置
    setupData();
    // setupData must fill mProvinces before this line, because the adapter is given that same
    // list.
    mAdapter = new OfflineAdapter(this, mProvinces, mOfflineMapManager);
    allOfflineMapList.setAdapter(mAdapter);
    allOfflineMapList.setOnGroupCollapseListener(mAdapter);
    allOfflineMapList.setOnGroupExpandListener(mAdapter);
    // Passing null removes the default expand indicator from the group rows.
    allOfflineMapList.setGroupIndicator(null);

    //以下为下载完成的数据的adapter设置
    ListView downloadListView =
        (ListView) LayoutInflater.from(this).inflate(R.layout.offline_downloaded_list, null);
    //下载完成部分内容：
    AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
    // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
    downloadListView.setLayoutParams(params);
    mDownloadAdapter = new OfflineDownloadedAdapter(this, mOfflineMapManager);
    downloadListView.setAdapter(mDownloadAdapter);
    // Both list views are created once here and handed to the pager adapter, which only adds and
    // removes these same two instances.
    mContentPage.setAdapter(new OfflinePagerAdapter(allOfflineMapList, downloadListView));
    mContentPage.setCurrentItem(0, true);
    mContentPage.addOnPageChangeListener(this);
    dismissWaitDialog();
  }

  /**
   * Builds mProvinces with a synthetic outline entry at index 0, followed by each province that
   * has other than exactly one city. Index 0 is first reserved with null because the outline
   * cities are only known after the loop. A single-city province is dropped unless its name
   * contains the marker text; in that case its cities go into the outline entry. Example: input [A
   * with 5 cities, B with 1 city and the marker, C with 1 city] gives [outline holding B's city,
   * A].
   */
  private void setupData() {
    List<OfflineMapProvince> lists = mOfflineMapManager.getOfflineMapProvinceList();
    int size = lists.size();
    mProvinces.add(null);
    List<OfflineMapCity> outlines = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      OfflineMapProvince province = lists.get(i);
      if (province.getCityList().size() != 1) {
        mProvinces.add(province);
      } else {
        if (province.getProvinceName().contains("全国概要图")) {
          outlines.addAll(province.getCityList());
        }
      }
    }
    OfflineMapProvince outline = new OfflineMapProvince();
    outline.setProvinceName("概要图");
    outline.setCityList(outlines);
    mProvinces.set(0, outline);
  }

  /*
   * 下载回调
   */
  @Override public void onDownload(int status, int completeCode, String downName) {
    // Every status is only logged, except a network loading failure, which also shows a toast and
    // pauses the manager. Each status ends with a queued list refresh so the visible list is
    // redrawn.
    switch (status) {
      case OfflineMapStatus.LOADING:
        Log.d("amap-download", "download: " + completeCode + "%," + downName);
        break;
      case OfflineMapStatus.UNZIP:
        Log.d("amap-unzip", "unzip: " + completeCode + "%," + downName);
        break;
      case OfflineMapStatus.WAITING:
        Log.d("amap-waiting", "WAITING: " + completeCode + "%," + downName);
        break;
      case OfflineMapStatus.PAUSE:
        Log.d("amap-pause", "pause: " + completeCode + "%," + downName);
        break;
      case OfflineMapStatus.ERROR:
        Log.e("amap-download", "download:  ERROR " + downName);
        break;
      case OfflineMapStatus.EXCEPTION_AMAP:
        Log.e("amap-download", "download:  EXCEPTION_AMAP " + downName);

        break;
      case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
        Log.e("amap-download", "download:  EXCEPTION_NETWORK_LOADING " + downName);
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        mOfflineMapManager.pause();
        break;
      case OfflineMapStatus.EXCEPTION_SDCARD:
        Log.e("amap-download", "download:  EXCEPTION_SDCARD " + downName);
        break;
      default:
        break;
    }
    handler.sendEmptyMessage(UPDATE_LIST);
  }

  /*
   * 检查更新回调
   */
  @Override public void onCheckUpdate(boolean hasNew, String name) {
    // update list and show msg
    Log.i("amap-demo", "onCheckUpdate " + name + " : " + hasNew);

    // The text travels in msg.obj, and the SHOW_MSG case casts it back to String.
    Message message = new Message();
    message.what = SHOW_MSG;
    message.obj = "CheckUpdate " + name + " : " + hasNew;
    handler.sendMessage(message);
  }

  /*
   * 删除离线地图回调
   */
  @Override public void onRemove(boolean success, String name, String describe) {
    // update list and show msg
    Log.i("amap-demo", "onRemove " + name + " : " + success + " , " + describe);
    // The refresh is queued before the message, and the handler runs them in that order.
    handler.sendEmptyMessage(UPDATE_LIST);
    Message message = new Message();
    message.what = SHOW_MSG;
    message.obj = "onRemove " + name + " : " + success + " , " + describe;
    handler.sendMessage(message);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Checking the radio fires onCheckedChanged, which points the pager at the page already shown.
   * The visible adapter is then refreshed again through UPDATE_LIST.
   */
  @Override public void onPageSelected(int position) {
    switch (position) {
      case 0:
        mAllCityRadio.setChecked(true);
        mAdapter.notifyDataSetChanged();
        break;
      case 1:
        mDownloadedRadio.setChecked(true);
        mDownloadAdapter.notifyDataChange();
        break;
    }
    // After any page change, this queues a second refresh of the new page's adapter through the
    // handler.
    handler.sendEmptyMessage(UPDATE_LIST);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Mirror of onPageSelected: moving the pager fires onPageSelected, which re-checks the same
   * radio button. An id other than the two tabs only queues a refresh.
   */
  @Override public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
    switch (checkedId) {
      case R.id.all_city_radio:
        mContentPage.setCurrentItem(0, true);
        mAllCityRadio.setChecked(true);
        mAdapter.notifyDataSetChanged();
        break;
      case R.id.downloaded_radio:
        mContentPage.setCurrentItem(1, true);
        mDownloadedRadio.setChecked(true);
        mDownloadAdapter.notifyDataChange();
        break;
    }
    handler.sendEmptyMessage(UPDATE_LIST);
  }

  /**
   * Serves exactly two fixed pages, the all-cities list at position 0 and the downloaded list at
   * any other position. It reuses the same two views instead of inflating new ones.
   */
  private class OfflinePagerAdapter extends PagerAdapter {
    private View mOfflineMapAllList, mOfflineDownloadList;

    OfflinePagerAdapter(View offlineView, View offlineDownloadView) {
      mOfflineMapAllList = offlineView;
      mOfflineDownloadList = offlineDownloadView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      if (position == 0) {
        // Removes the view from mContentPage directly; for a ViewPager the container passed in is
        // the pager itself.
        mContentPage.removeView(mOfflineMapAllList);
      } else {
        mContentPage.removeView(mOfflineDownloadList);
      }
    }

    @Override public int getCount() {
      return 2;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      View view;
      if (position == 0) {
        mContentPage.addView(mOfflineMapAllList);
        view = mOfflineMapAllList;
      } else {
        mContentPage.addView(mOfflineDownloadList);
        view = mOfflineDownloadList;
      }
      return view;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // An identity check is enough because instantiateItem returns the page view itself as the
      // key object.
      return view == object;
    }
  }
}
