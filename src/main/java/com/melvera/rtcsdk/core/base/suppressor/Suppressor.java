package com.melvera.rtcsdk.core.base.suppressor;

/**
 * Wraps one platform audio effect. setEnable returns true only when enabling succeeded; release
 * frees the effect.
 */
public interface Suppressor {
    boolean setEnable();

    boolean isAvailable();

    void release();
}
