package com.lorritia.core.provider.rest;

import com.lorritia.core.provider.rest.apis.RpcRestService;
import com.obmemex.shared.helper.RestConstants;

/**
 * Hands out the {@link RpcRestService} (the business host's RPC/ESB gateway, under
 * {@link RestConstants#getHostUrl()}). Rebuilt when the host changes.
 */
public final class RpcProvider {

    private static RpcRestService sRpcRestService;
    private static String sBaseUrl;

    private RpcProvider() {
    }

    public static synchronized RpcRestService getRpcRestService() {
        String baseUrl = RestConstants.getHostUrl();
        if (sRpcRestService == null || !baseUrl.equals(sBaseUrl)) {
            sRpcRestService = RestClients.create(baseUrl, RpcRestService.class);
            sBaseUrl = baseUrl;
        }
        return sRpcRestService;
    }

    public static synchronized void clearHttpClient() {
        sRpcRestService = null;
        sBaseUrl = null;
    }
}
