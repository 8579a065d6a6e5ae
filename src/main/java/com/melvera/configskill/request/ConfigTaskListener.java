package com.melvera.configskill.request;

/**
 * Outcome of a ConfigTask; on success the configuration has been stored.
 */
public interface ConfigTaskListener {

    void onSuccess();

    void onFailure();
}
