package com.melvera.rtcsdk.core.algorithm;

/**
 * The numeric id (uin) of an account, derived from its user id. 0 means "no account", so a
 * user id never maps to 0.
 */
public final class SDKUIN {

    private SDKUIN() {
    }

    public static int parseSDKUIN(String userId) {
        if (userId == null || userId.length() == 0) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < userId.length(); i++) {
            hash = 31 * hash + userId.charAt(i);
        }
        hash &= 0x7fffffff;
        return hash == 0 ? 1 : hash;
    }
}
