/*
 * An IntentService that, for each intent, posts the construction of an XWebView to the main looper
 * and keeps no reference to the view it creates; onDestroy drops any posts still pending on that
 * handler.
 */
package com.lorritia.core.data.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorritia.core.provider.webview.core.XWebView;

import timber.log.Timber;

/**
 * describe: creates an XWebView on the main thread
 */

public class WebService extends IntentService {

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public WebService() {
        super(WebService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Timber.e("WebService...");
            // The lambda runs later on the main thread, so the catch here covers only the posting,
            // not the constructor.
            uiHandler.post(() -> new XWebView(this.getApplicationContext()));
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
