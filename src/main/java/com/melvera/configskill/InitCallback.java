package com.melvera.configskill;

import com.melvera.configskill.request.ConfigTaskListener;

import timber.log.Timber;

/**
 * Fetch made by init: records whether the configuration could be obtained.
 */
class InitCallback implements ConfigTaskListener {

    InitCallback() {
    }

    @Override
    public void onSuccess() {
        SkillConfigEntry.isSkillInitSuccess = true;
    }

    @Override
    public void onFailure() {
        SkillConfigEntry.isSkillInitSuccess = false;
        Timber.w("config skill init fetch failed");
    }
}
