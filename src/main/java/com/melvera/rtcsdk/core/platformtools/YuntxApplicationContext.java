/*
 * Keeps the process-wide Android context and package name in static fields, plus one eagerly
 * created instance that carries an IMeeting reference. setContext must run first for the static
 * getters to give useful results. Until then getContext and getPackageName return null,
 * getDefaultPreferencePath yields "null_preferences", and the two manifest meta-data readers
 * return false or 0. Both readers query PackageManager for this package's application meta-data.
 */
package com.melvera.rtcsdk.core.platformtools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melvera.rtcsdk.core.IMeeting;
import com.melvera.rtcsdk.core.debug.ECLogger;

public class YuntxApplicationContext {

    public static final String TAG = ECLogger.getLogger(YuntxApplicationContext.class);

    private static Context mContext;
    private static String mPackageName;
    /**
     * Only this instance is handed out by getsInatance; iMeeting lives on it rather than in a
     * static field.
     */
    private static YuntxApplicationContext sInatance = new YuntxApplicationContext();
    private IMeeting iMeeting;

    public static YuntxApplicationContext getsInatance() {
        return sInatance;
    }

    public IMeeting getiMeeting() {
        return iMeeting;
    }

    public void setiMeeting(IMeeting iMeeting) {
        this.iMeeting = iMeeting;
    }


    public static void setContext(Context context) {
        mContext = context;
        // A null context clears mContext but leaves any earlier package name in place.
        if (mContext == null)
            return;
        mPackageName = context.getPackageName();
        ECLogger.d(TAG, "setup application context for package: " + mPackageName);
    }

    /**
     * Android Context handler
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Android 应用程序包名
     *
     * @return 应用程序包名
     */
    public static String getPackageName() {
        return mPackageName;
    }

    /**
     * 默认Preference参数配置文件名路径
     */
    public static String getDefaultPreferencePath() {
        return mPackageName + "_preferences";
    }

    /**
     * 日志开关
     */
    public static boolean getLoggingSwitch() {
        final Context ctx = mContext;
        if (ctx == null)
            return false;
        boolean b = false;
        try {
            // Logging is on only when the manifest meta-data holds a boolean DEBUG_LOG set to
            // true; a missing key or an unknown package gives false.
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null
                    && appInfo.metaData.getBoolean("DEBUG_LOG"))
                b = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return b;
    }


    public static int getJAVALogLevel(final String logLevelName) {
        final Context ctx = mContext;
        if (ctx == null)
            return 0;
        int b = 0;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null)
                b = Integer.parseInt(appInfo.metaData.getInt(logLevelName) + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return b;
    }

}
