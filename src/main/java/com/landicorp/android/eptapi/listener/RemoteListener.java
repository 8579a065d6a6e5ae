package com.landicorp.android.eptapi.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.landicorp.android.eptapi.utils.PausableHandler;

/**
 * 终端服务事件监听。服务把事件按 {@link #getEventId()} 投递过来，
 * 默认在主线程（或构造时给的 {@link PausableHandler}）回调 {@link #onListened(Parcel)}.
 */
public abstract class RemoteListener {
	private final PausableHandler wrapper;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private boolean runOnIPCThread;
	private String packageName;

	public RemoteListener() {
		this.wrapper = null;
	}

	public RemoteListener(PausableHandler wrapper) {
		this.wrapper = wrapper;
	}

	/**
	 * Event category this listener receives.
	 */
	public abstract int getEventId();

	/**
	 * Event payload, positioned after the event id. The parcel is recycled once this returns.
	 */
	public abstract void onListened(Parcel data);

	/**
	 * The terminal service went away while the listener was installed.
	 */
	public void onCrash() {
	}

	/**
	 * The listener was uninstalled.
	 */
	public void onDetached() {
	}

	/**
	 * Delivers onListened on the thread that receives the event instead of posting it.
	 */
	public final void setRunOnIPCThread() {
		this.runOnIPCThread = true;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Runs the task through the wrapper handler if one was given, otherwise on the main thread.
	 */
	public final void runOnUIThread(Runnable task) {
		if (wrapper != null) {
			wrapper.execute(task);
		} else {
			uiHandler.post(task);
		}
	}

	/**
	 * Hands an event to {@link #onListened(Parcel)} and recycles the parcel afterwards.
	 */
	public final void notifyData(final Parcel data) {
		if (runOnIPCThread) {
			try {
				onListened(data);
			} finally {
				data.recycle();
			}
			return;
		}
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				try {
					onListened(data);
				} finally {
					data.recycle();
				}
			}
		});
	}

	public final void notifyRemoteCrash() {
		if (runOnIPCThread) {
			onCrash();
			return;
		}
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				onCrash();
			}
		});
	}
}
