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
        // Only the Webtrends parameter exception is caught and logged; any other exception reaches
        // the caller.
        try {
            Map<String, String> params1 = new HashMap<>();
            params1.put("WT.mobile", UserPrefs.getUsername());
            params1.put("WT.pi", "dzg_" + titleName);
            params1.put("WT.cg_n", "dzg_" + titleName);
            params1.put("WT.nv", "dzg_" + titleName);
            params1.put("WT.event", eventName);
            params1.put("WT.prov", "sc");
            params1.put("WT.city", UserPrefs.cityCodeId());
            params1.put("WT.cid", DzgGlobal.get().getDeviceOaId());
            // For example, a titleName of "About" gives the path "/About" and the page fields
            // "dzg_About".
            String path = "/" + titleName;
            WebtrendsDataCollector.getInstance().onButtonClick(path, titleName, eventName, params1);
        } catch (IllegalWebtrendsParameterValueException e) {
            Timber.e(e);
        }
    }
}
