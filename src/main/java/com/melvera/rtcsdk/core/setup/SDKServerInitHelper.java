package com.melvera.rtcsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.Cryptos;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.ConstantsStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Server configuration supplied by the application: initServer stores the configuration text in
 * the SDK's config folder (where ServerConfigCreator reads it, in the same encoded form) and
 * switches to "user mode". Flags are kept in private preferences.
 */
public final class SDKServerInitHelper {

    private static final String TAG = ECLogger.getLogger(SDKServerInitHelper.class);
    private static final String PREFS = "ECSDK_server_init";
    private static final String KEY_USER_MODE = "user_mode";
    private static final String KEY_INIT = "server_init";
    private static final String KEY_CONNECT_PUBLIC = "connect_public";
    private static final String CONFIG_KEY = "SERVER_CONFIG_KEY_PLACEHOLDER";

    private SDKServerInitHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the configuration text; false when it is empty or cannot be written. */
    public static boolean initServer(Context context, String config) {
        if (context == null || ECSDKUtils.isNullOrNil(config)) {
            ECLogger.e(TAG, "initServer with empty config");
            return false;
        }
        String encoded = Cryptos.toBase64QES(CONFIG_KEY, config);
        if (encoded == null) {
            return false;
        }
        File dir = new File(ConstantsStorage.ECSDK_CONFIG_DIR_ROOT);
        if (!dir.exists() && !dir.mkdirs()) {
            ECLogger.e(TAG, "cannot create %s", dir);
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, ServerConfig.getServeFromUser()));
            out.write(encoded.getBytes("UTF-8"));
        } catch (IOException e) {
            ECLogger.printErrStackTrace(TAG, e, "initServer");
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                    // nothing to do
                }
            }
        }
        prefs(context).edit().putBoolean(KEY_USER_MODE, true).putBoolean(KEY_INIT, false).apply();
        return true;
    }

    /** Reads the configuration text from filePath and stores it as initServer does. */
    public static boolean initServerFromLocal(Context context, String filePath) {
        if (ECSDKUtils.isNullOrNil(filePath) || !new File(filePath).isFile()) {
            ECLogger.e(TAG, "initServerFromLocal: no file %s", filePath);
            return false;
        }
        try {
            return initServer(context, ECSDKUtils.convertStreamToString(new FileInputStream(filePath)));
        } catch (IOException e) {
            ECLogger.printErrStackTrace(TAG, e, "initServerFromLocal");
            return false;
        }
    }

    /** Drops the application's configuration; the built-in one applies again. */
    public static void resetServer(Context context) {
        new File(ConstantsStorage.ECSDK_CONFIG_DIR_ROOT, ServerConfig.getServeFromUser()).delete();
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }

    public static boolean inUserMode(Context context) {
        return context != null && prefs(context).getBoolean(KEY_USER_MODE, false);
    }

    public static boolean inConnectPublic(Context context) {
        return context != null && prefs(context).getBoolean(KEY_CONNECT_PUBLIC, false);
    }

    public static void setServerInitFlag(Context context, boolean init) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_INIT, init).apply();
        }
    }

    public static void markConnectPublic(Context context, boolean connectPublic) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_CONNECT_PUBLIC, connectPublic).apply();
        }
    }
}
