/*
 * Keeps a process-wide singleton holding the application context, the server store config and the
 * server list. Callers reach it through getInstance, which builds it with no context when none
 * exists, or through init with a context. The chosen server index is persisted in
 * SharedPreferences, and a connectivity receiver clears the timing fields and wakes a waiter on
 * lock when the network comes back.
 */
package com.renletro.reader2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 阅读器管理类
 */
public class ReaderManager {

	private static String TAG = "ReaderManagerService";

	private static ReaderManager instance;

	private List<ServerInfo> servers = new ArrayList<ServerInfo>();

	private boolean stopped = true;

	private Object lock = new Object();

	private static Context appContext = null;

	private boolean busy;

	private ReaderConfig serverStore;

	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private long maxAge = 24 * 60 * 60 * 1000L;

	/**
	 * Thirty minutes in milliseconds: 1,800,000.
	 */
	private long retryInterval = 30 * 60 * 1000L;

	private long lastSuccessTime = 0L;

	private long lastSwitchTime = 0L;

	/**
	 * 服务器列表排序标准
	 */
	private Comparator<ServerInfo> serverOrder = null;


	public ReaderManager(Context context, ReaderConfig partnerAuth) {
		super();
		appContext = context;

		serverStore = partnerAuth;

		serverOrder = new Comparator<ServerInfo>() {
			@Override
			public int compare(ServerInfo lhs, ServerInfo rhs) {
				// Orders servers by delay, lowest first.
				return lhs.getDelay() - rhs.getDelay();
			}
		};
	}

	/**
	 * The first call creates the instance; later calls replace the static context and rerun
	 * registerNetworkReceiver.
	 */
	public static ReaderManager init(Context context) {
		if (instance == null) {
			create(context);
		} else {
			appContext = context;
			instance.registerNetworkReceiver();
		}
		return instance;
	}

	public static String getTag(){
		return TAG;
	}

	/**
	 * Without a prior init the instance has no context, so saving the index is skipped and reading
	 * it gives 0.
	 */
	public static ReaderManager getInstance() {
		if (instance == null)
			create(null);

		return instance;
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * Each call replaces the instance with a fresh one whose new config is set to verbose.
	 */
	public static void create(Context context) {
		ReaderConfig partnerAuth = new ReaderConfig();
		instance = new ReaderManager(context, partnerAuth);
		instance.getServerStore().setVerbose(true);

		ReaderLog.setLogPrefix("");
	}

	public static void release() {
		try {
			instance.stopMonitoring();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The auth service is unbound even when stopping fails.
			ReaderUtil.INSTANCE.unbindAuthService(appContext);
		}
	}

	public ReaderManager setServerStore(ReaderConfig serverStore) {
		this.serverStore = serverStore;
		return this;
	}

	public ReaderManager addServer(String address, int port) {

		// Stores the address via setSerialNumber and the port via setTimeout on the server store.
		serverStore.setSerialNumber(address).setTimeout(port);

		return this;
	}

	public void saveServerIndex(int serverIndex) {
		if (appContext != null) {
			Logger2.info(TAG, "" + serverIndex);
			SharedPreferences sp = appContext
					.getSharedPreferences("READERMANAGER_SERVER_LIST",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("SERVER_INDEX", serverIndex);
			// commit writes the index synchronously before returning.
			editor.commit();
		}
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent it) {
			if (ctx == null) {
				return;
			}

			try {
				// On a connected network, clears both timing fields and wakes one waiter on lock.
				if (isNetworkConnected(ctx)) {
					lastSuccessTime = 0;
					lastSwitchTime = 0;

					synchronized (lock) {
						lock.notify();
					}
				}
			} catch (Exception exc) {
				Logger2.error(getTag(), exc.getMessage());
			}
		}
	};

	private boolean isNetworkConnected(Context ctx) {
		if (ctx == null) {
			return false;
		}

		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()) {
			return ni.isConnected();
		}

		return false;
	}

	public ReaderConfig getServerStore() {
		return serverStore;
	}

	public final void stopMonitoring() {
		try {
			stopped = true;
			if (appContext != null)
				appContext.unregisterReceiver(networkReceiver);

			synchronized (lock) {
				lock.notify();
			}

		} catch (IllegalArgumentException e) {
			Logger2.debug(TAG, "Receiver not registered");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void registerNetworkReceiver() {
		if (appContext != null) {
			try {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<ServerInfo> getServers() {
		// Returns the live list, so callers that need a stable view copy it, as readCard does.
		return servers;
	}

	/**
	 * 取得目前保存的服務器索引
	 *
	 * @return 索引
	 */
	public int getSavedServerIndex() {
		// Returns 0 when there is no context, nothing saved, or reading fails; the return in
		// finally also discards any exception.
		int ret = 0;
		try {
			if (appContext != null) {
				SharedPreferences sp = appContext.getSharedPreferences(
						"READERMANAGER_SERVER_LIST", Context.MODE_PRIVATE);
				ret = sp.getInt("SERVER_INDEX", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return ret;
		}
	}

	public void unregisterNetworkListener() {
		if (appContext != null) {
			try {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				appContext.unregisterReceiver(networkReceiver);
			} catch (Exception e) {
			}
		}
	}

	public ReaderConfig getConfig() {
		return getServerStore();
	}

	public int getServerIndex() {
		return getSavedServerIndex();
	}

	public void setServerIndex(int serverIndex) {
		saveServerIndex(serverIndex);
	}
}
