package com.melvera.rtcsdk.core;

import android.content.Context;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.FilterAuth;

/**
 * Initialiser of the BQMM emoticon plugin. This build does not bundle the plugin
 * (FilterAuth.sIsInitBQMM is off), so init only records the app key it was given.
 */
class BQMMIniter extends IThirdPluginIniter {

    private static final String TAG = ECLogger.getLogger(BQMMIniter.class);

    BQMMIniter(Context context) {
        super(context);
    }

    @Override
    protected String getName() {
        return "BQMM";
    }

    @Override
    protected void init(String key) {
        if (!FilterAuth.sIsInitBQMM) {
            ECLogger.i(TAG, "%s plugin not bundled, skip init (start version %s, key set %b)",
                    getName(), getStartVersion(), key != null && key.length() > 0);
            return;
        }
        ECLogger.w(TAG, "%s plugin requested but not available in this build", getName());
    }
}
