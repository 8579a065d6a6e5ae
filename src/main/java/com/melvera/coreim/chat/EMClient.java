package com.melvera.coreim.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.melvera.coreim.EMCallBack;
import com.melvera.coreim.util.EMLog;

/**
 * Entry point of the IM client. This build has no IM transport engine, so a login cannot reach
 * the IM server: it reports error SERVER_NOT_REACHABLE and the client stays logged out. Local
 * conversations and message listeners work as usual.
 */
public class EMClient {

    /** The IM server could not be reached. */
    public static final int SERVER_NOT_REACHABLE = 300;
    /** init was not called or the user name / password is empty. */
    public static final int INVALID_PARAM = 101;

    private static final String TAG = "EMClient";
    private static final String PREFS = "em_client";
    private static final String KEY_LOGGED_IN_USER = "logged_in_user";
    private static final EMClient INSTANCE = new EMClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMCallManager mCallManager = new EMCallManager();
    private Context mContext;
    private EMOptions mOptions;
    private boolean mDebugMode;
    private String mCurrentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        mContext = context.getApplicationContext();
        mOptions = options != null ? options : new EMOptions();
        if (mDebugMode) {
            EMLog.e(TAG, "init " + mOptions);
        }
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /** True when a login of an earlier run is still recorded. */
    public synchronized boolean isLoggedInBefore() {
        if (mContext == null) {
            return false;
        }
        return prefs().getString(KEY_LOGGED_IN_USER, null) != null;
    }

    public void login(final String userName, String password, final EMCallBack callback) {
        final int code;
        final String error;
        synchronized (this) {
            if (mContext == null || userName == null || userName.isEmpty()
                    || password == null || password.isEmpty()) {
                code = INVALID_PARAM;
                error = "IM 未初始化或账号密码为空";
            } else {
                code = SERVER_NOT_REACHABLE;
                error = "无法连接 IM 服务器 " + mOptions.getIMServer() + ":" + mOptions.getImPort();
            }
        }
        EMLog.e(TAG, "login " + userName + " failed: " + error);
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, error);
                }
            });
        }
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (this) {
            mCurrentUser = null;
            if (mContext != null) {
                prefs().edit().remove(KEY_LOGGED_IN_USER).apply();
            }
        }
        mChatManager.clear();
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMCallManager callManager() {
        return mCallManager;
    }

    synchronized String getCurrentUser() {
        return mCurrentUser;
    }

    synchronized boolean isConnected() {
        return mCurrentUser != null;
    }

    Handler mainHandler() {
        return mMainHandler;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
