// Stand-in for the Webtrends SDK (vendor jar, not served here): checks event parameters as the SDK does and logs them with android.util.Log; nothing is sent.
package com.webtrends.mobile.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class WebtrendsDataCollector {

    private static final String TAG = "Webtrends";
    private static final WebtrendsDataCollector INSTANCE = new WebtrendsDataCollector();

    private Context mContext;

    private WebtrendsDataCollector() {
    }

    public static WebtrendsDataCollector getInstance() {
        return INSTANCE;
    }

    void setContext(Context context) {
        mContext = context;
    }

    public void onButtonClick(String eventPath, String eventDesc, String eventType, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        check("eventPath", eventPath);
        Log.d(TAG, "onButtonClick " + eventPath + " desc=" + eventDesc + " type=" + eventType + " data=" + customData);
    }

    public void onCustomEvent(String eventPath, String eventDesc, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        check("eventPath", eventPath);
        Log.d(TAG, "onCustomEvent " + eventPath + " desc=" + eventDesc + " data=" + customData);
    }

    private static void check(String name, String value) throws IllegalWebtrendsParameterValueException {
        if (value == null || value.isEmpty()) {
            throw new IllegalWebtrendsParameterValueException(name + " must not be empty");
        }
    }
}
