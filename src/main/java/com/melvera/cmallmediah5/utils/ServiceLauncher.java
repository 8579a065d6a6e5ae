package com.melvera.cmallmediah5.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvera.cmallmediah5.bean.ActivityParams;
import com.melvera.cmallmediah5.bean.OnLineServiceCustomParams;
import com.melvera.cmallmediah5.net.ServerUrlLoader;
import com.melvera.cmallmediah5.view.CMH5WebviewActivity;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.rtc.alib.ToastUtils;

/**
 * Opens the online-service page: check() validates and keeps the parameters, start() opens the
 * page with them.
 */
public class ServiceLauncher {

    private static final ServiceLauncher INSTANCE = new ServiceLauncher();

    private ActivityParams mParams;

    private ServiceLauncher() {
    }

    public static ServiceLauncher getInstance() {
        return INSTANCE;
    }

    /** False (with a message) when app key or company is missing or the page is already open. */
    public boolean check(OnLineServiceCustomParams custom, Context context) {
        if (custom == null || TextUtils.isEmpty(custom.getAppKey()) || TextUtils.isEmpty(custom.getCompanyId())) {
            ToastUtils.show("在线客服参数有误");
            LoadingStateManager.getInstance().setLoading(false);
            return false;
        }
        if (LoadingStateManager.getInstance().isLoading()) {
            return false;
        }
        ActivityParams params = new ActivityParams();
        params.setAppKey(custom.getAppKey());
        params.setCompanyId(custom.getCompanyId());
        params.setCityCode(custom.getCityCode());
        params.setProvinceCode(custom.getProvinceCode());
        params.setChannel(custom.getChannel());
        params.setCustomArtificialMsg(custom.getCustomArtificialMsg());
        params.setEnt(custom.getEnt());
        params.setNickname(custom.getNickname());
        params.setPhone(custom.getPhone());
        params.setScence(custom.getScence());
        params.setExt(custom.getExt());
        params.setShowSatification(custom.getShowSatification());
        params.setAgentId(custom.getAgentId());
        mParams = params;
        SPUtil.putString(context, "online_custom_service_channel", custom.getChannel());
        SPUtil.putString(context, "online_custom_service_scence", custom.getScence());
        return true;
    }

    /** Opens the page with the parameters of the last successful check. */
    public void start(Context context) {
        if (mParams == null) {
            return;
        }
        LoadingStateManager.getInstance().setLoading(true);
        Intent intent = new Intent(context, CMH5WebviewActivity.class);
        intent.putExtra("url", ServerUrlLoader.getBaseUrl() + UrlBuilder.buildUrl(mParams, context));
        intent.putExtra("objectParams", mParams);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
