package com.melvera.coreim.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.melvera.coreim.EMCallBack;
import com.melvera.coreim.util.EMLog;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.rtc.ImLine;

/**
 * Entry point of the IM client. Its connection to the IM server is ImLine (the server's
 * transport): a login opens a session, messages are sent through it, and while logged in the
 * messages waiting for the user are fetched every FETCH_INTERVAL_MS and handed to the chat
 * manager's listeners. A server that cannot be reached gives SERVER_NOT_REACHABLE.
 */
public class EMClient {

    /** The IM server could not be reached. */
    public static final int SERVER_NOT_REACHABLE = 300;
    /** init was not called or the user name / password is empty. */
    public static final int INVALID_PARAM = 101;

    private static final String TAG = "EMClient";
    private static final long FETCH_INTERVAL_MS = 300;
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
    /** The session the server gave the login; null when logged out. */
    private String mToken;
    private volatile Thread mFetcher;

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

    public void login(final String userName, final String password, final EMCallBack callback) {
        final String appKey;
        synchronized (this) {
            if (mContext == null || userName == null || userName.isEmpty()
                    || password == null || password.isEmpty()) {
                EMLog.e(TAG, "login " + userName + " failed: not initialised or no account");
                answer(callback, INVALID_PARAM, "IM 未初始化或账号密码为空");
                return;
            }
            appKey = mOptions.getAppKey();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = ImLine.login(appKey, userName, password);
                int code = result.optInt("code", SERVER_NOT_REACHABLE);
                if (code != 200) {
                    String error = result.optString("message", "无法连接 IM 服务器");
                    EMLog.e(TAG, "login " + userName + " failed: " + code + " " + error);
                    answer(callback, code, error);
                    return;
                }
                synchronized (EMClient.this) {
                    mCurrentUser = userName;
                    mToken = result.optString("token");
                    prefs().edit().putString(KEY_LOGGED_IN_USER, userName).apply();
                }
                startFetching();
                answer(callback, 0, null);
            }
        }, "im-login").start();
    }

    /** Tells the callback on the main thread: onSuccess for code 0, else onError. */
    private void answer(final EMCallBack callback, final int code, final String error) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        });
    }

    /** Fetches the user's waiting messages while the session lasts. */
    private void startFetching() {
        final Thread fetcher = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    String token;
                    synchronized (EMClient.this) {
                        token = mToken;
                    }
                    if (token == null || Thread.currentThread() != mFetcher) {
                        return;
                    }
                    JSONObject answer = ImLine.fetch(token);
                    if (answer.optInt("code", SERVER_NOT_REACHABLE) != 200) {
                        // The session is gone (server lost or session ended): the client is logged out.
                        EMLog.e(TAG, "session ended: " + answer.optString("message", "无法连接 IM 服务器"));
                        synchronized (EMClient.this) {
                            if (token.equals(mToken)) {
                                mToken = null;
                                mCurrentUser = null;
                            }
                        }
                        return;
                    }
                    JSONArray messages = answer.optJSONArray("messages");
                    if (messages != null && messages.length() > 0) {
                        mChatManager.deliver(messages);
                    }
                    try {
                        Thread.sleep(FETCH_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "im-fetch");
        fetcher.setDaemon(true);
        mFetcher = fetcher;
        fetcher.start();
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        final String token;
        synchronized (this) {
            token = mToken;
            mToken = null;
            mFetcher = null;
            mCurrentUser = null;
            if (mContext != null) {
                prefs().edit().remove(KEY_LOGGED_IN_USER).apply();
            }
        }
        mChatManager.clear();
        if (token != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImLine.logout(token);
                }
            }, "im-logout").start();
        }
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

    synchronized String getToken() {
        return mToken;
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
