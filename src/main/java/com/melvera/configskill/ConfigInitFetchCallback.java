package com.melvera.configskill;

import android.content.Context;

import com.melvera.configskill.request.ConfigTaskListener;
import com.melvera.configskill.utils.ConfigCallback;
import com.melvera.configskill.utils.ConfigParams;

/**
 * Fetch made by getConfigSkill before init succeeded: a successful fetch also marks the skill
 * initialised, then the stored skill for ent (or null) goes to the caller's callback.
 */
class ConfigInitFetchCallback implements ConfigTaskListener {

    private final ConfigCallback mCallback;
    private final Context mContext;
    private final String mEnt;

    ConfigInitFetchCallback(ConfigCallback callback, Context context, String ent) {
        mCallback = callback;
        mContext = context;
        mEnt = ent;
    }

    @Override
    public void onSuccess() {
        SkillConfigEntry.isSkillInitSuccess = true;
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
