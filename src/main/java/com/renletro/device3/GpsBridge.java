/*
 * Gets positioning fixes from an external location service through broadcasts and hands them to
 * page JavaScript. The constructor starts that service. startGPS then stores the callback,
 * registers locationReceiver for location broadcasts and broadcasts a start request. Each fix is
 * copied into the shared locationInfo object and passed to the callback. closeGPS unregisters the
 * receiver and broadcasts a stop, so it must follow startGPS.
 */
package com.renletro.device3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import com.renletro.bridge.BaseJsBridge;
import com.renletro.callback2.ScanCallback2;
import com.renletro.language.LanguageUtils;
import com.renletro.log.DebugLog;
import com.renletro.storage.ScanResult2;

/**
 * @description 北斗GPS接口
 **/
public class GpsBridge extends BaseJsBridge {

    /**
     * One ScanResult2 is created on the first fix and reused for every later fix. A callback that
     * keeps this reference sees it overwritten by the next broadcast.
     */
    public ScanResult2 locationInfo = null;
    // 北斗服务是否可用标志
    public boolean available = true;

    /**
     * startGPS sets this field and each broadcast reads it, so the most recent startGPS call
     * decides who receives fixes.
     */
    public ScanCallback2 callback = null;

    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            DebugLog.debug(getClass(), "获取GPS定位广播");
            // This is the only action handled, and it is also the only action the filter in
            // startGPS admits.
            if (action.equals("bd.request.location")) {
                DebugLog.debug(getClass(), intent.getStringExtra("latitude"));
                DebugLog.debug(getClass(), intent.getStringExtra("lontitude"));
                DebugLog.debug(getClass(), intent.getStringExtra("time"));
                DebugLog.debug(getClass(), intent.getStringExtra("radius"));
                DebugLog.debug(getClass(), intent.getStringExtra("msg"));
                if (locationInfo == null) {
                    locationInfo = new ScanResult2();
                }
                // Extras are copied as strings without parsing, and a missing extra sets its field
                // to null. The key "lontitude" must match the broadcast's key exactly.
                locationInfo.setLatitude(intent.getStringExtra("latitude"));
                locationInfo.setLontitude(intent.getStringExtra("lontitude"));
                locationInfo.setTime(intent.getStringExtra("time"));
                locationInfo.setRadius(intent.getStringExtra("radius"));
                locationInfo.setMsg(intent.getStringExtra("msg"));
                // A fix that arrives before any callback is set still updates locationInfo.
                if (callback != null) {
                    callback.onSuccess(locationInfo);
                }
            }
        }
    };

    public GpsBridge(Context context) throws Exception {
        super();
        DebugLog.debug(getClass(), "创建GPS句柄");
        this.androidContext = context;
        // If starting the service fails, initGPS sets available to false and then throws, so the
        // constructor fails too.
        initGPS();
    }

    @JavascriptInterface
    private void initGPS() throws Exception {
        DebugLog.debug(getClass(), "初始化GPS服务");
        try {
            Intent intent = new Intent();
            intent.setAction("com.mdm.location.service");
            intent.setPackage("com.mdm.location");
            // The intent names both action and package, so only that one installed app can be
            // started. Any exception from startService is replaced by a localized message.
            this.androidContext.startService(intent);
        } catch (Exception e) {
            available = false;
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("请确保GPS服务apk存在于系统当中！", "Please ensure that the GPS service apk exists in the system!"));
        }
    }

    /**
     * 关闭GPS服务
     */
    @JavascriptInterface
    public void closeGPS() {
        DebugLog.debug(getClass(), "关闭GPS服务");
        // Android throws IllegalArgumentException if locationReceiver is not registered. Calling
        // closeGPS before startGPS, or twice, therefore fails before the stop broadcast is sent.
        this.androidContext.unregisterReceiver(locationReceiver);
        Intent intent = new Intent();
        intent.setAction("bd.stop.location");
        this.androidContext.sendBroadcast(intent);
    }

    /**
     * 启动GPS服务
     */
    @JavascriptInterface
    public void startGPS(ScanCallback2 callback) {
        DebugLog.debug(getClass(), "启动GPS服务请求");
        if (!available) {
            callback.onError(LanguageUtils.getInstance().selectByLanguage("GPS服务未安装，不能提供服务", "GPS service is not installed and cannot provide service"));
        }
        // The callback is stored before registration, so a broadcast that arrives right after
        // registering still finds it.
        this.callback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction("bd.request.location");
        // The receiver is registered on every call, and each registration must be balanced by a
        // closeGPS.
        this.androidContext.registerReceiver(locationReceiver, filter);
        Intent intent = new Intent();
        intent.setAction("bd.start.location");
        this.androidContext.sendBroadcast(intent);
    }
}
