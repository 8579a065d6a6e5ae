package com.melvera.cmallmediah5.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.melvera.cmallmediartccommon.ImRequestUtil;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.cmallmediartccommon.widget.ProgressWebView;
import com.melvera.rtc.alib.ToastUtils;

/**
 * JavaScript interface "sdk_video_voice" of the online-service page: the page starts a voice or
 * video call with the agent; call state goes back through WebEventSender.
 */
public class VideoVoiceBridge {

    private final Activity mActivity;
    private final ProgressWebView mWebView;

    public VideoVoiceBridge(Activity activity, ProgressWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void startVideoCall() {
        start(true);
    }

    @JavascriptInterface
    public void startVoiceCall() {
        start(false);
    }

    private void start(final boolean video) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing() || mWebView == null) {
                    return;
                }
                if (VoipVideoVoiceUtil.basicChannalInfo == null) {
                    ToastUtils.show("通话参数未初始化，请稍后再试");
                    return;
                }
                ImRequestUtil.getInstance().requestInitAndStartCall(mActivity, video);
            }
        });
    }
}
