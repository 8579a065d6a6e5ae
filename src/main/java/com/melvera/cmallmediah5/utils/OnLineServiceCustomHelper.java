/*
 * Opens online customer service once authentication has succeeded for the current auth version.
 * The parameters are checked with ServiceLauncher before it is started. Version 1 reads the static
 * OauthHelper.oneAuthFlag and shows a toast on failure. Versions 2 to 5 ask Oauth.isAuthSuc and
 * fail without a message. Both kinds of failure clear the shared loading state.
 */
package com.melvera.cmallmediah5.utils;

import android.app.Activity;

import com.cmcc.oauth.Oauth;
import com.melvera.cmallmediah5.bean.OnLineServiceCustomParams;
import com.melvera.cmallmediartcbase.oauth.OauthHelper;
import com.melvera.rtc.alib.ToastUtils;

/**
 * 融合sdk
 * 按鉴权状态打开在线客服，鉴权失败时结束加载状态
 */
public class OnLineServiceCustomHelper {
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static OnLineServiceCustomHelper instance = new OnLineServiceCustomHelper();
    private boolean isInit = false;

    private OnLineServiceCustomHelper() {
        super();
    }

    public static OnLineServiceCustomHelper getInstance() {
        return instance;
    }

    public void open(Activity context, OnLineServiceCustomParams customParams) {
        // Any version code other than 1 to 5 matches no branch, so nothing opens and the loading
        // state is left as it was.
        if (Oauth.getVersionCode(context) == 1) {
            if (OauthHelper.oneAuthFlag) {
                // If check rejects the parameters, this returns without clearing the loading
                // state, unlike the auth-failure branches.
                if (!ServiceLauncher.getInstance().check(customParams, context)) {
                    return;
                }
                ServiceLauncher.getInstance().start(context);
            } else {
                ToastUtils.show("鉴权失败，请重新获取token");
                // Ends the loading state started by the caller, so the UI does not stay busy after
                // the failed attempt.
                LoadingStateManager.getInstance().setLoading(false);
            }
        } else if (Oauth.getVersionCode(context) == 2 || Oauth.getVersionCode(context) == 3 || Oauth.getVersionCode(context) == 4 || Oauth.getVersionCode(context) == 5) {
            if (Oauth.isAuthSuc(context)) {
                if (!ServiceLauncher.getInstance().check(customParams, context)) {
                    return;
                }
                ServiceLauncher.getInstance().start(context);
            } else {
                LoadingStateManager.getInstance().setLoading(false);
            }
        }

    }
}
