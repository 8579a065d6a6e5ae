/*
 * Supplies a configuration bean to a callback, fetching it over the network when needed. init
 * wipes the stored preferences, saves the province and channel codes, and starts a fetch with
 * InitCallback. getConfigSkill then serves a cached bean for the given ent when the static flag is
 * set and one is found, and otherwise launches a ConfigTask with the saved codes. Which callback
 * wraps that fetch depends on the flag.
 */
package com.melvera.configskill;

import android.content.Context;

import com.melvera.configskill.bean.ConfigSkillBean;
import com.melvera.configskill.request.ConfigTask;
import com.melvera.configskill.utils.ConfigCallback;
import com.melvera.configskill.utils.ConfigParams;
import com.melvera.configskill.utils.PrefsEditor;
import com.melvera.configskill.utils.SharedPrefsProvider;

/**
 * Configskill 获取配置的接入类
 */
public class SkillConfigEntry {
    static boolean isSkillInitSuccess = false;

    /**
     * 获取配置接口
     *
     * @param context  上下文
     * @param ent      业务标识
     * @param callback 获取配置回调
     */
    public static void getConfigSkill(Context context, String ent, ConfigCallback callback) {

        // The flag is only read here; when it is false the cache is not checked at all and the
        // fetch goes through the init-style callback.
        if (isSkillInitSuccess) {
            ConfigSkillBean bean = ConfigParams.getCachedBean(context, ent);
            if (bean != null) {
                callback.getConfig(bean);
                return;
            }
            ConfigTask task = new ConfigTask(context, ConfigParams.getProvinceCode(context), ConfigParams.getChannelCode(context), new ConfigFetchCallback(callback, context, ent));
            task.execute();
        } else {
            ConfigInitFetchCallback initFetchCallback = new ConfigInitFetchCallback(callback, context, ent);
            ConfigTask task = new ConfigTask(context, ConfigParams.getProvinceCode(context), ConfigParams.getChannelCode(context), initFetchCallback);
            task.execute();
        }

    }


    /**
     * 初始化：保存请求参数并请求配置
     *
     * @param applicationContext    全局上下文
     * @param requestProvinceCode  请求时的省份
     * @param requestChannelCode   请求时的渠道号
     */
    public static void init(Context applicationContext, String requestProvinceCode, String requestChannelCode) {
        PrefsEditor editor = SharedPrefsProvider.getEditor(applicationContext);
        // Clearing first removes values left by an earlier init before the new codes are written
        // with a second editor.
        editor.clear();
        editor.apply();
        PrefsEditor editor2 = SharedPrefsProvider.getEditor(applicationContext);
        editor2.putString("request_province_code", requestProvinceCode );
        editor2.putString("request_channel_code", requestChannelCode);
        editor2.apply();
        request(applicationContext, requestProvinceCode, requestChannelCode);
    }

    private static void request(Context applicationContext, String provinceCode, String requestChannelCode) {
        ConfigTask task = new ConfigTask(applicationContext, provinceCode, requestChannelCode, new InitCallback());
        task.execute();
    }


}
