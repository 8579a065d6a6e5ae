/*
 * Reports one button click to the Webtrends data collector, tagged with the current username, city
 * code and device ID read from shared state. Only a rejected parameter value is caught and logged.
 */
package com.elnevel.sell;

import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 网页统计
 */
public class WebtrendsUtils {

    /**
     * 按钮的事件统计
     *
     * @param titleName 标题
     * @param eventName 事件名称
     */
    public static void onButtonEvents(String titleName, String eventName) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("WT.mobile", UserPrefs.getUsername());
            // The same prefixed title fills three keys, so "Home" gives "dzg_Home" for each of
            // them.
            params.put("WT.pi", "dzg_" + titleName);
            params.put("WT.cg_n", "dzg_" + titleName);
            params.put("WT.nv", "dzg_" + titleName);
            params.put("WT.event", eventName);
            params.put("WT.prov", "sc");
            params.put("WT.city", UserPrefs.cityCodeId());
            params.put("WT.cid", DzgGlobal.get().getDeviceOaId());
            // The click path uses the raw title without the prefix, so "Home" becomes "/Home".
            String path = "/" + titleName;
            WebtrendsDataCollector.getInstance().onButtonClick(path, titleName, eventName, params);
        } catch (IllegalWebtrendsParameterValueException e) {
            Timber.e(e);
        }
    }
}
