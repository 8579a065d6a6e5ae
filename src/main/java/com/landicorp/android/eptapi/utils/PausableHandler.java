package com.landicorp.android.eptapi.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 可暂停的 Handler：暂停期间 post 的任务先排队，resume 后按顺序执行。
 * 监听器用它把服务回调切到调用方的线程（例如 Activity 在后台时暂停）。
 */
public class PausableHandler extends Handler {
	private final List<Runnable> pending = new ArrayList<Runnable>();
	private boolean paused;

	public PausableHandler() {
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
	}

	public PausableHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Runs the task now on the handler's thread, or queues it while paused.
	 */
	public void execute(Runnable task) {
		synchronized (pending) {
			if (paused) {
				pending.add(task);
				return;
			}
		}
		post(task);
	}

	public void pause() {
		synchronized (pending) {
			paused = true;
		}
	}

	/**
	 * Posts the queued tasks in the order they arrived.
	 */
	public void resume() {
		List<Runnable> tasks;
		synchronized (pending) {
			paused = false;
			tasks = new ArrayList<Runnable>(pending);
			pending.clear();
		}
		for (Runnable task : tasks) {
			post(task);
		}
	}

	public boolean isPaused() {
		synchronized (pending) {
			return paused;
		}
	}
}
