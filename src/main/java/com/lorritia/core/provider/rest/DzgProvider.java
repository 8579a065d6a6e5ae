package com.lorritia.core.provider.rest;

import com.lorritia.core.provider.rest.apis.DzgRestService;
import com.obmemex.shared.helper.RestConstants;

/**
 * Hands out the {@link DzgRestService} for the business host chosen in settings
 * ({@link RestConstants#getHostUrl()}). The service is built once and reused until the host
 * changes or {@link #clearHttpClient()} drops it.
 */
public final class DzgProvider {

    private static DzgRestService sDzgRestService;
    private static String sBaseUrl;

    private DzgProvider() {
    }

    public static synchronized DzgRestService getDzgRestService() {
        String baseUrl = RestConstants.getHostUrl();
        if (sDzgRestService == null || !baseUrl.equals(sBaseUrl)) {
            sDzgRestService = RestClients.create(baseUrl, DzgRestService.class);
            sBaseUrl = baseUrl;
        }
        return sDzgRestService;
    }

    /**
     * A fresh service whose connect, read and write each time out after 5 seconds, for checks that
     * must not hold the screen up.
     */
    public static DzgRestService getDzgRestServiceTimeout5Seconds() {
        return RestClients.create(RestConstants.getHostUrl(), 5, DzgRestService.class);
    }

    /**
     * Drops the cached service, so the next call builds a new client (new pins, new host).
     */
    public static synchronized void clearHttpClient() {
        sDzgRestService = null;
        sBaseUrl = null;
    }
}
