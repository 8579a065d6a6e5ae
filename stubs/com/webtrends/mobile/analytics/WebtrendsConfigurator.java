// Stand-in for the Webtrends SDK (vendor jar, not served here): configuration is a no-op besides keeping the context; nothing is sent anywhere.
package com.webtrends.mobile.analytics;

import android.content.Context;
import android.util.Log;

public final class WebtrendsConfigurator {

    private WebtrendsConfigurator() {
    }

    public static void ConfigureDC(Context context) {
        WebtrendsDataCollector.getInstance().setContext(context != null ? context.getApplicationContext() : null);
        Log.d("Webtrends", "ConfigureDC");
    }
}
