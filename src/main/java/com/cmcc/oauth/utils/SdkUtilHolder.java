package com.cmcc.oauth.utils;

/**
 * Holds the one CmccPublicSdkUtil, created on first use.
 */
enum SdkUtilHolder {

    INSTANCE;

    private final CmccPublicSdkUtil util = new CmccPublicSdkUtil();

    CmccPublicSdkUtil get() {
        return util;
    }
}
