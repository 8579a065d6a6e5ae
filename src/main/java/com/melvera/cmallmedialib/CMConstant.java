package com.melvera.cmallmedialib;

/**
 * Addresses of the customer-service platform.
 */
public final class CMConstant {

    /** Interface centre (init and provisioning) of the call service. */
    public static final String TYDH_URL_P_LY = "https://api.example:20010/gfms/front/tydh/init";

    private CMConstant() {
    }
}
