package com.landicorp.android.eptapi.dualscreen;

import android.os.IBinder;

/**
 * 双屏管理服务的 binder 持有者（单例）：连接时存入，断开时清空.
 */
public final class a {
	private static final a INSTANCE = new a();
	private volatile IBinder binder;

	private a() {
	}

	public static a b() {
		return INSTANCE;
	}

	/** 清空 binder */
	public void a() {
		this.binder = null;
	}

	/** 存入 binder */
	public void a(IBinder binder) {
		this.binder = binder;
	}

	/** 当前 binder，未连接或已断开为 null */
	public IBinder c() {
		IBinder b = binder;
		return b != null && b.isBinderAlive() ? b : null;
	}
}
