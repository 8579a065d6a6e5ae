/*
 * Sends analytics events to the Webtrends collector singleton. Each method fills a map of "WT."
 * parameters, including page and event names with a "dzg_" prefix and the device OAID, and passes
 * it with a "/"-prefixed page path. A parameter-value exception is logged and swallowed, so
 * tracking never breaks the caller.
 */
package com.elnevel.sell.util;

import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * webtrends埋点工具类
 */
public class WebtrendsUtils {

    /**
     * 自定义埋点事件
     */
    public static void onEvents(String pageId,String eventID){
       // Custom event: the page id goes into WT.pi, the event id into WT.cg_n, and the raw event
       // id is also passed as the event name.
       try {
            Map wtMap = new HashMap<>();

            wtMap.put("WT.pi", "dzg_"+pageId);
            wtMap.put("WT.cg_n", "dzg_"+eventID);
            wtMap.put("WT.cid", DzgGlobal.get().getDeviceOaId());

            WebtrendsDataCollector.getInstance().onCustomEvent("/"+pageId, eventID, wtMap);
        } catch (IllegalWebtrendsParameterValueException e) {
            Timber.e(e);
        }
    }

    /**
     * 按钮埋点事件
     * @param pageName 页面名
     * @param eventName 事件名
     */
    public static void onButtonEvents(String pageName, String eventName) {
        // Button event: the page name fills WT.pi, WT.cg_n and WT.nv alike, and the user's
        // nickname, a fixed province code and the cached city id are added as well.
        try {
            Map wtMap = new HashMap<>();

            wtMap.put("WT.mobile", UserHelper.getNikeName());

            wtMap.put("WT.pi", "dzg_" + pageName);
            wtMap.put("WT.cg_n", "dzg_" + pageName);
            wtMap.put("WT.nv", "dzg_" + pageName);

            wtMap.put("WT.event", eventName);

            wtMap.put("WT.prov", "sc");
            wtMap.put("WT.city", UserCache.get().getCityCodeId());

            wtMap.put("WT.cid", DzgGlobal.get().getDeviceOaId());

            WebtrendsDataCollector.getInstance().onButtonClick("/" + pageName, pageName, eventName, wtMap);
        } catch (IllegalWebtrendsParameterValueException e) {
            Timber.e(e);
        }
    }

}
