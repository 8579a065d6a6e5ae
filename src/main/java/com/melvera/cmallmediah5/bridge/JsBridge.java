package com.melvera.cmallmediah5.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.melvera.cmallmediah5.event.OnLineServiceEvent;
import com.melvera.cmallmediah5.utils.ServiceActions;
import com.melvera.cmallmediartccommon.widget.ProgressWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * JavaScript interface "android" of the online-service page: the page asks for a photo, a picture
 * from the gallery, reports an answered call or closes itself. Requests are posted as
 * OnLineServiceEvent for the hosting screen.
 */
public class JsBridge {

    private final Activity mActivity;
    private final ProgressWebView mWebView;

    public JsBridge(Activity activity, ProgressWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void openCamera() {
        EventBus.getDefault().post(new OnLineServiceEvent(ServiceActions.CAMERA));
    }

    @JavascriptInterface
    public void pickPhoto() {
        EventBus.getDefault().post(new OnLineServiceEvent(ServiceActions.PICK_PHOTO));
    }

    @JavascriptInterface
    public void answer() {
        EventBus.getDefault().post(new OnLineServiceEvent(ServiceActions.ANSWER));
    }

    @JavascriptInterface
    public void closePage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }
}
