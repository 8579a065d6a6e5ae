package com.melvera.rtcsdk.core.setup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.platformtools.NetStatusUtil;

/**
 * Reports this device (model, system, app version, network, device type) to the server once per
 * login. The result arrives through onReportDevice; a failed report is retried a few times.
 */
public class DeviceAgentReport {

    private static final String TAG = ECLogger.getLogger(DeviceAgentReport.class);
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY = 30 * 1000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReported;
    private boolean mReporting;
    private int mRetry;
    private boolean mDestroyed;

    private final Runnable mReportTask = new Runnable() {
        @Override
        public void run() {
            doReport();
        }
    };

    public DeviceAgentReport(Context context) {
        mContext = context;
    }

    /** True once the server accepted the report, or while a report is on its way. */
    public synchronized boolean isReport() {
        return mReported || mReporting;
    }

    public synchronized void startReport() {
        if (mDestroyed || mReported || mReporting) {
            return;
        }
        mRetry = 0;
        doReport();
    }

    private synchronized void doReport() {
        if (mDestroyed) {
            return;
        }
        mReporting = true;
        String appVersion = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "read app version");
        }
        try {
            String serial = NativeInterface.reportDeviceInfo(Build.MODEL, "Android " + Build.VERSION.RELEASE,
                    "", appVersion, "", Build.MANUFACTURER, NetStatusUtil.transferNetType(mContext),
                    AndroidDeviceIdFactory.target());
            ECLogger.d(TAG, "report device info, serial %s", serial);
        } catch (Throwable e) {
            ECLogger.printErrStackTrace(TAG, e, "report device info");
            onReportDevice(-1);
        }
    }

    /** Result of the report: 200 is accepted, anything else is retried later. */
    public synchronized void onReportDevice(int result) {
        mReporting = false;
        if (result == 200) {
            mReported = true;
            return;
        }
        if (!mDestroyed && mRetry < MAX_RETRY) {
            mRetry++;
            mHandler.postDelayed(mReportTask, RETRY_DELAY);
        }
    }

    public synchronized void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mReportTask);
    }
}
