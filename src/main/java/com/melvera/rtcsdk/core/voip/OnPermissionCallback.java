package com.melvera.rtcsdk.core.voip;

/**
 * Permission granted not successful listener
 */
public interface OnPermissionCallback {
    /**
     * Takes no arguments, so which permission failed is not reported.
     */
    public void onPermissionFail();
}
