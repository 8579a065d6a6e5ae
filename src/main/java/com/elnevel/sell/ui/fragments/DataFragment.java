/*
 * Shows a paged list of store data, with day and month counts in a header view, and loads each
 * page through DataManager. Pull-to-refresh, load-more and the hidden-state check all call
 * doHttpData. mPageIndex is the shared page cursor: a refresh resets it to 1, a load-more moves it
 * forward, and a failed load-more moves it back. On resume, and on each connectivity broadcast, a
 * background thread pings a host and posts the result to the network button's visibility. The
 * receiver is registered in onResume and unregistered in onPause, so those two calls must stay
 * paired.
 */
package com.elnevel.sell.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Data;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFragment;
import com.elnevel.sell.ui.activitys.AllDataActivity;
import com.elnevel.sell.ui.activitys.DataSearchActivity;
import com.elnevel.sell.ui.adapter.DataAdapter;
import com.elnevel.sell.ui.delegate.DataDelegate;
import com.elnevel.sell.ui.widget.HorizontalDividerItemDecoration;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SmartRecyclerAdapter;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.lorritia.common.ping.Ping;
import com.lorritia.common.ping.PingResult;
import com.lorritia.common.ping.PingStats;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class DataFragment extends BaseFragment<DataDelegate> {
	private DataAdapter mAdapter;
	private DataManager mDataManager;
	/**
	 * One-based page number sent as "pageindex". It is read again inside the async callbacks to
	 * tell a first page from a later one.
	 */
	private int mPageIndex = 1;
	private AppCompatButton mNetworkBtn;

	private AppCompatTextView mDayTraffic;
	private AppCompatTextView mMonthTraffic;
	/**
	 * Inflated once and handed to every SmartRecyclerAdapter built for page 1, so the day and
	 * month counters survive adapter swaps.
	 */
	private View mHeaderView;

	@Override protected Class<DataDelegate> getDelegateClass() {
		return DataDelegate.class;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (viewDelegate != null) {
			if (viewDelegate.mRecyclerView != null && !hidden) {
				// When no timestamp has been stored yet, the default of 1 ms makes the gap
				// enormous, so the first show always reloads.
				long lastUpdateTime = Hawk.get("IS_RELEASE_DATA", 1L);
				long currentTime = System.currentTimeMillis();

				// Converts milliseconds to whole minutes. For example, 1,800,000 ms since the last
				// successful load gives 30, which passes the 25 test and reloads the first page.
				long timeDiff = (currentTime - lastUpdateTime) / 1000 / 60;

				if (timeDiff >= 25) { //25分钟刷新一次
					viewDelegate.mRecyclerView.postDelayed(() -> doHttpData(false), 500);
				}
			}
		}
	}

	@Override public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registering in onResume pairs with the unregister in onPause. Registering twice without
		// the pause, or unregistering without a prior register, would break that pairing.
		getActivity().registerReceiver(mReceiver, filter);
		if (mNetworkBtn != null) {
			// mNetworkBtn stays null until bindEvenListener inflates the network header, so no
			// ping runs before then. The ping runs off the main thread because doPing blocks.
			new Thread(() -> doPing(mNetworkBtn)).start();
		}
	}

	/**
	 * Runs on a background thread. It sends 5 pings with a 1 s timeout each, and view changes are
	 * posted to the view.
	 */
	private void doPing(@NonNull View networkView) {
		String host = "www.baidu.com";
		try {
			Ping.onAddress(host)
					.setTimeOutMillis(1000)
					.setTimes(5).doPing(new Ping.PingListener() {
				@Override
				public void onResult(PingResult pingResult) {
					Timber.i(String.format(Locale.CHINA, "%.2f ms", pingResult.getTimeTaken()));
				}

				@Override public void onFinished(PingStats pingStats) {
					if (pingStats != null) {
						float avg = pingStats.getAverageTimeTaken();
						// An average above 1 ms counts as connected and hides the button. Any
						// other average shows it.
						final boolean isConnect = avg > 1.00;

						networkView.post(() -> networkView.setVisibility(isConnect ?
								View.GONE : View.VISIBLE));
						Timber.i(String.format(Locale.CHINA, "Pings: %d, Packets lost: %d",
								pingStats.getNoPings(), pingStats.getPacketsLost()));
						Timber.i(String.format(Locale.CHINA, "Min/Avg/Max Time: %.2f/%.2f/%.2f ms",
								pingStats.getMinTimeTaken(), pingStats.getAverageTimeTaken(),
								pingStats.getMaxTimeTaken()));
					}
				}
			});
		} catch (UnknownHostException e) {
			// An unresolvable host is treated as offline, so the button is shown. The post moves
			// the change onto the UI thread.
			networkView.post(() -> networkView.setVisibility(View.VISIBLE));
			Timber.e(e);
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
		// Must match the register in onResume, or unregisterReceiver throws for an unknown
		// receiver.
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
		super.bindEvenListener(savedInstanceState);
		setToolbar("运营数据");
		mDataManager = new DataManager();
		viewDelegate.mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder
				(getActivity
						()).color(Color.TRANSPARENT).size(8).build());
		mAdapter = new DataAdapter(getActivity());
		viewDelegate.mSwipeRefreshLayout2.startRefresh();
		viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
			@Override public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
				if (viewDelegate != null) {
					// A refresh always reloads from page 1 after a 500 ms delay posted on the list
					// view.
					viewDelegate.mRecyclerView.postDelayed(() -> doHttpData(false), 500);
				}
			}

			@Override public void onLoadMore(SwipeRefreshLayout2 refreshLayout) {
				if (viewDelegate != null) {
					viewDelegate.mRecyclerView.postDelayed(() -> doHttpData(true), 500);
				}
			}
		});

		// The network header is fixed on the refresh layout itself, while the data header is
		// attached later through SmartRecyclerAdapter in the callbacks.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.network_view,
				viewDelegate
						.mRecyclerView, false);
		mNetworkBtn = headerView.findViewById(R.id.network_btn);
		viewDelegate.mSwipeRefreshLayout2.addFixedExHeader(headerView);

		mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.home_data_view,
				viewDelegate
				.mRecyclerView, false);
		mDayTraffic = mHeaderView.findViewById(R.id.day_traffic);
		mMonthTraffic = mHeaderView.findViewById(R.id.month_traffic);

		mHeaderView.findViewById(R.id.data_search).setOnClickListener(v-> JumpUtils
				.openActivity(viewDelegate.getRootView(), DataSearchActivity.class));

		mHeaderView.findViewById(R.id.all_btn).setOnClickListener(v -> JumpUtils
				.openActivity(viewDelegate.getRootView(), AllDataActivity.class));
	}

	/**
	 * Each call updates mPageIndex first and then sends the request. The callbacks close over
	 * isLoadMore, but they read mPageIndex as it is when they run.
	 */
	private void doHttpData(boolean isLoadMore) {
		if (isLoadMore) {
			mPageIndex++;
		} else {
			mPageIndex = 1;
		}

		Map<String, Object> params = new ArrayMap<>();
		params.put("dyid", UserUtils.getStoreMasterId());
		params.put("scope", 1);
		params.put("keywords", "");
		params.put("pageindex", mPageIndex);
		params.put("pagesize", 20);
		// Binding to DESTROY drops the subscription when the fragment is destroyed, so no callback
		// touches released views after that.
		mDataManager.getData(params)
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.subscribe(new SubscriberCallBack<CommonResponse<Data>>() {
					@Override
					public void onCompleted() {
						// Wrapping the adapter only on the first page installs the header once per
						// refresh instead of resetting the list on every load-more.
						if (viewDelegate != null && mAdapter != null && mPageIndex == 1) {
							SmartRecyclerAdapter smartRecyclerAdapter = new
									SmartRecyclerAdapter(mAdapter);
							smartRecyclerAdapter.setHeaderView(mHeaderView);
							viewDelegate.mRecyclerView.setAdapter(smartRecyclerAdapter);
						}
					}

					@Override
					public void onSuccess(CommonResponse<Data> response) {
						if (viewDelegate != null) {
							// Records the success time that onHiddenChanged compares against its
							// 25-minute threshold.
							Hawk.put("IS_RELEASE_DATA", System.currentTimeMillis());

							// A refresh replaces the list, so old rows are cleared before the new
							// ones are added. A load-more keeps them and appends.
							if (mPageIndex == 1 && !isLoadMore) {
								if (mAdapter.getItemCount() != 0) {
									mAdapter.clear();
								}
							}

							Data data = response.getData();
							mDayTraffic.setText(String.valueOf(data.getCurDayDataCount()));
							mMonthTraffic.setText(String.valueOf(data.getCurMonthDataCount()));

							// Stop refresh animation
							viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(true);
							viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
							viewDelegate.mSwipeRefreshLayout2.finishLoadMore();

							List<Data.ListBean> results = data.getList();

							int size = results.size();
							if (!results.isEmpty() && size > 0) {
								mAdapter.refresh(results);
								viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
							} else {
								// An empty page during load-more means the end has been reached.
								// An empty first page shows the no-results snackbar.
								if (isLoadMore) {
									mAdapter.setNoMore(true);
								} else {
									viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
									Snackbar.make(viewDelegate.mRecyclerView, getString(R.string
											.no_results), Snackbar.LENGTH_SHORT).show();
								}
							}
						}
					}

					@Override public void onFailure(Throwable e) {
						String errorMsg = e.getMessage();

						// A failed first page still installs the wrapped adapter, so the header is
						// visible. Load-more is disabled because there is nothing to continue
						// from.
						if (viewDelegate != null && mAdapter != null && mPageIndex == 1) {
							SmartRecyclerAdapter smartRecyclerAdapter = new
									SmartRecyclerAdapter(mAdapter);
							smartRecyclerAdapter.setHeaderView(mHeaderView);
							viewDelegate.mRecyclerView.setAdapter(smartRecyclerAdapter);
							viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
							viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
							viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
						} else if (viewDelegate != null && isLoadMore) {
							// Undoes the increment from doHttpData, so the next load-more asks for
							// the same page again. For example, a failed page 3 leaves the index
							// at 2, and the retry requests 3.
							mPageIndex--;
							viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
						}

						if (viewDelegate != null && mAdapter != null
								&& (mAdapter.getItemCount() <= 2 || errorMsg == null
								|| !errorMsg.startsWith("java.lang.IllegalStateException: Expected BEGIN_ARRAY but was STRING"))) {
							if (mAdapter.getItemCount() > 2) {
								viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
							} else {
								viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	/**
	 * Each connectivity broadcast starts a new ping thread, so several network changes can run
	 * overlapping pings.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (mNetworkBtn != null) {
					new Thread(()-> doPing(mNetworkBtn)).start();
				}
			}
		}
	};
}
