package com.lorritia.core.provider.rtcim;

import android.content.Context;

import com.cmcc.oauth.OauthCallback;
import com.cmcc.oauth.bean.TokenModel;

/**
 * Outcome of the video customer-service authorisation: true when it was granted.
 * Handed to ApplicationMonitor.initOauth as its OauthCallback: onAuthSuccess gives true and
 * onAuthFailed false; the token events are not reported.
 */
public abstract class RtcOauthCallback implements OauthCallback {
    public abstract void callback(boolean success);

    @Override
    public void onAuthSuccess(Context context) {
        callback(true);
    }

    @Override
    public void onAuthFailed(Context context) {
        callback(false);
    }

    @Override
    public void registerSuccess(Context context) {
    }

    @Override
    public void registerFailed(Context context) {
    }

    @Override
    public void onRefreshToken(Context context, TokenModel tokenModel) {
    }

    @Override
    public void onNewToken(Context context, TokenModel tokenModel) {
    }
}
