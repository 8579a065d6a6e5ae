/*
 * Starts a barcode scan when a web page asks for one and sends the result back through a receiver.
 * Each scan method checks its arguments, stores the callback, and puts the timeout in the shared
 * ScanConfig singleton. It then registers a new BarcodeReceiver for "BarcodeResultAction"
 * broadcasts and starts the scan. The receiver is registered before the scan starts, so it is
 * already listening when a result is broadcast. The "ro.scan.ifscanservicesupport" system property
 * picks the scanner: "true" sends a broadcast to the device scan service, and any other value
 * opens an in-app scan activity.
 */
package com.renletro.device3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.renletro.bridge.BaseJsBridge;
import com.renletro.callback2.TextCallback;
import com.renletro.capture.CaptureActivity;
import com.renletro.log.DebugLog;
import com.renletro.util.ScanConfig;
import com.renletro.util.SystemProps;
import com.renletro.zbar.ZbarScanActivity;

/**
 * 扫码设备句柄
 */
public class ScanBridge extends BaseJsBridge {

    /**
     * Holds the callback from the latest startScan or startScanZbar call; each new call replaces
     * it.
     */
    public TextCallback barcodeCallback = null;

    /**
     * Holds the receiver from the latest scan call; each call builds and registers a new one and
     * overwrites this reference.
     */
    public BarcodeReceiver scanReceiver = null;

    /**
     * Every scan call uses the context stored in the inherited androidContext field to register
     * the receiver, send broadcasts and start activities.
     */
    public ScanBridge(Context ac) {
        DebugLog.debug(getClass(), "创建扫码句柄");
        androidContext = ac;
    }

    @JavascriptInterface
    public void startScan(long timeout, TextCallback barcodeCallBack) throws Exception
    {
        DebugLog.debug(getClass(), "跳转到扫码界面");
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");
        barcodeCallback = barcodeCallBack;
        // The timeout goes into the process-wide ScanConfig instance rather than into an intent,
        // so any code that reads ScanConfig sees the latest value.
        ScanConfig.getInstance().timeout = timeout;

        scanReceiver = new BarcodeReceiver(barcodeCallback, androidContext);

        IntentFilter scanFilter = new IntentFilter("BarcodeResultAction");// 过滤
        if (scanReceiver == null)
        {
            DebugLog.debug(getClass(), "receiver为空");
        }
        if (androidContext == null)
        {
            DebugLog.debug(getClass(), "mContext为空");
        }
        // Android 13+ takes an explicit export flag. Only the device's scan service, another app,
        // needs the receiver exported; this app's own scan screens reach it unexported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // The property is read with a null default, so on a device where it is unset the
            // receiver is registered as RECEIVER_NOT_EXPORTED.
            androidContext.registerReceiver(scanReceiver, scanFilter,
                    "true".equals(SystemProps.get("ro.scan.ifscanservicesupport", null))
                            ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            androidContext.registerReceiver(scanReceiver, scanFilter);
        }

        // 判断是否有扫码服务存在
        String scanService = SystemProps.get("ro.scan.ifscanservicesupport", null);

        // Only the exact string "true" selects the service path; null (unset) or any other value,
        // such as "1", launches the local CaptureActivity instead.
        if ((scanService != null) && scanService.equals("true"))
        {
            // 有扫码服务
            DebugLog.debug(getClass(), "存在扫码服务，不使用本地资源");
            // Inside the service path, a second property chooses between the special scan
            // broadcast and the generic ZXING_SCAN broadcast; again, only "true" counts.
            String useSpecialScan = SystemProps.get("ro.scan.ifusespecialscan", null);
            if ((useSpecialScan != null) && useSpecialScan.equals("true"))
            {
                // 广播启动用户自定义扫码服务
                DebugLog.debug(getClass(), "系统配置使用特殊扫码！");
                // The scan type defaults to "1" when the property is unset. It is passed on
                // unchanged as an extra whose key is the property name.
                String scanCodeType = SystemProps.get("ro.scan.specialscantype", "1");
                DebugLog.debug(getClass(), "扫码编码" + scanCodeType);
                Intent scanBraodCastIntent = new Intent("android.intent.action.SPECIAL_SCAN");

                scanBraodCastIntent.putExtra("ro.scan.specialscantype", scanCodeType);
                androidContext.sendBroadcast(scanBraodCastIntent);
            }
            else
            {
                // 广播启动扫码服务
                Intent scanBraodCastIntent = new Intent("android.intent.action.ZXING_SCAN");
                androidContext.sendBroadcast(scanBraodCastIntent);
            }
        }
        else
        {
            // 使用本地服务
            // 启动扫码界面
            Intent intent = new Intent();
            // Starting an activity from a context that may not be an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(androidContext, CaptureActivity.class);
            androidContext.startActivity(intent);
        }
    }

    /**
     * Does the same setup as startScan, but the service check only chooses between the ZXING_SCAN
     * broadcast and the in-app ZbarScanActivity; the special-scan properties are never read.
     */
    @JavascriptInterface
    public void startScanZbar(long timeout, TextCallback barcodeCallBack) throws Exception
    {
        DebugLog.debug(getClass(), "跳转到扫码界面");
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");

        barcodeCallback = barcodeCallBack;

        ScanConfig.getInstance().timeout = timeout;

        scanReceiver = new BarcodeReceiver(barcodeCallback, androidContext);

        IntentFilter scanFilter = new IntentFilter("BarcodeResultAction");// 过滤
        // Android 13+ takes an explicit export flag. Only the device's scan service, another app,
        // needs the receiver exported; this app's own scan screens reach it unexported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            androidContext.registerReceiver(scanReceiver, scanFilter,
                    "true".equals(SystemProps.get("ro.scan.ifscanservicesupport", null))
                            ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            androidContext.registerReceiver(scanReceiver, scanFilter);
        }


        // 判断是否有扫码服务存在
        String scanService = SystemProps.get("ro.scan.ifscanservicesupport", null);

        if ((scanService != null) && scanService.equals("true"))
        {
            // 有扫码服务
            DebugLog.debug(getClass(), "存在扫码服务，不使用本地资源");

            Intent scanBraodCastIntent = new Intent("android.intent.action.ZXING_SCAN");
            androidContext.sendBroadcast(scanBraodCastIntent);
        }
        else
        {
            //启动zbar扫描
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(androidContext, ZbarScanActivity.class);
            androidContext.startActivity(intent);
        }
    }
}
