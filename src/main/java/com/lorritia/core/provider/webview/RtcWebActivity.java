package com.lorritia.core.provider.webview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.lorritia.core.R;
import com.lorritia.core.databinding.ActivityDiffWebrtcBinding;
import com.lorritia.core.provider.webview.core.XWebView;
import com.lorritia.core.ui.base.CorePushActivity;
import com.lorritia.core.ui.widget.TopBar;

import timber.log.Timber;

/**
 * Web screen of the remote (video customer-service) flows: top bar, load bar and web view from
 * activity_diff_webrtc; subclasses fill it in setupData().
 */
public abstract class RtcWebActivity extends CorePushActivity {
    protected ActivityDiffWebrtcBinding mRtcBinding;
    protected XWebView mWebView;
    protected WebProgress mWebProgress;
    protected TopBar mTopBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRtcBinding = ActivityDiffWebrtcBinding.inflate(getLayoutInflater());
        setContentView(mRtcBinding.getRoot());
        mWebView = mRtcBinding.webView;
        mWebProgress = mRtcBinding.webProgress;
        mTopBar = mRtcBinding.topbar;
        setupData();
    }

    /** Fills the screen once the views exist. */
    protected abstract void setupData();

    protected void setTopBarTitle(CharSequence title) {
        mTopBar.setTitle(title);
    }

    /** Title with a back action and a reload action on the right. */
    protected void setTopBarTitle(CharSequence title, View.OnClickListener backListener, View.OnClickListener reloadListener) {
        mTopBar.setTitle(title, backListener, reloadListener, R.drawable.ic_refresh_24dp);
    }

    /** Push messages reach this screen only as log lines; subclasses that act on them override this. */
    @Override
    protected void handleUMessage(JsonObject data) {
        Timber.i("RtcWebActivity push: %s", data);
    }
}
