package com.melvera.configskill;

import android.content.Context;

import com.melvera.configskill.request.ConfigTaskListener;
import com.melvera.configskill.utils.ConfigCallback;
import com.melvera.configskill.utils.ConfigParams;

/**
 * After a fetch for getConfigSkill: hands the stored skill for ent (or null on failure) to the
 * caller's callback.
 */
class ConfigFetchCallback implements ConfigTaskListener {

    private final ConfigCallback mCallback;
    private final Context mContext;
    private final String mEnt;

    ConfigFetchCallback(ConfigCallback callback, Context context, String ent) {
        mCallback = callback;
        mContext = context;
        mEnt = ent;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.getConfig(ConfigParams.getCachedBean(mContext, mEnt));
        }
    }

    @Override
    public void onFailure() {
        if (mCallback != null) {
            mCallback.getConfig(null);
        }
    }
}
